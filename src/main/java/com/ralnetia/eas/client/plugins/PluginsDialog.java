/*
 * A modal dialog for configuring plugins, with a single Client tab and a button row holding Close
 * and Help. showDialog builds the dialog, centers it and shows it, blocking until it is closed.
 * handleClose writes the current component list through ComponentManager.saveInstalledComponents
 * and then hides the dialog.
 */
package com.ralnetia.eas.client.plugins;

import com.ralnetia.eas.client.manager.ComponentManager;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.ButtonPanel;
import com.ralnetia.eas.ui.CloseButton;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.StandardDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JTabbedPane;

public class PluginsDialog extends StandardDialog
{
	private static final String TITLE_KEY    = "ConfigurePlugins";
	private static final String HELPREFERENCE_KEY = "HelpReference";

	private CloseButton closeBtn             = new CloseButton();

	//
	// Build and display this dialog, responding to any user input once modal.
	//
	public static void showDialog(Frame parent)
	{
		PluginsDialog fsd = new PluginsDialog();
		DialogUtils.centerDialog(fsd);
		fsd.setVisible(true);
	}

	private PluginsDialog()
	{
		super((Frame) null, TITLE_KEY, true); // true => modal
		JButton buttonList[] = { new CloseButton(), helpBtn};
		buttons = new ButtonPanel(buttonList);
		initialize();
	}


	/**
	 *   Initialize the dialog
	 */
	private void initialize()
	{
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		getRootPane().setDefaultButton(closeBtn);
		setResizable(false);

		JTabbedPane tabs = new JTabbedPane();
		
		// The tab title is looked up under the Client key in the inherited resources.
		tabs.addTab(ResourceUtilities.getStringSafely(resources, "Client"), new PluginsDialogClientPanel());
		
		Container cp = getContentPane();
		cp.add(tabs, BorderLayout.CENTER);
		cp.add(buttons, BorderLayout.SOUTH);

		// i18n
		Component comps[] = {};
		// Localizes the window from the inherited resources, passing no extra components.
		LocalizeUtils.localizeWindow(resources, this, comps);

		pack();
	}

	public void handleClose()
	{
		// The save does nothing when EAS_HOME is unset, and write errors are swallowed, so closing
		// goes ahead even when the list was not stored.
		ComponentManager.saveInstalledComponents();
		setVisible(false);
	}
}
