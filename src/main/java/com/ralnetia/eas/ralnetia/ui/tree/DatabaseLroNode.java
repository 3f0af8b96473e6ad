package com.ralnetia.eas.ralnetia.ui.tree;

import com.ralnetia.eas.client.intf.CMenuItem;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.LroRequestHelper;
import com.ralnetia.eas.ralnetia.ui.ResourceManager;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.ui.StandardMessages;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;

/**
 * The RalnetiaTreeNode class that provides support for the LROs of an
 * Ralnetia Database
 */
public class DatabaseLroNode extends RalnetiaTreeNode
{
	/**
	 * captionKey returns the default caption to display in this node
	 */
	private static String captionKey = "DatabaseLros";

	/**
	 * Constructs an instance of DatabaseLroNode with a userObject of null. The caption is set to captionKey
	 * and the imge is initialized to ImageManager.DATABASE_LRO_16.
	 */
	public DatabaseLroNode()
	{
		super(null, false, captionKey, ImageManager.DATABASE_LRO_16);
	}

	/**
	 * Constructs an instance of DatabaseLroNode with the given userObject.
	 * The caption is set to captionKey and the imge is initialized to ImageManager.DATABASE_LRO_16.
	 *
	 * @param userObject  the Object to use as this node's userObject.
	 */
	public DatabaseLroNode(Object userObject)
	{
		super(userObject, false, captionKey, ImageManager.DATABASE_LRO_16);
	}

   /**
	 * Returns the action menu items that will be placed in the main menu. The
	 * menu items are Edit, Export, Import and Purge.
	 *
	 * @return The main menu items.
	 */
	public Component[] getActionMenuItems()
	{
		if(actionMenuItems.length == 0)
		{
			final CMenuItem editItem = new CMenuItem("DatabaseLroNodeEdit2", null, 1, this);
			// All four items pass the same numeric argument, 1.
			final CMenuItem exportItem = new CMenuItem("DatabaseLroNodeExport2", null, 1, this);
			final CMenuItem importItem = new CMenuItem("DatabaseLroNodeImport2", null, 1, this);
			final CMenuItem purgeItem = new CMenuItem("DatabaseLroNodePurge2", null, 1, this);
			editItem.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					LroRequestHelper.requestDisplayLroFrame(getUserObject());
				}
			});
			exportItem.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
	                LroRequestHelper.requestDisplayExportDialog(getUserObject());
				}
			});
			importItem.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
	                LroRequestHelper.requestDisplayImportDialog(getUserObject());
				}
			});
			// The main menu and the context menu share this one purgeAction instance, so both ask
			// the same confirmation question.
			purgeItem.addActionListener(purgeAction);
			// The separators count as entries, so the enabled-flag array below needs six values.
			actionMenuItems = new Component[] { editItem, new JSeparator(), exportItem, importItem, new JSeparator(), purgeItem };
			LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(), actionMenuItems);
			// Every flag is false, the separators included, so all six entries are passed to
			// personalizeMenuItems as disabled.
			personalizeMenuItems(actionMenuItems, new boolean[] { false, false, false, false, false, false });
		}

		return actionMenuItems;
	}

	/**
	 * Asks for confirmation and then purges all LROs of the database.
	 */
	private AbstractAction purgeAction =
		new AbstractAction("purgeLROS") {
			public void actionPerformed(ActionEvent evt)
			{
				// The confirmation is always shown before any purge request is made.
				int response = StandardMessages.showConfirmDelete(RalnetiaUtilities.getMessagesResources(), "ConfirmDatabaseLRODeleteAllTitle", "DatabaseLRODeleteAll", null, JOptionPane.YES_NO_OPTION);
				// The purge runs only on Yes; any other answer, or closing the dialog, does
				// nothing.
				if(response == JOptionPane.YES_OPTION)
				{
						// getUserObject is read when the action runs, so the current userObject is
						// purged.
						LroRequestHelper.requestPurgeLros(getUserObject());				
				}
			}
		};	

	/**
	 * Returns the context menu that applies to this node. The menu items are
	 * Edit, Export, Import and Purge.
	 *
	 * @return The context menu items.
	 */
	public Component[] getContextMenuItems()
	{
		if(contextMenuItems.length == 0)
		{
			JMenuItem editItem = new JMenuItem("DatabaseLroNodeEdit");
			JMenuItem exportItem = new JMenuItem("DatabaseLroNodeExport");
			JMenuItem importItem = new JMenuItem("DatabaseLroNodeImport");
			final JMenuItem purgeItem = new JMenuItem("DatabaseLroNodePurge");

			editItem.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					LroRequestHelper.requestDisplayLroFrame(getUserObject());
				}
			});

			exportItem.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
	                LroRequestHelper.requestDisplayExportDialog(getUserObject());
				}
			});

			importItem.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
	                LroRequestHelper.requestDisplayImportDialog(getUserObject());
				}
			});

			purgeItem.addActionListener(purgeAction);

			// Same layout as the main menu; these items are not passed to personalizeMenuItems, so
			// they stay enabled.
			contextMenuItems = new Component[] { editItem, new JSeparator(), exportItem, importItem, new JSeparator(), purgeItem};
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
		LroRequestHelper.requestDisplayLroFrame(getUserObject());
	}

}
