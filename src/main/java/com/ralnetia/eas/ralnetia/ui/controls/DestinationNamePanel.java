/*
 * Pairs a localized label, with an optional icon, above a CTextField that callers reach through
 * getTextField.
 */
package com.ralnetia.eas.ralnetia.ui.controls;

import com.ralnetia.eas.client.intf.CTextField;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.ui.VerticalPairPanel;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class DestinationNamePanel extends VerticalPairPanel
{
	/**
	 * Private, so the panel can only be built with a label name, an icon or null, and a bundle.
	 */
	private DestinationNamePanel()
	{
	}

	public DestinationNamePanel(String labelName, ImageIcon icon, ResourceBundle res)
	{
		super(new JLabel(labelName), new CTextField());

		if (icon != null)
		{
			label.setIcon(icon);
		}

		LocalizeUtils.localizeWindow(res, this, new Component[] { label });
	}

	public CTextField getTextField()
	{
		return (CTextField)component;
	}
}
