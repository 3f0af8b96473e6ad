/*
 * Tree node for a single rules object. It shows the object's name as its caption and keeps that
 * caption in step with renames through a listener on the object. Its context menu sends edit,
 * copy, rename, delete, lock and unlock requests through DataPrepRequestHelper. The node can be
 * rebuilt from saved context: getContextInformation writes the server, application and database
 * names, and setContextInformation looks the object up again and reattaches the listener.
 * nodeRemoved detaches that listener when the node leaves the tree.
 */
package com.ralnetia.eas.ralnetia.ui.tree;

import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultNamedObject;
import com.ralnetia.eas.ralnetia.defs.DefaultRulesObject;
import com.ralnetia.eas.ralnetia.defs.event.NamedObjectAdapter;
import com.ralnetia.eas.ralnetia.defs.event.NamedObjectEvent;
import com.ralnetia.eas.ralnetia.ui.DataPrepRequestHelper;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.ResourceManager;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.ralnetia.ui.windows.DataPrepEditorFrame;
import com.ralnetia.eas.i18n.LocalizeUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JSeparator;

public class RulesObjectNode extends RalnetiaTreeNode
{
	/**
	 * Caption handed to the base class by the no-argument constructor.
	 */
	private static String captionKey = "UnknownKey";
	/**
	 * Rename listener shared by installListeners and nodeRemoved. If the renamed object is no
	 * longer this node's user object, as after setContextInformation swaps it, the listener
	 * removes itself from that object. Otherwise it copies the new name into the caption and
	 * broadcasts a node change.
	 */
	private NamedObjectAdapter namedObjAdapter = new NamedObjectAdapter()
	{
		public void objectRenamed(NamedObjectEvent event)
		{
			DefaultNamedObject rulesObject = (DefaultRulesObject) event.getNamedObject();
			if (rulesObject != getUserObject())
			{
				rulesObject.removeListener(this);
			}
			else
			{
				setCaption(rulesObject.getName());
				RulesObjectNode.super.broadcastNodeChanged();
			}
		}
	};

	/**
	 * Creates the rules object node
	 * 
	 */
	public RulesObjectNode()
	{
		// Starts with no user object and no listener; setContextInformation can supply both later.
		super(null, captionKey, false, ImageManager.RULESOBJECT_16);
		setCustomViewEnabled(true);
		draggable = true;
	}

	public RulesObjectNode(Object userObject)
	{
		// userObject must be non-null because toString() is called before the type check; a non-rules
		// object keeps its toString() caption and gets no listener.
		super(userObject, userObject.toString(), false, ImageManager.RULESOBJECT_16);
		if (userObject instanceof DefaultRulesObject)
		{
			setCaption(((DefaultRulesObject) userObject).getName());
			setCustomViewEnabled(true);
			installListeners();
			draggable = true;
		}
	}

	public RulesObjectNode(DefaultRulesObject rulesObject)
	{
		super(rulesObject, rulesObject.getName(), false, ImageManager.RULESOBJECT_16);
		setCustomViewEnabled(true);
		installListeners();
		draggable = true;
	}

	/**
	 * Get the context menu items for this node
	 * 
	 * @return Component[] array of menu items
	 */
	public Component[] getContextMenuItems()
	{
		// Items are built and localized once, while the array is empty; later calls reuse them.
		if (contextMenuItems.length == 0)
		{
			JMenuItem jmiEdit = new JMenuItem("RulesObjectNodeEdit");
			JMenuItem jmiCreate = new JMenuItem("RulesObjectNodeCreate");
			JMenuItem jmiCopy = new JMenuItem("RulesObjectNodeCopy");
			JMenuItem jmiRename = new JMenuItem("RulesObjectNodeRename");
			JMenuItem jmiDelete = new JMenuItem("RulesObjectNodeDelete");
			JMenuItem jmiLock = new JMenuItem("RulesObjectNodeLock");
			JMenuItem jmiUnlock = new JMenuItem("RulesObjectNodeUnlock");

			// edit
			jmiEdit.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
					DataPrepRequestHelper.requestEdit(getUserObject());
				}
			});
			// create
			jmiCreate.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
				}
			});

			// copy
			jmiCopy.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
					DataPrepRequestHelper.requestCopy(getUserObject());
				}
			});

			// rename
			jmiRename.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
					DataPrepRequestHelper.requestRename(getUserObject());
				}
			});

			// delete
			jmiDelete.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
					DataPrepRequestHelper.requestDelete(getUserObject());
				}
			});

			// lock
			jmiLock.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
					DataPrepRequestHelper.requestLock(getUserObject());
				}
			});

			// unlock
			jmiUnlock.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
					DataPrepRequestHelper.requestUnlock(getUserObject());
				}
			});

			JSeparator js = new JSeparator();
			JSeparator js1 = new JSeparator();

			contextMenuItems = new Component[] { jmiEdit, js, jmiCopy, jmiRename, jmiDelete, js1, jmiLock, jmiUnlock };

			LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(), contextMenuItems);
		}

		// The enabled state is recomputed on every call. All items, separators included, are
		// enabled only while the user object is a DefaultRulesObject.
		Object userObj = getUserObject();
		boolean enabled = (userObj != null && userObj instanceof DefaultRulesObject);

		for (int i = 0; i < contextMenuItems.length; i++)
		{
			contextMenuItems[i].setEnabled(enabled);
		}

		return contextMenuItems;
	}

	public void handleDoubleClick()
	{
		DataPrepEditorFrame.installNewFrame(getUserObject());
	}

	/**
	 * Called by the typed constructors and by setContextInformation after it replaces the user
	 * object; other object types get no adapter.
	 */
	protected void installListeners()
	{
		if (userObject != null && userObject instanceof DefaultRulesObject)
		{
			((DefaultRulesObject) userObject).addListener(namedObjAdapter);
		}
	}

	/**
	 * Get the context information for this node as an array of arrays of Strings. Each subarray consists of String[2]'s
	 * such that String[0] is the name of the context variable while String[1] is its value
	 */
	public String[][] getContextInformation()
	{
		// Assumes the user object is a DefaultRulesObject. Example: an object in database Sales of
		// application Plan on server S yields server S, application Plan and database Sales; an
		// object owned directly by Plan yields an empty database name.
		DefaultRulesObject ro = (DefaultRulesObject) getUserObject();
		Database db = ro.getOwnerAsDatabase();
		Application app = null;

		if (db != null)
		{
			app = db.getApplication();
		}
		else
		{
			app = ro.getOwnerAsApplication();
		}

		String dbName = "";
		if (db != null)
		{
			dbName = db.getName();
		}

		return (new String[][] { { "server", app.getServer().getName() }, { "application", app.getName() },
				{ "database", dbName } });
	}

	/**
	 * Sets the context information contained in the arrays of Strings, as returned by an earlier (@see
	 * #getContextInformation()) call.
	 * 
	 * @param context
	 *            a String[][] containing context information
	 */
	public void setContextInformation(String[][] context)
	{
		// Returns without change unless the first three keys are server, application and database
		// in that order, case ignored, which is the layout getContextInformation writes.
		if (context.length < 3 || context[0][0].compareToIgnoreCase("server") != 0
				|| context[1][0].compareToIgnoreCase("application") != 0
				|| context[2][0].compareToIgnoreCase("database") != 0)
			return;

		// This node's caption serves as the rules object name for the lookup; the result replaces
		// the user object whatever its type.
		Object rulesObject = UIFactory.locateRulesObject(context[0][1], context[1][1], context[2][1], caption);
		setUserObject(rulesObject);
		installListeners();
	}

	public void nodeRemoved()
	{
		// Detaches the rename adapter and drops the reference to it before the base class cleanup.
		if (userObject != null && userObject instanceof DefaultRulesObject)
		{
			((DefaultRulesObject) userObject).removeListener(namedObjAdapter);
			namedObjAdapter = null;
		}
		super.nodeRemoved();
	}

}
