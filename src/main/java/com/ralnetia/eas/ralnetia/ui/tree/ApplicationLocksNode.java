/*
 * A tree node with one command, showing locks through LocksRequestHelper.requestDisplayLocks,
 * reachable from the action menu, the context menu and a double click. Every entry point passes
 * the node's user object to that same request. Each menu array is built on the first call that
 * finds it empty and then reused, so later calls return the same items without adding listeners
 * again.
 */
package com.ralnetia.eas.ralnetia.ui.tree;

import com.ralnetia.eas.client.intf.CMenuItem;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.LocksRequestHelper;
import com.ralnetia.eas.ralnetia.ui.ResourceManager;
import com.ralnetia.eas.i18n.LocalizeUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;

public class ApplicationLocksNode extends RalnetiaTreeNode {
    /**
     * Key passed to the base constructor in place of a literal caption, shared by both
     * constructors.
     */
    private static String captionKey = "ApplicationLocks";

    public ApplicationLocksNode() {
        super(null, false, captionKey, ImageManager.APPLICATION_LOCKS_16);
    }

    public ApplicationLocksNode(Object userObject) {
        super(userObject, false, captionKey, ImageManager.APPLICATION_LOCKS_16);
    }

    public Component[] getActionMenuItems() {

        // The array is filled only while empty, so the item and its listener are created once per
        // node.
        if (actionMenuItems.length == 0)
        {
            // The action item is a CMenuItem that receives this node, unlike the plain JMenuItem
            // used in the context menu.
            AbstractButton item = new CMenuItem("ApplicationLocksNodeEdit2", null, 1, this);
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    LocksRequestHelper.requestDisplayLocks(getUserObject());
                }
            });
            actionMenuItems = new Component[]{item};
            // Localization runs after the array is assigned, so it covers the item just built.
            LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(),actionMenuItems);
            
        	// The flag array has one entry, matching the single item in the menu.
        	personalizeMenuItems(actionMenuItems,new boolean[] {false});      
        }

        return actionMenuItems;
    }

    public Component[] getContextMenuItems() {

        if (contextMenuItems.length == 0)
        {
            AbstractButton item = new JMenuItem("ApplicationLocksNodeEdit");
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    LocksRequestHelper.requestDisplayLocks(getUserObject());
                }
            });
            contextMenuItems = new Component[]{item};
            LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(),contextMenuItems);
        }

        return contextMenuItems;
    }

    public void handleDoubleClick() {
        LocksRequestHelper.requestDisplayLocks(getUserObject());
    }
}
