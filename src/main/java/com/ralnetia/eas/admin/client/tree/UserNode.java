/*
 * Tree node for one admin user that builds a localized context menu with Delete and Properties
 * entries and opens the user properties frame on double click. Both actions go through
 * UserRequestHelper and read the shared supervisor flag from UsersContainerNode.
 */
package com.ralnetia.eas.admin.client.tree;

import com.ralnetia.eas.admin.client.ResourceManager;
import com.ralnetia.eas.admin.client.User;
import com.ralnetia.eas.i18n.LocalizeUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JSeparator;

public class UserNode extends AdminTreeNode {

    // constructors
    protected UserNode() {
        super(null, false, captionKey, imageName);
    }

    public UserNode(Object o) {
        super(o, true, true, imageName);
    }

    public UserNode(User user) {
        super(user, user.getName(), true, imageName);
    }

    // override the getMenuItems() method
    public Component[] getContextMenuItems() {

        // The menu is built once and cached, and the supervisor flag is checked only on that first
        // build, so the Delete entry's enabled state does not follow later changes to the flag.
        if (contextMenuItems.length == 0) {
            contextMenuItems = new Component[3];

            // create a menu item in the admin resources
            JMenuItem mi = null;

            // Item texts are resource keys, which localizeMenu resolves against the admin resource
            // bundle at the end.
            mi = new JMenuItem("UserNodeDelete");
            if (UsersContainerNode.getSupervisor())
                mi.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        UserRequestHelper.requestDeleteUser(getUserObject());
                    }
                });
            else
                mi.setEnabled(false);
            contextMenuItems[0] = mi;

            contextMenuItems[1] = new JSeparator();

            mi = new JMenuItem("UserNodeProperty");
            mi.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Unlike Delete, the Properties entry is always enabled; the supervisor flag
                    // is read at click time and passed on to the frame.
                    Object user = getUserObject();
                    if (user instanceof User)
                        UserRequestHelper.requestUserProperties((User)user, false, UsersContainerNode.getSupervisor());
                }
            });
            contextMenuItems[2] = mi;
            
            LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(), contextMenuItems);
        }

        return contextMenuItems;
    }

    // override the handleDoubleClick method
    public void handleDoubleClick() {
        // A user object that is not a User is only logged by requestUserProperties.
        UserRequestHelper.requestUserProperties(getUserObject(), false, UsersContainerNode.getSupervisor());
    }

    private static String imageName = "images/serveruser16.gif";
    private static String captionKey = "UnknownNode";
}
