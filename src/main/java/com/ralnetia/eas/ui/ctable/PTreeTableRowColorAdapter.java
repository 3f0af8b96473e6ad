/*
 * Stripes rows by index: odd rows are light blue, and even rows get the inherited white.
 */
package com.ralnetia.eas.ui.ctable;

import java.awt.Color;

public class PTreeTableRowColorAdapter  extends TableRowColorAdapter {

  static Color clr = new Color(208, 239, 242);            // light blue for odd rows


  public  Color getBackground(int row){
    if ((row % 2) != 0)
       return clr;

    return super.getBackground(row);
  }

}
