package com.ralnetia.eas.admin.client.tree;

import com.ralnetia.eas.admin.client.Server;

/**
 * Tree node for one server; its properties node and user-list container are created lazily on
 * first expand.
 */
public class ServerTreeNode extends AdminTreeNode {

    // constructors
    public ServerTreeNode() {
        super(new com.ralnetia.eas.admin.client.Server(), true, true, imageName);
    }

    public ServerTreeNode(Object o) {
        super(o, true, true, imageName);
    }

    public ServerTreeNode(Server server) {
        super(server, server.getName(), true, imageName);
    }

    // method overrides
    public void willExpand() {

        // The count check makes repeat expands a no-op, so the children are added only once.
        if (getChildCount() == 0) {
            add(new ServerPropertiesNode(getUserObject()));
            add(new UsersContainerNode(getUserObject()));
        }
    }

    private static String imageName = "images/server16.gif";
}
