/*
 * Combo-box cell editor that always allows editing and keeps its combo, which
 * PTable.editingStopped reads to take typed text from an editable combo instead of the selected
 * item.
 */
package com.ralnetia.eas.ui.ptable;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

public class PTableComboBoxEditor 
		extends DefaultCellEditor {
		
	private JComboBox cb;
  public PTableComboBoxEditor(JComboBox comboBox) {
    super(comboBox);
		cb = comboBox;
  }

  public boolean isCellEditable(EventObject anEvent) {
  	
		return true;

  }

  public Component getTableCellEditorComponent(JTable table, Object value, 
                boolean isSelected, int row, int column)
  {
  	// save information on wich combo
    if (editorComponent instanceof PTableComboBox)
    {
        PTableComboBox theComboBox = (PTableComboBox)editorComponent;   
        theComboBox.setTableCol(column);
        theComboBox.setTableRow(row);
    }
    // reset the rowHeight if unsufficient on space
    int rowHeight = table.getFontMetrics(editorComponent.getFont()).getHeight();
    // Row height only grows, to fit the combo font.
    if(table.getRowHeight() < rowHeight)
      table.setRowHeight(rowHeight );	
    return super.getTableCellEditorComponent(table, value, isSelected, row, column );
  }
    
  public JComboBox getComboBox() {
		return cb;
  }  
}
