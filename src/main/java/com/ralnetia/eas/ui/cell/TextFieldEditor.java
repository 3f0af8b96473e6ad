/*
 * A JTextField that, when its action fires (typically Enter), asks an attached CellEditor to stop
 * editing, so the host commits the typed value. Every constructor registers the same listener. The
 * editor can be passed in or set later with setCellEditor, and setEmptyOk decides whether empty
 * text may end an edit.
 */
package com.ralnetia.eas.ui.cell;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.CellEditor;
import javax.swing.JTextField;
import javax.swing.text.Document;

public class TextFieldEditor extends JTextField {

  /**
   * Null until a constructor or setCellEditor supplies one; while it is null, the action does
   * nothing.
   */
  private CellEditor cellEditor = null;
  /**
   * When false, an action on empty text leaves editing open, so the user must type something
   * before Enter commits.
   */
  private boolean fEmptyOk = true;

  private ActionListener actionListener = new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      // Example: with setEmptyOk(false) and text "", the condition is false and editing continues;
      // with text "5" it calls stopCellEditing.
      if ( cellEditor != null && (fEmptyOk || getText().length() != 0) ) {
        cellEditor.stopCellEditing();
      }
    }
  };

  public TextFieldEditor() {
    super();
    this.addActionListener(actionListener);
  }

  public TextFieldEditor(CellEditor cellEditor) {
    super();
    this.addActionListener(actionListener);
    this.cellEditor = cellEditor;
  }

  public TextFieldEditor(Document doc, String text, int columns) {
    super(doc, text, columns);
    this.addActionListener(actionListener);
  }

  public TextFieldEditor(Document doc, String text, int columns, CellEditor cellEditor) {
    super(doc, text, columns);
    this.addActionListener(actionListener);
    this.cellEditor = cellEditor;
  }

  public TextFieldEditor(int columns) {
    super(columns);
    this.addActionListener(actionListener);
    cellEditor = cellEditor;
  }

  public TextFieldEditor(int columns, CellEditor cellEditor) {
    super(columns);
    this.addActionListener(actionListener);
    this.cellEditor = cellEditor;
  }

  public TextFieldEditor(String text) {
    super(text);
    this.addActionListener(actionListener);
    cellEditor = cellEditor;
  }

  public TextFieldEditor(String text, CellEditor cellEditor) {
    super(text);
    this.addActionListener(actionListener);
    this.cellEditor = cellEditor;
  }

  public TextFieldEditor(String text, int columns) {
    super(text, columns);
    this.addActionListener(actionListener);
    cellEditor = cellEditor;
  }

  public TextFieldEditor(String text, int columns, CellEditor cellEditor) {
    super(text, columns);
    this.addActionListener(actionListener);
    this.cellEditor = cellEditor;
  }

  /**
   * Allows a field built without an editor to be attached after construction, or moved to another
   * editor.
   */
  public void setCellEditor(CellEditor cellEditor) {
    this.cellEditor = cellEditor;
  }

  public void setEmptyOk(boolean fEmptyOk) {
    this.fEmptyOk = fEmptyOk;
  }


}
