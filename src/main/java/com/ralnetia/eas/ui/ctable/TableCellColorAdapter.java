/*
 * Default cell colors: black text on white for every cell, for subclasses to override.
 */
package com.ralnetia.eas.ui.ctable;

import java.awt.Color;

public class TableCellColorAdapter implements TableCellColor{
   
   public Color getForeground(int row, int column){
   
     return Color.black;
     
   }

   public Color  getBackground(int row, int column){
   
     return Color.white;
     
   }

}
