/*
 * Combo box that remembers the table row and column it is editing, set by PTableComboBoxEditor;
 * getComboBox returns a separate JComboBox made in the constructor, not this one.
 */
package com.ralnetia.eas.ui.ptable;

import javax.swing.JComboBox;

public class PTableComboBox extends JComboBox {
  private int row = 0;
  private int col = 0;
  private JComboBox comboBox = null;

  public PTableComboBox() {
    comboBox = new JComboBox();
  }
  
  public JComboBox getComboBox() {
    return comboBox;
  }
  
  public int getTableRow() {
    return row;
  }
  
  public int getTableCol() {
    return col;
  }
  
  public void setTableRow(int rowValue) {
    row = rowValue;
  }
  
  public void setTableCol(int colValue) {
    col = colValue;
  }
  
  public boolean isFocusTraversable() {
 	  return true;
  }
}
