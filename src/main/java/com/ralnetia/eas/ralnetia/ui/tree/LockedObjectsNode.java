package com.ralnetia.eas.ralnetia.ui.tree;

import com.ralnetia.eas.client.intf.CMenuItem;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.LockedObjectsRequestHelper;
import com.ralnetia.eas.ralnetia.ui.ResourceManager;
import com.ralnetia.eas.i18n.LocalizeUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JMenuItem;

/**
 * <code> LockedObjectsNode.java </code> <br>
 * 
 */
public class LockedObjectsNode extends RalnetiaTreeNode {

	/** Action key for the show stuff menu item */
	private static final String SHOW_KEY = "LockedObjectsShow";
	
	/** Conditional menu item for the show stuff items */
	private CMenuItem showActionItem = new CMenuItem(SHOW_KEY, null, 2, this);

	/**
	 * Shared by the context menu item and the action menu item, so both always do the same thing
	 * as a double-click.
	 */
	private AbstractAction showAction = new AbstractAction("showLockedObjects") {
		
		public void actionPerformed(ActionEvent ae) {
			handleDoubleClick();
		}
		
	};
	
	/** Creates a new instance of LockedObjectsNode */
	public LockedObjectsNode(Object userObject) {
		super(userObject, false, "LockedObjects", ImageManager.LOCKED_OBJECTS16);
	}

	/**
	 * @see com.ralnetia.eas.ralnetia.ui.tree.RalnetiaTreeNode#handleDoubleClick()
	 */
	public void handleDoubleClick() {
		LockedObjectsRequestHelper.showLockedObjects(getUserObject());
	}

	/**
	 * Lazily instantiate the array of context menu items
	 * 
	 * @see com.ralnetia.eas.ralnetia.ui.tree.RalnetiaTreeNode#getContextMenuItems()
	 */
	public Component[] getContextMenuItems() {
		if (contextMenuItems.length == 0) {

			// Instantiate menu item
			AbstractButton showLockedObjects = new JMenuItem(SHOW_KEY);
			// The array is filled before localization so that localizeMenu sees the new item.
			contextMenuItems = new Component[] { showLockedObjects };

			// Add action listener
			showLockedObjects.addActionListener(showAction);

			// Perform menu localisation
			LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(), contextMenuItems);

		}

		return this.contextMenuItems;
	}
	
	public void localizeActionMenuItems() {
		// The action item uses its own resource key, the show key with "2" appended, which is
		// separate from the context menu's key.
		showActionItem.setText(SHOW_KEY+"2"); // resource key for the action menu item
		// Perform menu localisation
		LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(), actionMenuItems);
		personalizeMenuItems(actionMenuItems, new boolean[] { true } );
	}	
	
	/**
	 * Lazily instantiate the array of action menu items
	 * 
	 * @see com.ralnetia.eas.ralnetia.ui.tree.RalnetiaTreeNode#getActionMenuItems()
	 */
	public Component[] getActionMenuItems() {
		// The listener is added only on the first call, so showAction is never attached twice.
		if (actionMenuItems.length == 0) {

			// Add action listener
			showActionItem.addActionListener(showAction);
			
			// fill the actionMenuItems array:
			actionMenuItems = new Component[] { showActionItem };

			localizeActionMenuItems();

		}

		// The owner is set again on every call, not just when the items are first built.
		showActionItem.setOwner(this);
		return actionMenuItems;
	}

	
}
