/*
 * Maps a boolean to a choice between localized enabled and disabled labels, starting on enabled.
 */
package com.ralnetia.eas.ralnetia.ui.outline.controls;

import com.ralnetia.eas.i18n.ResourceUtilities;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class EnabledDisabledComboBox extends JComboBox
{
	private final static String ENABLED_KEY = "Enabled";
	private final static String DISABLED_KEY = "Disabled";

	private String enabled = "", disabled = "";

	public EnabledDisabledComboBox()
	{
		ResourceBundle bundle = ResourceUtilities.getBundle(EnabledDisabledComboBox.class, Locale.getDefault());
		enabled = ResourceUtilities.getStringSafely(bundle, ENABLED_KEY);
		disabled  = ResourceUtilities.getStringSafely(bundle, DISABLED_KEY);

		this.setModel(new DefaultComboBoxModel(new Object[] { enabled, disabled }));
		setSelectedIndex(0);
	}

	public void setSelectedValue(boolean value)
	{
		if (value)
			setSelectedItem(enabled);
		else
			setSelectedItem(disabled);
	}

	public boolean getSelectedValue()
	{
		// Compares by reference with the String held in the model, so any other item, including an
		// equal but distinct string or no selection, reads as false.
		return getSelectedItem() == enabled? true: false;
	}
}
