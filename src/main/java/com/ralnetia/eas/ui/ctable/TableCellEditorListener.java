/*
 * Editing callbacks a CTable can hold; ComboBoxEditRenderer calls populateEditorComponent to fill
 * its combo box before each edit.
 */
package com.ralnetia.eas.ui.ctable;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public interface TableCellEditorListener {


   public boolean  isCellEditable(int row, int column);
   public TableCellEditor getCellEditor(int row, int column);
   public boolean validateData(int row, int column, Object value);
   public void populateEditorComponent(JTable table,Object value,boolean isSelected, int row,int column,Component Comp);

}
