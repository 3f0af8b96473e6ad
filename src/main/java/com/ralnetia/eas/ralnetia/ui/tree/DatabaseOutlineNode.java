/*
 * Shows a database outline leaf whose user object is handed to OutlineRequestHelper to open either
 * a viewer or an editor. Both the context menu and the action menu offer view and edit, and
 * double-click opens the editor. Each menu array is built on the first call that finds it empty
 * and is returned unchanged afterwards.
 */
package com.ralnetia.eas.ralnetia.ui.tree;

import com.ralnetia.eas.client.intf.CMenuItem;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.OutlineRequestHelper;
import com.ralnetia.eas.ralnetia.ui.ResourceManager;
import com.ralnetia.eas.i18n.LocalizeUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

public class DatabaseOutlineNode extends RalnetiaTreeNode {

	private static String captionKey = "DatabaseOutline";

	/**
	 * The user object is read when the action fires, not when the node is built.
	 */
	private AbstractAction viewAction = new AbstractAction("viewOutline") {
			public void actionPerformed(ActionEvent event) {
				OutlineRequestHelper.requestDisplayViewer(getUserObject());
			}
	};

	private AbstractAction editAction = new AbstractAction("editOutline") {
			public void actionPerformed(ActionEvent event) {
				OutlineRequestHelper.requestDisplayEditor(getUserObject());
			}
	};

	public DatabaseOutlineNode() {
		super(null, false, captionKey, ImageManager.OUTLINE_16);
	}

	public DatabaseOutlineNode(Object dbName) {
		super(dbName, false, captionKey, ImageManager.OUTLINE_16);
	}

	public Component[] getActionMenuItems() {
		// Built only while the array is empty; later calls return the same items with their
		// listeners already attached.
		if (actionMenuItems.length == 0) {
			CMenuItem viewOutline = new CMenuItem("DatabaseOutlineNodeView2", null, 1, this);
			CMenuItem editOutline = new CMenuItem("DatabaseOutlineNodeEdit2", null, 2, this);

			viewOutline.addActionListener(viewAction);
			editOutline.addActionListener(editAction);

			actionMenuItems = new Component[] { viewOutline, editOutline };
			LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(), actionMenuItems);
			// Both flags are false, one for each of the two items.
			personalizeMenuItems(actionMenuItems, new boolean[] { false, false });
		}
		return actionMenuItems;
	}

	public Component[] getContextMenuItems()  {
		if (contextMenuItems.length == 0) {
			JMenuItem viewOutline = new JMenuItem("DatabaseOutlineNodeView");
			JMenuItem editOutline = new JMenuItem("DatabaseOutlineNodeEdit");

			viewOutline.addActionListener(viewAction);
			editOutline.addActionListener(editAction);

			contextMenuItems = new Component[] { viewOutline, editOutline };
			LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(), contextMenuItems);
		}
		return contextMenuItems;
	}

	public void handleDoubleClick() {
		OutlineRequestHelper.requestDisplayEditor(getUserObject());
	}

}
