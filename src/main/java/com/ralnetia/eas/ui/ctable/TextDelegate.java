package com.ralnetia.eas.ui.ctable;

import javax.swing.JTextField;

/**
 * Converts between a cell value and a text field; null shows as an empty string, and edits always
 * come back as String.
 */
public class TextDelegate {

   public void setValue(JTextField editor, Object value) {
      // Method called to setup the editor.
      editor.setText((value != null) ? value.toString() : "");
   }
		
   public Object getCellEditorValue(JTextField editor) {
      // Returns the current value of the edited cell/node.
      return editor.getText();
   }
	
}
