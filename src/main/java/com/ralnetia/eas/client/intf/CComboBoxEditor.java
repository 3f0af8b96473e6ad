package com.ralnetia.eas.client.intf;

import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicComboBoxEditor;

/**
 * A combo box editor that takes whole numbers only: its editor component is
 * a <code>CRestrictedNumericTextField</code>.
 */
public class CComboBoxEditor extends BasicComboBoxEditor
{
	protected JTextField createEditorComponent()
	{
		CRestrictedNumericTextField field = new CRestrictedNumericTextField("");
		// No border, so the field sits flush inside the combo box's own border.
		field.setBorder(new EmptyBorder(0, 0, 0, 0));
		return field;
	}
}
