package com.ralnetia.eas.ralnetia.ui.tree;

import com.ralnetia.eas.client.intf.CMenuItem;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.LocationAliasRequestHelper;
import com.ralnetia.eas.ralnetia.ui.ResourceManager;
import com.ralnetia.eas.i18n.LocalizeUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * The RalnetiaTreeNode class that provides support for Ralnetia Database
 * Location Alias Definitions
 */
public class DatabaseLocationAliasNode extends RalnetiaTreeNode
{
	/**
	 * captionKey returns the default caption to display in this node
	 */
	private static String captionKey = "DatabaseLocationAlias";

	/**
	 * Constructs an instance of DatabaseLocationAliasNode with a userObject of null. The caption is set to captionKey
	 * and the imge is initialized to ImageManager.DATABASE_ALIAS_16.
	 */
	public DatabaseLocationAliasNode()
	{
		// This constructor and the one below pass false as the second argument.
		super(null, false, captionKey, ImageManager.DATABASE_ALIAS_16);
	}

	/**
	 * Constructs an instance of DatabaseLocationAliasNode with the given userObject.
	 * The caption is set to captionKey and the imge is initialized to ImageManager.DATABASE_ALIAS_16.
	 *
	 * @param userObject  the Object to use as this node's userObject.
	 */
	public DatabaseLocationAliasNode(Object userObject)
	{
		super(userObject, false, captionKey, ImageManager.DATABASE_ALIAS_16);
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
			final CMenuItem editItem = new CMenuItem("DatabaseLocationAliasNodeEdit2", null, 1, this);
			editItem.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					LocationAliasRequestHelper.requestDisplayLocationAliasFrame(getUserObject());
				}
			});
			// The enabled flags passed to personalizeMenuItems below line up with this array.
			actionMenuItems = new Component[] { editItem };
			LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(), actionMenuItems);
			// The only flag is false, so Edit is passed to personalizeMenuItems as disabled in the
			// main menu, while the context-menu Edit below is left enabled.
			personalizeMenuItems(actionMenuItems, new boolean[] { false });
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
			JMenuItem editItem = new JMenuItem("DatabaseLocationAliasNodeEdit");
			editItem.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					// The context-menu Edit, the main-menu Edit and a double-click all open the
					// same location alias frame.
					LocationAliasRequestHelper.requestDisplayLocationAliasFrame(getUserObject());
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
		LocationAliasRequestHelper.requestDisplayLocationAliasFrame(getUserObject());
	}
}
