/*
 * Adds a servers container node under the tree model's root and places one server node beneath it,
 * built from the server name of the current login; ObjectFactory.createServer returns the already
 * registered Server for that name if one exists, so repeated population shares the same Server
 * object.
 */
package com.ralnetia.eas.admin.client;

import com.ralnetia.eas.admin.client.tree.ServerTreeNode;
import com.ralnetia.eas.admin.client.tree.ServersContainerNode;
import com.ralnetia.eas.client.manager.LoginManager;
import com.ralnetia.eas.ui.ctree.CTreeModel;
import com.ralnetia.eas.ui.ctree.CTreeNode;

public class ConsoleTreeHandler {
  public void populateTree(CTreeModel treeModel) {
    CTreeNode containerNode;
    ServerTreeNode[] serverTreeNodes;
    Server server;
    containerNode = new ServersContainerNode(null);

    // Only the server of the current login is placed under the container node
    server = ObjectFactory.createServer(LoginManager.getLoginInstance().getServer());
    serverTreeNodes=new ServerTreeNode[1];
    serverTreeNodes[0]=new ServerTreeNode(server);

    Object rootObject = treeModel.getRoot();
    // If the root is not a CTreeNode, nothing is attached and the built nodes are dropped.
    if (rootObject instanceof CTreeNode) {
      CTreeNode root = (CTreeNode)rootObject;
      root.add(containerNode);
      for (int i = 0; i < serverTreeNodes.length; i++) {
         containerNode.add((CTreeNode)serverTreeNodes[i]);
      }
    }
  }

}
