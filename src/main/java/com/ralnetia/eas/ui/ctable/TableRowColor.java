/*
 * Supplies colors per row; RowHeaderRenderer uses them for cells without their own colors.
 */
package com.ralnetia.eas.ui.ctable;

import java.awt.Color;

public interface TableRowColor {
   public Color      getForeground(int row);
   public Color      getBackground(int row);
}
