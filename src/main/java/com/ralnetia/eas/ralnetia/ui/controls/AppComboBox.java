package com.ralnetia.eas.ralnetia.ui.controls;

import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.ResourceManager;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.JComboBox;

/**
 *	This management object can be used to populate a combo box
 *	with application names from the current server.  It also
 *	is used to keep track of the current selection
 */
public class AppComboBox extends JComboBox implements ItemListener
{
	private boolean permitAll;
	private String allApps;
	private ServerComboBox serverBox;

	private static final String ALLAPPLICATIONS_KEY = "AllApplications";

	public AppComboBox()
	{
		permitAll = false;
		allApps = "";
		serverBox = null;

		// Get internationalized text for "All Applications"
		ResourceBundle res = ResourceManager.getResourceBundle();
		allApps = ResourceUtilities.getStringSafely(res, ALLAPPLICATIONS_KEY);
	}

	/**
	 * 	Assign a ServerComboBox to watch.
	 */
	public void setServerComboBox(ServerComboBox box)
	{
		// Detach from the previous server box first so this box never listens to two servers at
		// once.
		if (serverBox != null)
			serverBox.removeItemListener(this);

		serverBox = box;

		if (serverBox != null)
			serverBox.addItemListener(this);

		// Repopulating right away keeps the list in step with the newly watched server, even when
		// the box is null.
		populate();
	}

	/**
	 *	Populate with a list of applications from the currently
	 *	selected server
	 */
 	private void populate()
	{

		removeAllItems();

		if (serverBox != null)
		{
			Object selected = serverBox.getSelectedItem();

			if (selected != null && selected instanceof Server)
			{
				Application[] apps = ((Server)selected).getApplications();

				for (int i=0; i<apps.length; i++)
				{
					addItem(apps[i]);
				}
			}
		}

		// The "All Applications" entry always goes last and is skipped when its resource text is
		// empty.
		if (permitAll && allApps.length() != 0)
			addItem(allApps);

		// Selecting index 0 fires this box's own item events, which cascades to any database box
		// watching it.
		if (getItemCount() != 0)
			setSelectedIndex(0);
	}

	public void itemStateChanged(ItemEvent e)
	{
		// A deselect clears the list before the matching select event repopulates it from the new
		// server.
		if (e.getStateChange() == ItemEvent.DESELECTED)
		{
			removeAllItems();
		}
		else if (e.getStateChange() == ItemEvent.SELECTED)
		{
			populate();
		}
	}

	/**
	 * Unlike populate(), this leaves the selection to the combo box's default behaviour.
	 */
	public void populate(Server server)
	{
		removeAllItems();

		if (server != null)
		{
			Application[] apps = server.getApplications();

			for (int i=0; i<apps.length; i++)
			{
				addItem(apps[i]);
			}
		}

		if (permitAll && allApps.length() != 0)
			addItem(allApps);
	}

	/**	Allow an "All Applications" choice. */
	public void setPermitAll(boolean b)
	{
		permitAll = b;
	}

	public boolean getPermitAll()
	{
		return permitAll;
	}

	/**
	 * setSelectedItem matches by equals, so this works only when the "All" entry was added.
	 */
	public void setSelectedToAll()
	{
		if (permitAll)
			setSelectedItem(allApps);
	}

	public void dispose()
	{
		if (serverBox != null)
			serverBox.removeItemListener(this);

		// After dispose the "All" text is null, so populate must not be called again.
		allApps = null;
		serverBox = null;
	}

	/**
	*	Select an application.  If a String is passed in,
	*	search the combo box for the app and select its
	*	index.  If an Application is passed in, call
	* 	super.setSelectedItem().
	*/
	public void setSelectedApplication(Object application)
	{
		if(application instanceof String)
		{
			int index = getApplicationIndex(application.toString());

			if(index >= 0)
			{
				super.setSelectedIndex(index);
			}

		}
		else
		{
			super.setSelectedItem(application);
		}
	}

	/**
	*	Return the index of the combo box entry named 'appName'.
	*	If appName is not in the combo box, return -1.
	*/
	public int getApplicationIndex(String appName)
	{
		// Matching ignores case; searching backward returns the last match when names differ only
		// by case.
		for(int i = getItemCount()-1; i >=0; i--)
		{
			String tempString = getItemAt(i).toString();

			if(tempString.equalsIgnoreCase(appName))
			{
				return i;
			}
		}
		return -1;
	}

	/**
	* Return the currently selected object as an Application class.
	*/
	public Application getApplication()
	{
		// Throws ClassCastException when the "All Applications" string is selected.
		return (Application)getSelectedItem();
	}

}
