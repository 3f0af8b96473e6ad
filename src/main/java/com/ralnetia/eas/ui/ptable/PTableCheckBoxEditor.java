/*
 * Check-box cell editor that can be made read-only through setEditable, which makes isCellEditable
 * refuse every edit.
 */
package com.ralnetia.eas.ui.ptable;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;

public class PTableCheckBoxEditor
		extends DefaultCellEditor {
		
	boolean isEditable = true;
  public PTableCheckBoxEditor
    ( JCheckBox aCheckBox )
  {
    super( aCheckBox );
  }
  
	public void setEditable(boolean isEdit) {
		isEditable = isEdit;		
	}
	
	public Component getTableCellEditorComponent(JTable table, Object value, 
											  boolean isSelected, int row, int col)
    {         
		
    // reset the rowHeight if unsufficient on space
    int rowHeight = table.getFontMetrics(editorComponent.getFont()).getHeight(); 
    // Rows only grow, never shrink, to fit the editor font's line height before DefaultCellEditor
    // prepares the component.
    if(table.getRowHeight() < rowHeight)
      table.setRowHeight(rowHeight );	
    return super.getTableCellEditorComponent(table, value, isSelected, row, col);
	}
  
  public boolean isCellEditable(EventObject anEvent) {
  	
		return isEditable;

  }  
}
