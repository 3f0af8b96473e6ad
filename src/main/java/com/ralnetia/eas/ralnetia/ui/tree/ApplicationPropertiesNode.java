/*
 * A tree node whose only command opens the application's properties by calling
 * ApplicationRequestHelper.requestApplicationProperties with the user object and false. The action
 * menu, the context menu and a double click all lead to that call. Each one-item menu is created
 * lazily on the first request that finds its array empty and returned unchanged afterwards, so its
 * listener is attached a single time.
 */
package com.ralnetia.eas.ralnetia.ui.tree;

import com.ralnetia.eas.client.intf.CMenuItem;
import com.ralnetia.eas.ralnetia.ui.ApplicationRequestHelper;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.ResourceManager;
import com.ralnetia.eas.i18n.LocalizeUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;

public class ApplicationPropertiesNode extends RalnetiaTreeNode {
    /**
     * Caption key given to the base constructor by both constructors.
     */
    private static String captionKey = "ApplicationProperties";

    public ApplicationPropertiesNode() {
        super(null, false, captionKey, ImageManager.APPLICATION_PROPERTIES_16);
    }

    public ApplicationPropertiesNode(Object userObject) {
        super(userObject, false, captionKey, ImageManager.APPLICATION_PROPERTIES_16);
    }

    public Component[] getActionMenuItems() {

        // Built once: later calls see a non-empty array and skip straight to the return.
        if (actionMenuItems.length == 0)
        {
            AbstractButton item = new CMenuItem("ApplicationPropertiesNodeEdit2", null, 1,
                    this);
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    ApplicationRequestHelper.requestApplicationProperties(getUserObject(), false);
                }
            });
            actionMenuItems = new Component[]{item};
            // Localization must follow the array assignment so the new item is included.
            LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(), actionMenuItems);
            // One boolean per menu item, here a single false for the single item.
            personalizeMenuItems(actionMenuItems,new boolean[] {false});
        }

        return actionMenuItems;
    }

    public Component[] getContextMenuItems() {

        if (contextMenuItems.length == 0)
        {
            // The context menu uses a plain JMenuItem, while the action menu's CMenuItem is tied
            // to this node.
            AbstractButton item = new JMenuItem("ApplicationPropertiesNodeEdit");
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // The same call and the same false argument as the action item and
                    // handleDoubleClick, so all three open the properties identically.
                    ApplicationRequestHelper.requestApplicationProperties(getUserObject(), false);
                }
            });
            contextMenuItems = new Component[]{item};
            LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(), contextMenuItems);
        }

        return contextMenuItems;
    }

    public void handleDoubleClick() {
        ApplicationRequestHelper.requestApplicationProperties(getUserObject(), false);
    }
}
