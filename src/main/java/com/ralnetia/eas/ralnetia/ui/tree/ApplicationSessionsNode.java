/*
 * A tree node that shows the application's sessions through
 * SessionsRequestHelper.requestDisplaySessions, passing its user object. The command can be
 * started from the action menu, the context menu or a double click. Both menus hold one item and
 * are built on demand the first time their array is found empty, then reused on every later call,
 * which keeps each listener from being registered more than once.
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

public class ApplicationSessionsNode extends RalnetiaTreeNode {
    /**
     * Caption key handed to the base constructor, shared by both constructors.
     */
    private static String captionKey = "ApplicationSessions";

    public ApplicationSessionsNode() {
        super(null, false, captionKey, ImageManager.APPLICATION_SESSIONS_16);
    }

    public ApplicationSessionsNode(Object userObject) {
        super(userObject, false, captionKey, ImageManager.APPLICATION_SESSIONS_16);
    }

    public Component[] getActionMenuItems() {

        // Lazy build: only the first call with an empty array creates the item.
        if (actionMenuItems.length == 0)
        {
            AbstractButton item = new CMenuItem("ApplicationSessionsNodeEdit2", null, 1,
                    this);
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    SessionsRequestHelper.requestDisplaySessions(getUserObject());
                }
            });
            actionMenuItems = new Component[]{item};
            // Localizing after assignment makes sure the newly built item is translated.
            LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(), actionMenuItems);
            // The single false flag lines up with the one item in the array.
            personalizeMenuItems(actionMenuItems,new boolean[] {false});
        }

        return actionMenuItems;
    }

    public Component[] getContextMenuItems() {

        if (contextMenuItems.length == 0)
        {
            // A plain JMenuItem for the context menu, unlike the node-bound CMenuItem above.
            AbstractButton item = new JMenuItem("ApplicationSessionsNodeEdit");
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    SessionsRequestHelper.requestDisplaySessions(getUserObject());
                }
            });
            contextMenuItems = new Component[]{item};
            LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(), contextMenuItems);
        }

        return contextMenuItems;
    }

    public void handleDoubleClick() {
        SessionsRequestHelper.requestDisplaySessions(getUserObject());
    }
}
