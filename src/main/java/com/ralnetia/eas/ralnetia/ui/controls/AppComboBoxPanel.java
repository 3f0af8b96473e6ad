/*
 * Wraps an AppComboBox with a label in a vertical pair and passes server-box wiring and population
 * on to it; the label and component fields come from VerticalPairPanel.
 */
package com.ralnetia.eas.ralnetia.ui.controls;

import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.ResourceManager;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.ui.VerticalPairPanel;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JLabel;

public class AppComboBoxPanel extends VerticalPairPanel
{
	private static final String LABEL_KEY = "AppComboBoxLabel";

	public AppComboBoxPanel()
	{
		// The label starts with the resource key as its text and is handed to localizeWindow with
		// the bundle; the constructors that take a label skip this step.
		super(new JLabel(LABEL_KEY), new AppComboBox());

		ResourceBundle res = ResourceManager.getResourceBundle();

		label.setIcon(ImageManager.getIcon(ImageManager.APPLICATION_16));

		LocalizeUtils.localizeWindow(res, this, new Component[] { label });
	}

	public AppComboBoxPanel(JLabel label)
	{
		super(label, new AppComboBox());

		this.label.setIcon(ImageManager.getIcon(ImageManager.APPLICATION_16));
	}

	public AppComboBoxPanel(JLabel label, ServerComboBox box)
	{
		this(label);
		setServerComboBox(box);
	}

	public AppComboBoxPanel(ServerComboBox box)
	{
		this();
		setServerComboBox(box);
	}

	public AppComboBoxPanel(ServerComboBox box, boolean permitAll)
	{
		this();
		// Permit-all must be set before the server box is attached, because attaching repopulates
		// the list and reads the flag to add the All Applications entry.
		getAppComboBox().setPermitAll(permitAll);
		setServerComboBox(box);
	}

	public AppComboBoxPanel(JLabel label, ServerComboBox box, boolean permitAll)
	{
		this(label);
		getAppComboBox().setPermitAll(permitAll);
		setServerComboBox(box);
	}

	public void setServerComboBox(ServerComboBox box)
	{
		((AppComboBox)component).setServerComboBox(box);
	}


	public AppComboBox getAppComboBox()
	{
		return (AppComboBox)component;
	}

	/**
	 * Unlike the refresh driven by the server box, this fills the list without selecting the first
	 * entry.
	 */
	public void populate(Server server)
	{
		((AppComboBox)component).populate(server);
	}
}
