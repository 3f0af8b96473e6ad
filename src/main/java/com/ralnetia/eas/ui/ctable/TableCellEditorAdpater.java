/*
 * Listener that does nothing: no cell is editable, no custom editor is given, every value passes
 * validation, and the editor component stays unchanged.
 */
package com.ralnetia.eas.ui.ctable;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class TableCellEditorAdpater implements TableCellEditorListener{

   public boolean  isCellEditable(int row, int col){
      return false;
   }

   public TableCellEditor getCellEditor(int row, int column){
      return null;
   }

   public boolean validateData(int row, int column, Object value){
      return true;
   }

   public void populateEditorComponent(JTable table, Object value,boolean isSelected,int row,int column,Component Comp){

   }
}
