/*
 * Pairs a label with a DatabaseComboBox in a vertical panel and can link the box to an
 * AppComboBox, so the database list follows the selected application.
 */
package com.ralnetia.eas.ralnetia.ui.controls;

import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.ResourceManager;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.ui.VerticalPairPanel;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JLabel;

public class DatabaseComboBoxPanel extends VerticalPairPanel
{
	private static final String LABEL_KEY = "DatabaseComboBoxLabel";

	public DatabaseComboBoxPanel()
	{
		// Only this constructor localizes the label from its resource key.
		super(new JLabel(LABEL_KEY), new DatabaseComboBox());

		ResourceBundle res = ResourceManager.getResourceBundle();

		label.setIcon(ImageManager.getIcon(ImageManager.DATABASE_16));

		LocalizeUtils.localizeWindow(res, this, new Component[] { label });
	}

	public DatabaseComboBoxPanel(JLabel label)
	{
		super(label, new DatabaseComboBox());

		label.setIcon(ImageManager.getIcon(ImageManager.DATABASE_16));
	}

	public DatabaseComboBoxPanel(AppComboBox box)
	{
		// The database box keeps its default here, which permits the All Databases entry.
		this();
		setAppComboBox(box);
	}

	public DatabaseComboBoxPanel(JLabel label, AppComboBox box)
	{
		this(label);
		setAppComboBox(box);
	}

	public DatabaseComboBoxPanel(JLabel label, AppComboBox box, boolean permitAll)
	{
		this(label);
		// Set before linking, because setAppComboBox repopulates at once and reads permitAll to
		// decide on the All Databases entry.
		getDatabaseComboBox().setPermitAll(permitAll);
		setAppComboBox(box);
	}

	public void setAppComboBox(AppComboBox box)
	{
		((DatabaseComboBox)component).setAppComboBox(box);
	}


	public DatabaseComboBox getDatabaseComboBox()
	{
		return (DatabaseComboBox)component;
	}

}
