package com.ralnetia.eas.ui.cell;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.text.JTextComponent;

/**
 * Helpers for the text fields that edit table and tree cells.
 */
public class CellEditorUtilities
{
  private CellEditorUtilities()
  {
  }

  /**
   * When the editor gains the focus its caret goes to the end of the text,
   * so typing extends the value instead of replacing it.
   */
  public static void connectCellEditorForFocus(final JTextComponent editor)
  {
    // Each call adds another listener, so connecting the same editor twice moves the caret twice
    // on every focus gain.
    editor.addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent e)
      {
        editor.setCaretPosition(editor.getDocument().getLength());
      }
    });
  }
}
