/*
 * A DefaultCellEditor for a CTable that lets a table-level listener prepare the editor component
 * before each edit, and lets a TextDelegate control how text is shown and read back.
 * getTableCellEditorComponent runs the listener first, then the default path, which pushes the
 * value through the delegate.
 */
package com.ralnetia.eas.ui.ctable;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

public class CCellEditor extends DefaultCellEditor {
  public CCellEditor(JTextField tf) {
    super(tf);
  }

  public CCellEditor(JCheckBox check) {
    super(check);
  }

  public CCellEditor(JComboBox box) {
    super(box);
    // Combo box cells start editing only after a double click.
    this.clickCountToStart = 2;
  }

  public Component getTableCellEditorComponent(JTable table, Object value,
                                               boolean isSelected, int row, int column) {
    // The cast assumes this editor is installed only on a CTable; any other JTable throws
    // ClassCastException.
    CTable cTable = (CTable) table;
    // Population happens before super, so the delegate's setValue then applies the value to the
    // component as the listener prepared it.
    if (cTable.getCellEditorListener() != null)
      cTable.getCellEditorListener().populateEditorComponent(table, value,
                                         isSelected, row, column, editorComponent);
      
    return super.getTableCellEditorComponent(table, value, isSelected, row, column);
  }

  public void setTextDelegate(TextDelegate delegate) {
    // Valid only for an editor built from a JTextField, since the cast fails otherwise.
    this.delegate = new CTextDelegate(this, (JTextField)editorComponent, delegate);
  }

  protected static class CTextDelegate extends DefaultCellEditor.EditorDelegate {
    TextDelegate textDelegate;
    JTextField textfield;
    public CTextDelegate(final CCellEditor cce, JTextField textField,
                        TextDelegate textDelegate) {
      // The qualified call binds this static nested class's EditorDelegate superclass to the given
      // editor instance.
      cce.super();
      this.textfield = textField;
      this.textDelegate = textDelegate;
    }
    public void setValue(Object value) {
      textDelegate.setValue(textfield, value);
    }
    public Object getCellEditorValue() {
      return textDelegate.getCellEditorValue(textfield);
    }
  }
}
