package com.ralnetia.eas.ralnetia.ui.tree;

import com.ralnetia.eas.client.intf.CMenuItem;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.LocksRequestHelper;
import com.ralnetia.eas.ralnetia.ui.ResourceManager;
import com.ralnetia.eas.i18n.LocalizeUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * The RalnetiaTreeNode class that provides support for Ralnetia Database
 * Node Locks
 */
public class DatabaseLocksNode extends RalnetiaTreeNode
{
	/**
	 * captionKey returns the default caption to display in this node
	 */
	private static String captionKey = "DatabaseLocks";

	/**
	 * Constructs an instance of DatabaseLocksNode with a userObject of null. The caption is set to captionKey
	 * and the imge is initialized to ImageManager.DATABASE_LOCKS_16.
	 */
	public DatabaseLocksNode()
	{
		super(null, false, captionKey, ImageManager.DATABASE_LOCKS_16);
	}

	/**
	 * Constructs an instance of DatabaseLocksNode with the given userObject.
	 * The caption is set to captionKey and the imge is initialized to ImageManager.DATABASE_LOCKS_16.
	 *
	 * @param userObject  the Object to use as this node's userObject.
	 */
	public DatabaseLocksNode(Object userObject)
	{
		super(userObject, false, captionKey, ImageManager.DATABASE_LOCKS_16);
	}

   /**
	 * Returns the action menu items that will be placed in the main menu. The
	 * menu items are Edit.
	 *
	 * @return The main menu items.
	 */
	public Component[] getActionMenuItems()
	{
		if(actionMenuItems.length == 0)
		{
			final CMenuItem editItem = new CMenuItem("DatabaseLocksNodeEdit2", null, 1, this);
			editItem.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					LocksRequestHelper.requestDisplayLocks(getUserObject());
				}
			});
			// The single enabled flag below goes with this single item.
			actionMenuItems = new Component[] { editItem };
			LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(), actionMenuItems);
			// Unlike the location alias node, the main-menu Edit here is passed as enabled.
			personalizeMenuItems(actionMenuItems, new boolean[] { true });
		}

		return actionMenuItems;
	}

	/**
	 * Returns the context menu that applies to this node. The only menu object
	 * is Edit.
	 *
	 * @return The context menu items.
	 */
	public Component[] getContextMenuItems()
	{
		if(contextMenuItems.length == 0)
		{
			JMenuItem editItem = new JMenuItem("DatabaseLocksNodeEdit");
			editItem.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					// The context-menu Edit, the main-menu Edit and a double-click all open the
					// same locks display.
					LocksRequestHelper.requestDisplayLocks(getUserObject());
				}
			});
			contextMenuItems = new Component[] { editItem };
			LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(), contextMenuItems);
		}
		return contextMenuItems;
	}

	/**
	 * Called when this Node is double clicked. The default double-click action
	 * is edit.
	 */
	public void handleDoubleClick()
	{
		LocksRequestHelper.requestDisplayLocks(getUserObject());
	}
}
