/*
 * Tree node for database sessions. Its action-menu item, its context-menu item and a double click
 * each pass the node's user object to SessionsRequestHelper.requestDisplaySessions. Menus are
 * created once, while the inherited arrays are empty, and then cached. Both are localized from the
 * shared resource bundle after assignment, and only the action menu is personalized.
 */
package com.ralnetia.eas.ralnetia.ui.tree;

import com.ralnetia.eas.client.intf.CMenuItem;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.ResourceManager;
import com.ralnetia.eas.ralnetia.ui.SessionsRequestHelper;
import com.ralnetia.eas.i18n.LocalizeUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;

public class DatabaseSessionsNode extends RalnetiaTreeNode
{
    /**
     * Caption resource key passed to the superclass by both constructors; the no-argument one
     * leaves the user object null.
     */
    private static String captionKey = "DatabaseSessions";

    public DatabaseSessionsNode()
    {
        super(null, false, captionKey, ImageManager.DATABASE_SESSIONS_16);
    }

    public DatabaseSessionsNode(Object ded)
    {
        super(ded, false, captionKey, ImageManager.DATABASE_SESSIONS_16);
    }

    public Component[] getActionMenuItems()
    {
        if (actionMenuItems.length == 0)
        {
            AbstractButton editMI = new CMenuItem("DatabaseSessionsNodeEdit2", null, 1, this);
            editMI.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
                    SessionsRequestHelper.requestDisplaySessions(getUserObject());
                }                
            });

            actionMenuItems = new Component[] { editMI };

            LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(), actionMenuItems);
            // The flag array has one entry per action item, matching the single edit item.
            personalizeMenuItems(actionMenuItems, new boolean[] { false });
        }
        return actionMenuItems;
    }

    public Component[] getContextMenuItems()
    {
        // An empty inherited array marks the context menu as not yet built; once assigned, it is
        // returned as is on every later call.
        if (contextMenuItems.length == 0)
        {
            AbstractButton editMI = new JMenuItem("DatabaseSessionsNodeEdit");
            editMI.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
                    SessionsRequestHelper.requestDisplaySessions(getUserObject());
                }
            });

            contextMenuItems = new Component[] { editMI };

            LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(), contextMenuItems);
        }
        return contextMenuItems;
    }

    // when the node is double clicked
    public void handleDoubleClick() {
        SessionsRequestHelper.requestDisplaySessions(getUserObject());
    }
}
