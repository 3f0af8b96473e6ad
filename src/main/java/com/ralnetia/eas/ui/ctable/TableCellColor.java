/*
 * Supplies colors per cell; RowHeaderRenderer uses them when a cell value implements this.
 */
package com.ralnetia.eas.ui.ctable;

import java.awt.Color;

public interface TableCellColor {
    
   public Color getForeground(int row, int column);
   public Color  getBackground(int row, int column);
 
}
