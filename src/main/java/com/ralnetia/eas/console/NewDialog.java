/*
 * Modal dialog whose tabs come from the installed console components. Each component's
 * NewDialogHandler class is found through ComponentManager, instantiated, and given the shared
 * tabbed pane through a reflective populatePanel call. OK hides the dialog and hands the chosen
 * tab to that tab's own OK handler, and showDialog builds, centers and shows the dialog.
 */
package com.ralnetia.eas.console;

import com.ralnetia.eas.client.intf.CNewDialogScrollPane;
import com.ralnetia.eas.client.manager.ComponentManager;
import com.ralnetia.eas.client.plugins.Information;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.SimplePanel;
import com.ralnetia.eas.ui.StandardDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;

/**
 * Provides a way for user to select a Console component to create new objects in it.
 *
 */
public class NewDialog extends StandardDialog
{
	private static final String TITLE_KEY = "Title";
    private static final String HELPREFERENCE_KEY = "HelpReference";    

	/**
	 * Passed to every handler's populatePanel, and read by handleOk to find the chosen tab.
	 */
	private JTabbedPane mainPanel = new JTabbedPane();

	public NewDialog()
	{
		super((Frame)null, TITLE_KEY, true );

		initialize();
	}

	private void initialize()
	{
		setDefaultCloseOperation( JFrame.DISPOSE_ON_CLOSE );

		getRootPane().setDefaultButton( okBtn );

		setTitle( TITLE_KEY );
		setModal( true );
		setResizable(false);

		SimplePanel container = new SimplePanel();
		container.setLayout(new BorderLayout());
		container.add(mainPanel, BorderLayout.CENTER);

		DialogUtils.addComponentsToContainer
		(
			getContentPane(),
			new Component[]
			{
			    container,
			    buttons
			}
		);

		// No localization needed since we pass in our own
		Component[] labels = new Component[]
		{
		};

		LocalizeUtils.localizeWindow( resources, this, labels );
		helpBtn.setDefaultURL( resources, HELPREFERENCE_KEY );

		initComponents();
		
		// Packed after the handlers have run, so the size accounts for the tabs they added.
		pack();
	}
	
	/**
	 * A component is skipped if it has no handler class, no public populatePanel(JTabbedPane) or
	 * no usable no-argument constructor, or if its populatePanel throws. The remaining components
	 * are still loaded.
	 */
	private void initComponents()
	{
		// populate the tabs with each component's handler
		Class args[] = {javax.swing.JTabbedPane.class};
		Object params[] = {mainPanel};

		Information componentList[] = ComponentManager.getInstalledComponents();
		
		for( int ii=0; ii<componentList.length; ++ii )
		{
			try
			{
				Class cls = ComponentManager.getClassForComponent( componentList[ii], "NewDialogHandler" );
				Object handler = cls.newInstance();
				Method mtd = cls.getMethod( "populatePanel", args );
				mtd.invoke( handler, params );
			}
			catch( ClassNotFoundException e ) { continue; }
			catch( NoSuchMethodException e ) { continue; }
			catch( IllegalAccessException e) { continue; }
			catch( InstantiationException | InvocationTargetException e ) { continue; }
		}
	}

	/**
	 * With no tab selected, or a tab that is not a CNewDialogScrollPane, OK only hides the dialog.
	 */
	public void handleOk()
	{
		setVisible(false);
		Component c = mainPanel.getSelectedComponent();
		if( c!=null && c instanceof CNewDialogScrollPane )
		{
			((CNewDialogScrollPane)c).getOkHandler().handleOk(c);
		}
	}

	/**
	 * Shows centered dialog.
	 */
	public static void showDialog()
	{
		NewDialog d = new NewDialog();

		DialogUtils.centerDialog( d );
		d.setVisible(true);
	}
}
