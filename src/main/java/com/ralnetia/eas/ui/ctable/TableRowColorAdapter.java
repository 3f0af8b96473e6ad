/*
 * Default row colors: black text on white for every row, which subclasses override by index.
 */
package com.ralnetia.eas.ui.ctable;

import java.awt.Color;

public class TableRowColorAdapter implements TableRowColor {
    
   public Color getForeground(int row){
   
     return Color.black;
     
   }

   public Color      getBackground(int row){
   
     return Color.white;
     
   }

}
