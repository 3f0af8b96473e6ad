/*
 * Edits a table cell with a combo box, and lets a CTable's cell editor listener fill that combo
 * box before the usual editor setup runs.
 */
package com.ralnetia.eas.ui.ctable;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

public class ComboBoxEditRenderer extends DefaultCellEditor {

  JComboBox comboBox = null;

  public ComboBoxEditRenderer()
  {
    this(new JComboBox());
  }

  public ComboBoxEditRenderer(JComboBox comboBox)
  {
    super(comboBox);
    this.comboBox = comboBox;
  }


  public Component getTableCellEditorComponent(JTable table,Object value, boolean isSelected,  int row, int col)
  {
   // Other tables, or a CTable without a listener, get the combo box as it stands.
   if (table instanceof CTable){
      TableCellEditorListener valueChangeLIstener = ((CTable)table).getCellEditorListener();
      if (valueChangeLIstener != null)
         valueChangeLIstener.populateEditorComponent(table,value,isSelected,row,col,comboBox);
   }

   // Filling comes first so that DefaultCellEditor then selects the value among the new items.
   return super.getTableCellEditorComponent(table,value,isSelected,row,col);
  }
}
