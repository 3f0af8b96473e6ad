package com.ralnetia.eas.ralnetia.ui.controls;

import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.ui.DatabaseRequestHelper;
import com.ralnetia.eas.ralnetia.ui.ResourceManager;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.JComboBox;

/**
 *	This management object can be used to populate a combo box
 *	with database names from the current server.  It also
 *	is used to keep track of the current selection.
 */
public class DatabaseComboBox extends JComboBox implements ItemListener
{
	private boolean restrictType;
	private int showOnlyType;
	private boolean permitAll;
	private AppComboBox appBox;
	private String allDbs;

	private static final String ALLDATABASES_KEY = "AllDatabases";

	public DatabaseComboBox()
	{
		restrictType = false;
		showOnlyType = 0;

		// Unlike AppComboBox, the "All Databases" choice is on by default.
		permitAll = true;
		appBox = null;
		allDbs = "";

		// Get internationalized text for "All Databases"
		ResourceBundle res = ResourceManager.getResourceBundle();
		allDbs = ResourceUtilities.getStringSafely(res, ALLDATABASES_KEY);
	}

	private void populate()
	{

		removeAllItems();

		if (appBox != null)
		{
			Object selected = appBox.getSelectedItem();

			if (selected != null && selected instanceof Application)
			{
				// With a selected application the overload does the filling and selection, so this
				// path returns early.
				populate(((Application)selected));
				return;
			}
		}

		if (permitAll && allDbs.length() != 0)
			addItem(allDbs);

		if (getItemCount() != 0)
			setSelectedIndex(0);
	}

	public void populate(Application app)
	{
		removeAllItems();

		if (app != null)
		{
			Database[] dbs = app.getDatabases();

			for (int i=0; i<dbs.length; i++)
			{
				// Type filtering needs each database's properties, which cost one request per
				// database.
				if (restrictType)
					DatabaseRequestHelper.requestDatabaseProperties(dbs[i], true, 0);

				// With restrictType off every database is listed; with it on only those whose type
				// equals showOnlyType.
				if (!restrictType || dbs[i].getProperties().getType() == showOnlyType)
					addItem(dbs[i]);
			}
		}

		if (permitAll && allDbs.length() != 0)
			addItem(allDbs);

		if (getItemCount() != 0)
			setSelectedIndex(0);
	}

	public void setAppComboBox(AppComboBox box)
	{
		if (appBox != null)
			appBox.removeItemListener(this);

		appBox = box;

		if (appBox != null)
			appBox.addItemListener(this);

		populate();
	}

	public void itemStateChanged(ItemEvent e)
	{
		if (e.getStateChange() == ItemEvent.DESELECTED)
		{
			removeAllItems();
		}
		else if (e.getStateChange() == ItemEvent.SELECTED)
		{
			populate();
		}
	}

	/**	Allow an "All Databases" choice. */
	public void setPermitAll(boolean b)
	{
		permitAll = b;
	}

	public boolean getPermitAll()
	{
		return permitAll;
	}

	public boolean isSelectionAllItems() {
		// Identity comparison is intended: only the exact string instance added by this box
		// counts.
		return (getSelectedItem() == allDbs);
	}

	public void setSelectedToAll()
	{
		if (permitAll)
			setSelectedItem(allDbs);
	}

	/**	Only allow certain types of databases to be listed. */
	public void setRestrictType(boolean b)
	{
		restrictType = b;
	}

	public boolean getRestrictType()
	{
		return restrictType;
	}

	public void setShowOnly(int type)
	{
		// Any type other than 1 maps to 0, so only those two values are ever stored.
		if (type == 1)
			showOnlyType = 1;
		else
			showOnlyType = 0;
	}

	public void dispose()
	{
		if (appBox != null)
			appBox.removeItemListener(this);

		appBox = null;
	}

	/**
	 *	Select a database.  If a String is passed in,
	 *	search the combo box for the db and select its
	 *	index.  If a Database is passed in, call
	 * 	super.setSelectedItem().
	 */
	public void setSelectedDatabase(Object database)
	{
		if(database instanceof String)
		{
			int index = getDatabaseIndex(database.toString());

			if(index >= 0)
			{
				super.setSelectedIndex(index);
			}

		}
		else
		{
			super.setSelectedItem(database);
		}
	}

	/**
	 *	Return the index of the combo box entry named 'dbName'.
	 *	If dbName is not in the combo box, return -1.
	 */
	public int getDatabaseIndex(String dbName)
	{
		// Case-insensitive, scanning from the end, so the last matching entry wins.
		for(int i = getItemCount()-1; i >= 0; i--)
		{
			String tempString = getItemAt(i).toString();

			if(tempString.equalsIgnoreCase(dbName))
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * Return the currently selected object as a Database class.
	 */
	public Database getDatabase()
	{
		// Throws ClassCastException when the "All Databases" string is selected.
		return (Database)getSelectedItem();
	}
}
