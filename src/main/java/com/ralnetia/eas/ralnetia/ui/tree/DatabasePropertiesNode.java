/*
 * Tree node for database properties. Its action-menu item, its context-menu item and a double
 * click each pass the node's user object to DatabaseRequestHelper.requestDatabaseProperties with
 * false and 0. That user object may be null when the no-argument constructor is used. Both menu
 * arrays are built on first request, cached in inherited fields and localized from the shared
 * resource bundle, and only the action menu is also personalized.
 */
package com.ralnetia.eas.ralnetia.ui.tree;

import com.ralnetia.eas.client.intf.CMenuItem;
import com.ralnetia.eas.ralnetia.ui.DatabaseRequestHelper;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.ResourceManager;
import com.ralnetia.eas.i18n.LocalizeUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;

public class DatabasePropertiesNode extends RalnetiaTreeNode
{
    /**
     * Resource key for the node caption, shared by both constructors.
     */
    private static String captionKey = "DatabaseProperties";

    public DatabasePropertiesNode()
    {
        super(null, false, captionKey, ImageManager.DATABASE_PROPERTIES_16);
    }

    public DatabasePropertiesNode(Object ded)
    {
        super(ded, false, captionKey, ImageManager.DATABASE_PROPERTIES_16);
    }

    public Component[] getActionMenuItems()
    {
        // Builds the menu only while the inherited array is still empty, so later calls return the
        // same cached components and listeners are not added twice.
        if (actionMenuItems.length == 0)
        {
            AbstractButton editMI = new CMenuItem("DatabasePropertiesNodeEdit2", null, 1, this);
            editMI.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
                    DatabaseRequestHelper.requestDatabaseProperties(getUserObject(), false, 0);
                }                
            });

            actionMenuItems = new Component[] { editMI };

            LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(), actionMenuItems);
            // One flag per item, so the boolean array must grow with the item array.
            personalizeMenuItems(actionMenuItems, new boolean[] { false });
        }
        return actionMenuItems;
    }

    public Component[] getContextMenuItems()
    {
        if (contextMenuItems.length == 0)
        {
            AbstractButton editMI = new JMenuItem("DatabasePropertiesNodeEdit");
            editMI.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
                    DatabaseRequestHelper.requestDatabaseProperties(getUserObject(), false, 0);
                }
            });

            contextMenuItems = new Component[] { editMI };

            LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(), contextMenuItems);
        }
        return contextMenuItems;
    }

    // when the node is double clicked
    public void handleDoubleClick() {
        DatabaseRequestHelper.requestDatabaseProperties(getUserObject(), false, 0);
    }
}
