/*
 * Container node that lists a server's users as UserNode leaves and keeps them in step with the
 * Server object. When built around a Server, it registers a listener whose add, rename and remove
 * handlers act only after the first willExpand has loaded children; until then, willExpand reads
 * the server list fresh. The static supervisor flag is fetched during that construction and shared
 * by every instance and by UserNode, where it gates the Add User and Delete entries.
 */
package com.ralnetia.eas.admin.client.tree;

import com.ralnetia.eas.admin.DefaultAdminUser;
import com.ralnetia.eas.admin.client.ResourceManager;
import com.ralnetia.eas.admin.client.Server;
import com.ralnetia.eas.admin.client.User;
import com.ralnetia.eas.admin.event.AdminServerAdapter;
import com.ralnetia.eas.admin.event.AdminServerEvent;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.ui.ctree.CTreeModel;
import com.ralnetia.eas.ui.ctree.CTreeNode;
import com.ralnetia.eas.ui.ctree.CTreeRootNode;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JMenuItem;

public class UsersContainerNode extends AdminTreeNode {

    public UsersContainerNode() {
        super(null, true, captionKey, imageName);
    }

    public UsersContainerNode(Object o) {
        super(o, true, captionKey, imageName);

        if (o instanceof Server) {
            // create a server listener to track events
            Server server = (Server)o;
            server.addServerListener(new AdminServerAdapter() {
                public void serverUserAdded(AdminServerEvent ase) {
                    Object o = ase.getAuxilliary();
                    // Events before the first expand are ignored; the user then arrives with the
                    // rest when willExpand reads the server list.
                    if (bExpanded) {
                        if (o instanceof User) {
                            // add the user to the server
                            UserNode ln = new UserNode((User)o);
                            // UserNode(User) allows children, so the node is made a leaf before it
                            // is inserted in sorted place.
                            ln.setAllowsChildren(false);
                            addSortedChild(ln);
                        }
                    }
                }

                public void serverUserRenamed(AdminServerEvent ase) {
                    if (bExpanded) {
                        Object o = ase.getAuxilliary();

                        // find the child
                        CTreeNode ctn = getChildForUserObject(o);
                        // Only the caption changes and nodeChanged repaints it; the node keeps its
                        // current position among its siblings and is not re-sorted.
                        if (ctn != null) {
                            // change the name of the node
                            ctn.setCaption(((DefaultAdminUser)o).getName());

                            // nodeChanged method
                            Object r = getRoot();
                            if (r instanceof CTreeRootNode) {
                                CTreeRootNode ctrn = (CTreeRootNode)r;
                                CTreeModel stm = ctrn.getModel();
                                if (stm != null)
                                    stm.nodeChanged(ctn);
                            }
                        }
                    }
                }

                public void serverUserRemoved(AdminServerEvent ase) {
                    if (bExpanded) {
                        Object o = ase.getAuxilliary();
                        // find the child
                        CTreeNode ctn = getChildForUserObject(o);
                        // Removal goes through the root's model, so the tree view is told which
                        // node disappeared.
                        if (ctn != null) {
                            // remove the node from the tree
                            Object r = getRoot();
                            ((CTreeRootNode)r).getModel().removeNodeFromParent(ctn);
                        }
                    }
                }
            }); // end add listener

            // isSupervisor is static, so the answer fetched by the most recently built
            // Server-backed container is the one every node sees.
            isSupervisor = UserRequestHelper.requestIsSupervisor();
        }
    }

    public void willExpand() {

        // Children already present means the users were loaded on an earlier expand, so only the
        // flag is set.
        if (getChildCount() != 0) {
            bExpanded = true;
            return;
        }

        Object o = getUserObject();
        Server server = null;
        if (o instanceof Server)
            server = (Server)o;
        else {
            // Without a Server there is nothing to list, but the node still counts as expanded.
            bExpanded = true;
            return;
        }

        ArrayList list = server.getUserList();

        for (int i = 0; i < list.size(); i++) {
            User user = (User)list.get(i);
            UserNode unode = new UserNode(user);
            unode.setAllowsChildren(false);
            addSortedChild(unode);
        }

        // Set last, after loading, so listener events are mirrored from this point on.
        bExpanded = true;
    }

    /**
     * Read by UserNode to enable Delete and to pass along with the user properties request.
     */
    public static boolean getSupervisor() {
        return isSupervisor;
    }

    // override the getMenuItems() method
    public Component[] getContextMenuItems() {

        // The menu is built once and cached; the Add User entry is enabled only if isSupervisor
        // was true at that first build.
        if (contextMenuItems.length == 0) {

            int i = 0;
            contextMenuItems = new Component[1];

            // create a menu item in the admin resources
            JMenuItem mi = new JMenuItem("AddAdminUser");
            if (isSupervisor)
                mi.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        UserRequestHelper.requestAddUser(getUserObject());
                    }
                });
            else
                mi.setEnabled(false);
            contextMenuItems[i++] = mi;
            
            LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(), contextMenuItems);            
        }

        return contextMenuItems;
    }

    private boolean bExpanded = false;

    private static boolean isSupervisor = false;

    private static String imageName = "images/serverusers16.gif";
    private static String captionKey = "AdminServerUsers";
}
