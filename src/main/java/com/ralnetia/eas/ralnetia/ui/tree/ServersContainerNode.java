package com.ralnetia.eas.ralnetia.ui.tree;

import com.ralnetia.eas.client.manager.LoginManager;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.ResourceManager;
import com.ralnetia.eas.ralnetia.ui.factory.FactoryEvent;
import com.ralnetia.eas.ralnetia.ui.factory.FactoryListener;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.ui.ctree.CTreeNode;
import com.ralnetia.eas.ui.ctree.CTreeRootNode;

import java.awt.Component;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JMenuItem;

/**
 * Top-level node holding one child per server. It listens to the UI factory for servers being
 * added or removed.
 */
public class ServersContainerNode extends RalnetiaTreeNode implements FactoryListener {
    private static String captionKey = "RalnetiaServers";

    private AbstractAction refreshAction = new RefreshServersAction(this);

    /**
     * Registration comes before the refresh, so the servers that the refresh reports reach this
     * node.
     */
    public ServersContainerNode() {
        super(null, true, captionKey, ImageManager.SERVERS_16);

        // Register as a listener for the UI factory.
        UIFactory.addFactoryListener(this);

        // Refresh the server list.
        UIFactory.refreshServerList();
    }

    public ServersContainerNode(Object userObject) {
        super(userObject, true, captionKey, ImageManager.SERVERS_16);

        // Register as a listener for the UI factory.
        UIFactory.addFactoryListener(this);

        // Refresh the server list.
        UIFactory.refreshServerList();
    }

    @Override
    public Component[] getContextMenuItems() {
        if (contextMenuItems.length == 0) {
            // A single refresh item, built once on the first call and then cached.
            contextMenuItems = new Component[1];

            AbstractButton mnuRefresh = new JMenuItem("ServersRefresh");

            mnuRefresh.addActionListener(refreshAction);

            contextMenuItems [0] = mnuRefresh;
            LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(), contextMenuItems);
        }

        return contextMenuItems;
    }

    public void serverAdded(String server, String userName) {
        // If the server was added by the current user, add it to the display ...
        if ((LoginManager.getLoginInstance().getUserName().compareToIgnoreCase(userName)) == 0) {
            Server serverInstance = UIFactory.getServerInstance(server);
            ServerTreeNode node = new ServerTreeNode(serverInstance);
            addSortedChild(node);
        }
    }

    public void serverDeleted(String server, String userName) {
        // If a server has been deleted, remove it from the display
        int len = getChildCount();
        // Children are matched by caption, ignoring case, and only the first match is removed.
        for (int i = 0; i < len; i++) {
            CTreeNode node = (CTreeNode) getChildAt(i);
            String nodeCaption = node.getCaption();
            if (nodeCaption.compareToIgnoreCase(server) == 0) {
                ((CTreeRootNode) getRoot()).getModel().removeNodeFromParent(node);
                // Stops at once, since removing a child shifts the later indices.
                break;
            }
        }
    }

    /**
     * Adds a ServerTreeNode for the server instance carried by the event,
     * unless a node for it already exists.
     *
     * @param event The associated factory event.
     */
    @Override
    public void serverAdded(FactoryEvent event) {
        Object userObject = event.getSource();
        if (userObject != null && userObject instanceof Server) {
            // Skip servers that already have a node.
            CTreeNode node = getChildForUserObject(userObject);
            // Duplicate events for one server therefore leave a single node.
            if (node == null) {
                addSortedChild(new ServerTreeNode((Server) userObject));
            }
        }
    }

    @Override
    public void serverRemoved(FactoryEvent event) {
        // Removes the child whose user object is the event source.
        removeNodeAndNotify(event.getSource());
    }

    /**
     * Ignored for the servers container.
     *
     * @param event The associated factory event.
     */
    @Override
    public void groupRefreshed(FactoryEvent event) {
    }

    /**
     * Ignored for the servers container.
     *
     * @param event The associated factory event.
     */
    @Override
    public void userRefreshed(FactoryEvent event) {
    }
}
