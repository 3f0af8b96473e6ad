/*
 * A tree node for an application that fills in its fixed set of child nodes when expanded and
 * stays in step with the application and its server through two listeners. Renames update the
 * caption and the action menu. A server disconnect clears the children, so the next expansion
 * rebuilds them once the server is connected again. The context information pair records the
 * server name so setContextInformation can find the application again by server and caption and
 * re-register the listeners. nodeRemoved unregisters both listeners before the base cleanup.
 */
package com.ralnetia.eas.ralnetia.ui.tree;

import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.defs.event.ApplicationAdapter;
import com.ralnetia.eas.ralnetia.defs.event.ApplicationEvent;
import com.ralnetia.eas.ralnetia.defs.event.ServerAdapter;
import com.ralnetia.eas.ralnetia.defs.event.ServerEvent;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.ui.ctree.CTreeNode;

import java.awt.Component;

public class ApplicationTreeNode extends RalnetiaTreeNode {
    private static String captionKey = "UnknownKey";

    /**
     * Reacts to renames and deletions of the application this node was registered with.
     */
    ApplicationAdapter appAdapter = new ApplicationAdapter() {
        public void applicationRenamed(ApplicationEvent event) {
            Application app = event.getApplication();
            // A rename event can come from an Application that is no longer the user object, for
            // instance after setContextInformation swaps it in without removing the old
            // registration. That adapter is dropped here.
            if (app != getUserObject())
            {
                app.removeApplicationListener(this);
            }
            else
            {
                setCaption(app.getName());
                ApplicationTreeNode.super.broadcastNodeChanged();
            }
            
            // The action menu is renamed on both branches, including when the event came from
            // another application.
            ApplicationTreeNodeMenu.renameActionMenuItems(ApplicationTreeNode.this);
        }

        public void applicationDeleted(ApplicationEvent event) {
            event.getApplication().removeApplicationListener(this);
        }
    };

    /**
     * Clearing the children on disconnect leaves getChildCount at zero, so willExpand adds the
     * child nodes again after reconnecting.
     */
    ServerAdapter serverAdapter = new ServerAdapter() {
        public void serverDisconnected(ServerEvent event) {
            // remove children nodes
            removeChildrenNodeAndNotify(true);
        }
    };

    public ApplicationTreeNode() {
        super(null, captionKey, true, ImageManager.APPLICATION_16);
        setCustomViewEnabled(true);

        this.installListeners();
        
        draggable = true;
    }

    /**
     * The caption comes from toString here, while an Application argument selects the next
     * constructor, which uses getName.
     */
    public ApplicationTreeNode(Object userObject) {
        super(userObject, userObject.toString(), true, ImageManager.APPLICATION_16);
        setCustomViewEnabled(true);

        this.installListeners();
        
        draggable = true;
    }

    public ApplicationTreeNode(Application userObject) {
        super(userObject, userObject.getName(), true, ImageManager.APPLICATION_16);
        setCustomViewEnabled(true);

        this.installListeners();
        
        draggable = true;
    }

    /**
     * Only an Application user object gets listeners, and both the application and its server are
     * watched. The constructors and setContextInformation call this.
     */
    protected void installListeners() {
        if ((userObject != null) && (userObject instanceof Application)) {
            ((Application) userObject).addApplicationListener(appAdapter);

            // hook up to the server so our children are removed if it gets
            // disconnected
            ((Application) userObject).getServer().addServerListener(serverAdapter);
        }
    }

    public void willExpand() {
        Server server = null;
        if (userObject instanceof Application) {
            server = ((Application) userObject).getServer();
            // A disconnected server triggers a login through UIFactory.connectServer before any
            // children are added.
            if (!server.isConnected()) {
                // get user to log in to server
                UIFactory.connectServer(server.getName());
            }
            // Connection is checked again because the login may not succeed. Children are added
            // only when none exist, so repeated expansion does not duplicate them. The eleven
            // nodes appear in the order added, each sharing this node's user object.
            if (server.isConnected() && (getChildCount() == 0)) {
                // add all children subnodes
                addNodeAndNotify(new ApplicationPropertiesNode(getUserObject()));
                addNodeAndNotify(new ApplicationSessionsNode(getUserObject()));
                addNodeAndNotify(new ApplicationLocksNode(getUserObject()));
                addNodeAndNotify(new LockedObjectsNode(getUserObject()));
                addNodeAndNotify(new ApplicationVariablesNode(getUserObject()));
                addNodeAndNotify(new ServerMacrosNode(getUserObject()));
                addNodeAndNotify(new ServerFunctionsNode(getUserObject()));
                addNodeAndNotify(new CalcScriptsContainerNode(getUserObject()));
                addNodeAndNotify(new ReportScriptsContainerNode(getUserObject()));
                addNodeAndNotify(new RulesObjectsContainerNode(getUserObject()));
                addNodeAndNotify(new DatabasesContainerNode(getUserObject()));
            }
        }
    }

    public Component[] getActionMenuItems() {

        return ApplicationTreeNodeMenu.getActionMenuItems(this);
    }

    public Component[] getContextMenuItems() {

        return ApplicationTreeNodeMenu.getContextMenuItems(this);
    }

    /**
     * Returns a single pair, for example {"server", "s1"}, which setContextInformation reads back.
     */
    public String[][] getContextInformation() {
        Application app = (Application) getUserObject();
        String results[][] = {
                {"server", app.getServer().getName()}};
        return results;
    }

    public void setContextInformation(String[][] contextInfo) {
        // The first row's key must match "server" ignoring case. Given {{"server","s1"}} and
        // caption Sample, the application is located with ("s1", "Sample") and listeners are
        // installed on it.
        if ((contextInfo.length >= 1) && (contextInfo[0][0].compareToIgnoreCase("server") == 0)) {
            setUserObject(UIFactory.locateApplication(contextInfo[0][1], caption));
            installListeners();
        }
    }

    /**
     * Gives "server:application" using the server's toString, or an empty string for a
     * non-Application user object.
     */
    public String getContextCaption() {
        String caption = "";
        if (userObject instanceof Application) {
            Application app = (Application) userObject;
            caption = app.getServer() + ":" + app.getName();
        }
        return caption;
    }

    /**
     * Both adapters are removed before the base cleanup so the removed node stops receiving
     * events.
     */
    public void nodeRemoved() {
        if ((userObject != null) && (userObject instanceof Application)) {
            ((Application) userObject).removeApplicationListener(appAdapter);
            ((Application) userObject).getServer().removeServerListener(serverAdapter);
        }
        super.nodeRemoved();
    }

    /**
     * Answers false whatever node is passed.
     */
    public boolean updateChildOrder(CTreeNode nodeToMove) {
        return false;
    }
}
