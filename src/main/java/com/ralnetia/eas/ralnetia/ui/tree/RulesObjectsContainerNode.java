/*
 * Tree node grouping the rules objects of one application or database. When built with an owner,
 * it subscribes to that owner's add and remove events. Each added rules object becomes a
 * RulesObjectNode child inserted in sorted position, and the matching child is dropped on removal.
 * willExpand resyncs the children with the owner's current list. Its menus refresh the list
 * through UIFactory or open a new data prep editor, and nodeRemoved unsubscribes whichever adapter
 * was registered.
 */
package com.ralnetia.eas.ralnetia.ui.tree;

import com.ralnetia.eas.client.intf.CMenuItem;
import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultRulesObject;
import com.ralnetia.eas.ralnetia.defs.event.ApplicationAdapter;
import com.ralnetia.eas.ralnetia.defs.event.ApplicationEvent;
import com.ralnetia.eas.ralnetia.defs.event.DatabaseAdapter;
import com.ralnetia.eas.ralnetia.defs.event.DatabaseEvent;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.ResourceManager;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.ralnetia.ui.windows.DataPrepEditorFrame;
import com.ralnetia.eas.i18n.LocalizeUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class RulesObjectsContainerNode extends RalnetiaTreeNode
{
	private static String captionKey = "RulesObjectsContainer";
	/**
	 * At most one of the two adapters is set, matching the owner's type; nodeRemoved uses the same
	 * type test to remove it.
	 */
	private ApplicationAdapter appAdapter = null;
	private DatabaseAdapter dbAdapter = null;

	/**
	 * Creates the rules objects container node
	 *  
	 */
	public RulesObjectsContainerNode()
	{
		// With no owner, no listener is registered and willExpand syncs against an empty list.
		super(null, false, captionKey, ImageManager.RULESOBJECTS_16);
	}

	/**
	 * Constructs a RulesObjectsContainerNode with the specified object as the user object
	 *  
	 */
	public RulesObjectsContainerNode(Object userObject)
	{
		super(userObject, true, captionKey, ImageManager.RULESOBJECTS_16);
		// Owners of any other type get no listener, so their children change only when the node
		// expands.
		if (userObject instanceof Application)
		{
			Application app = (Application) userObject;
			appAdapter = new ApplicationAdapter()
			{
				public void applicationRulesObjectAdded(ApplicationEvent event)
				{
					// Only DefaultRulesObject payloads become children; any other payload is
					// ignored.
					Object added = event.getAuxilliary();
					if (added instanceof DefaultRulesObject)
					{
						RulesObjectNode ttn = new RulesObjectNode((DefaultRulesObject) added);
						addSortedChild(ttn);
					}
				}

				public void applicationRulesObjectRemoved(ApplicationEvent event)
				{
					// The removed object itself identifies which child to drop.
					removeNodeAndNotify(event.getAuxilliary());
				}
			};
			app.addApplicationListener(appAdapter);
		}
		else if (userObject instanceof Database)
		{
			Database db = (Database) userObject;
			dbAdapter = new DatabaseAdapter()
			{
				public void databaseRulesObjectAdded(DatabaseEvent event)
				{
					Object added = event.getAuxilliary();
					if (added instanceof DefaultRulesObject)
					{
						RulesObjectNode ttn = new RulesObjectNode((DefaultRulesObject) added);
						addSortedChild(ttn);
					}
				}

				public void databaseRulesObjectRemoved(DatabaseEvent event)
				{
					removeNodeAndNotify(event.getAuxilliary());
				}
			};
			db.addDatabaseListener(dbAdapter);
		}
	}

	public void willExpand()
	{
		// Starts empty, so a null or unrecognized owner syncs against zero rules objects.
		DefaultRulesObject arr[] = new DefaultRulesObject[0];
		Object owner = getUserObject();
		if (owner != null)
		{
			if (owner instanceof Application)
			{
				Application app = (Application) owner;
				arr = app.getRulesObjects();
			}
			else if (owner instanceof Database)
			{
				Database db = (Database) owner;
				arr = db.getRulesObjects();
			}
		}
		updateChildrenToMatch(arr, RulesObjectNode.class);
	}

	public Component[] getContextMenuItems()
	{
		// Items are created and localized once, while the array is empty, and then reused.
		if (contextMenuItems.length == 0)
		{
			JMenuItem jmi1 = new JMenuItem("RulesObjectsContainerNodeRefresh");
			jmi1.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
					UIFactory.refreshRulesObjects(getUserObject());
				}
			});

			JMenuItem jmi2 = new JMenuItem("RulesObjectsContainerNewRulesObject");
			jmi2.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
					// A database owner is passed to the editor; any other owner opens the editor
					// with no owner.
					Object owner = getUserObject();
					if (owner instanceof Database)
					{
						DataPrepEditorFrame.installNewFrame((Database) owner);
					}
					else
					{// application root node
						DataPrepEditorFrame.installNewFrame();
					}
				}
			});

			contextMenuItems = new Component[] { jmi1, jmi2 };

			LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(), contextMenuItems);
		}

		return contextMenuItems;
	}

	public Component[] getActionMenuItems()
	{
		if (actionMenuItems.length == 0)
		{
			CMenuItem jmi1 = new CMenuItem("RulesObjectsContainerNodeRefresh2", null,
					1, this);
			CMenuItem jmi2 = new CMenuItem("RulesObjectsContainerNewRulesObject2", null,
					2, this);

			jmi1.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
					UIFactory.refreshRulesObjects(getUserObject());
				}
			});

			jmi2.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
					// Unlike the context menu, this item opens the editor without passing the
					// owner, even when the owner is a database.
					DataPrepEditorFrame.installNewFrame();
				}
			});

			actionMenuItems = new Component[] { jmi1, jmi2 };

			LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(), actionMenuItems);

			// Both action items are passed to personalizeMenuItems as enabled.
			boolean enables[] = new boolean[2];
			enables[0] = true;
			enables[1] = true;
			personalizeMenuItems(actionMenuItems, enables);
		}

		return actionMenuItems;
	}

	public boolean areChildrenCollated()
	{
		return true;
	}

	public void nodeRemoved()
	{
		// Removes the adapter that the constructor registered for this owner type, then lets the
		// base class finish.
		if (userObject != null)
		{
			if (userObject instanceof Application)
			{
				((Application) userObject).removeApplicationListener(appAdapter);
				appAdapter = null;
			}
			else if (userObject instanceof Database)
			{
				((Database) userObject).removeDatabaseListener(dbAdapter);
				dbAdapter = null;
			}
		}
		super.nodeRemoved();
	}

}
