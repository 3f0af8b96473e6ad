/*
 * Tree node that lists a server's users as sorted ServerUserNode children and offers add, migrate
 * and refresh menus. When built on a Server, it registers a listener so that added and removed
 * users change its children as the events arrive, and it works out once whether the session user
 * has privileges. That flag enables or disables the add and migrate items and is pushed to every
 * user child. Expanding the node rebuilds the children from the server. Removing the node
 * unregisters the listener.
 */
package com.ralnetia.eas.ralnetia.ui.tree;

import com.ralnetia.eas.client.intf.CMenuItem;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.defs.User;
import com.ralnetia.eas.ralnetia.defs.UsrGrpProperties;
import com.ralnetia.eas.ralnetia.defs.event.ServerAdapter;
import com.ralnetia.eas.ralnetia.defs.event.ServerEvent;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.ResourceManager;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.ui.ctree.CTreeNode;

import java.awt.Component;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JMenuItem;

public class ServerUsersNode extends RalnetiaTreeNode {
    private static String captionKey = "ServerUsers";

    /**
     * Set only in the constructor by determinePrivileges and never reset, so a node built without
     * a Server always stays unprivileged.
     */
    private boolean hasPrivileges = false;

    /**
     * The event's auxiliary object is the affected user; addUserNode ignores anything that is not
     * a User.
     */
    private ServerAdapter serverAdapter = new ServerAdapter() {
        @Override
        public void serverUserAdded(ServerEvent e) {
            // Add the new user as a child.
            addUserNode(e.getAuxilliary());
        }

        @Override
        public void serverUserRemoved(ServerEvent e) {
            // Remove the corresponding User node
            removeNodeAndNotify(e.getAuxilliary());
        }
    };

    /**
     * The actions are created once per node and shared by the action menu and the context menu.
     */
    private AbstractAction addAction = new AddUserAction(this, "addUser");

    private AbstractAction migrateAction = new MigrateUsersAction(this, "migrateUsers");

    private AbstractAction refreshAction = new RefreshUsersAction(this, "Refresh");

    private AbstractAction viewTableAction = new ViewTableAction(this, "viewTable");

    public ServerUsersNode() {
        super(null, false, captionKey, ImageManager.USERS_16);
    }

    public ServerUsersNode(Object userObject) {
        // Only a Server user object gets the listener and the privilege check; any other non-null
        // object yields a node without privileges.
        super(userObject, userObject != null, captionKey, ImageManager.USERS_16);

        if (userObject instanceof Server) {
            ((Server) userObject).addServerListener(serverAdapter);
            determinePrivileges((Server) userObject);
        }
    }

    @Override
    public Component[] getActionMenuItems() {
        // Built lazily on the first call, when the array is still empty; later calls return the
        // same items. The keys are replaced with localized text from the resource bundle.
        if (actionMenuItems.length == 0) {
            CMenuItem mnuAdd = new CMenuItem("ServerUsersNodeAdd2", null, 1, this);
            CMenuItem mnuMigrate = new CMenuItem("ServerUsersNodeMigrate2", null, 2, this);
            AbstractButton mnuRefresh = new CMenuItem("ServerUsersNodeRefresh2", null, 3, this);
            AbstractButton mnuViewTable = new CMenuItem("ServerUsersNodeView2", null, 4, this);

            mnuAdd.addActionListener(addAction);
            mnuMigrate.addActionListener(migrateAction);
            mnuRefresh.addActionListener(refreshAction);
            mnuViewTable.addActionListener(viewTableAction);

            actionMenuItems = new Component[] { mnuAdd, mnuMigrate, mnuRefresh };
            // The enabled state is fixed when the menu is first built, which is safe only because
            // hasPrivileges never changes afterwards.
            mnuAdd.setEnabled(hasPrivileges);
            mnuMigrate.setEnabled(hasPrivileges);
            LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(), actionMenuItems);
        }

        return actionMenuItems;
    }

    @Override
    public Component[] getContextMenuItems() {
        // Same lazy construction as the action menu, using plain JMenuItems for the popup.
        if (contextMenuItems.length == 0) {
            JMenuItem mnuAdd = new JMenuItem("ServerUsersNodeAdd");
            JMenuItem mnuMigrate = new JMenuItem("ServerUsersNodeMigrate");
            AbstractButton mnuRefresh = new JMenuItem("ServerUsersNodeRefresh");
            AbstractButton mnuViewTable = new JMenuItem("ServerUsersNodeView");

            mnuAdd.addActionListener(addAction);
            mnuMigrate.addActionListener(migrateAction);
            mnuRefresh.addActionListener(refreshAction);
            mnuViewTable.addActionListener(viewTableAction);

            mnuAdd.setEnabled(hasPrivileges);
            mnuMigrate.setEnabled(hasPrivileges);

            contextMenuItems = new Component[] { mnuAdd, mnuMigrate, mnuRefresh };
            LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(), contextMenuItems);
        }

        return contextMenuItems;
    }

    protected void addUserNode(Object userObject) {
        if (userObject instanceof User) {
            ServerUserNode node = new ServerUserNode(userObject, ((User) userObject).getName());
            // New children take the parent's flag so that their own menus match the parent's
            // access.
            node.setHasPrivileges(hasPrivileges);
            addSortedChild(node);
        }
    }

    @Override
    public boolean areChildrenCollated() {
        return true;
    }

    /**
     * Leaves hasPrivileges false when there is no session user or it has no properties.
     */
    private void determinePrivileges(Server server) {
        User user = server.getSessionUser();
        if (user != null) {
            UsrGrpProperties props = user.getProperties();
            if (props != null) {
                short access = props.getMaxAccess();
                // Full access or the user-management access bit grants privileges.
                if ( ((access & ~0) == -1) || ((access & 0x1000) == 0x1000) ) {
                    hasPrivileges = true;
                }
            }
        }
    }

    @Override
    public void willExpand() {
        // Null for a node built with the default constructor, in which case expansion does
        // nothing.
        Server server = (Server) getUserObject();
        if (server != null) {
            // Update the children
            User [] users = server.getUsers();

            // If the user cannot manage users, show only the session user.
            if (!hasPrivileges) {
                User current = server.getSessionUser();
                String sessionUser = current != null ? current.getName() : null;

                // The loop does not run when there is no session user, and it matches names
                // ignoring case. If no user matches, the children are left as they were.
                for (int i = 0; sessionUser != null && i < users.length; i++) {
                    if (users [i].getName().compareToIgnoreCase(sessionUser) == 0) {
                        updateChildrenToMatch(new User[] { users [i] }, ServerUserNode.class);
                        break;
                    }
                }
            } else {
                updateChildrenToMatch(users, ServerUserNode.class);
            }

            // Fill in the hasPrivileges information for each ServerUserNode
            // child
            CTreeNode [] children = getChildrenAsArray();
            // Reapplied to every user child, however it was created, so that each child's menus
            // follow this node's flag.
            for (int i = 0; i < children.length; i++) {
                if (children [i] instanceof ServerUserNode) {
                    ((ServerUserNode) children [i]).setHasPrivileges(hasPrivileges);
                }
            }
        }
    }

    @Override
    public void nodeRemoved() {
        // Unregistering stops the Server from calling back into a detached node. The instanceof
        // test already excludes null.
        if (userObject != null && userObject instanceof Server) {
            ((Server) userObject).removeServerListener(serverAdapter);
            serverAdapter = null;
        }
        super.nodeRemoved();
    }
}
