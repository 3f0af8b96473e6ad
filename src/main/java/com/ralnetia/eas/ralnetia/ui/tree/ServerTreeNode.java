/*
 * Tree node for one server. Its nine child nodes are created on expansion, but only once the
 * server reports a platform. A server listener clears the children on disconnect, so the next
 * expansion rebuilds them. The listener is installed at construction and again whenever
 * setContextInformation swaps in the server from UIFactory. nodeRemoved unregisters it. Menus come
 * from ServerTreeNodeMenu.
 */
package com.ralnetia.eas.ralnetia.ui.tree;

import com.ralnetia.eas.ralnetia.defs.DefaultServer;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.defs.event.ServerAdapter;
import com.ralnetia.eas.ralnetia.defs.event.ServerEvent;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.ui.ctree.CTreeNode;

import java.awt.Component;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

// ===============================
// ServerTreeNode
// ===============================

public class ServerTreeNode extends RalnetiaTreeNode
{
  /**
   * Holds the listener that was registered on the current Server so that nodeRemoved can
   * unregister it. It stays null when the user object is not a Server.
   */
  private ServerAdapter serverAdapter =null;
  public ServerTreeNode()
  {
    // object required to fully construct object in
    // context data does not yet exist, so create value
    super(new DefaultServer(), true, true, ImageManager.SERVER_16);
    initCtors();
  }

  /**
   * userObject must be non-null, because its toString supplies the caption.
   */
  public ServerTreeNode(Object userObject)
  {
    // needed in case this is a non-Server object for some reason
    super(userObject, userObject.toString(), true, ImageManager.SERVER_16);
    initCtors();
  }

  public ServerTreeNode(Server server)
  {
    super(server, server.getName(), true, ImageManager.SERVER_16);
    initCtors();
  }

  /**
   * Shared by all three constructors. It enables the custom view, marks the node as draggable and
   * registers the server listener.
   */
  private void initCtors()
  {
    setCustomViewEnabled(true);
    draggable = true;

    installListeners();
  }

  protected void installListeners()
  {
    // Only Server user objects get a listener. For any other type the adapter field keeps its
    // current value.
    if (userObject != null && userObject instanceof Server)
    {
            ((Server)userObject).addServerListener(serverAdapter = new ServerAdapter()
            {
              public void serverConnected(ServerEvent ee)
              {
              }

              // Removing every child on disconnect leaves getChildCount at 0, which lets
              // willExpand build a fresh set once the platform is known again.
              public void serverDisconnected(ServerEvent ee)
              {
                removeChildrenNodeAndNotify(true);
              }
            });
    }
  }

  public void willExpand()
  {
    Object ud = getUserObject();

    Object properties = null;
    // A null platform, or a user object that is not a Server, leaves the node without children for
    // this expansion.
    if (ud instanceof Server)
      properties = ((Server)ud).getPlatform();

    // children are only added once the server platform is known
    if (properties != null)
    {
      // The zero-count check keeps the fixed set of nine children from being added twice. Their
      // order here is the order they appear under the server.
      if (getChildCount() == 0)
      {
            
           addNodeAndNotify(new ServerPropertiesNode(ud));
           addNodeAndNotify(new ServerSessionsNode(ud));
           addNodeAndNotify(new ServerLocksNode(ud));          
           addNodeAndNotify(new LockedObjectsNode(ud));
           addNodeAndNotify(new ServerVariablesNode(ud));
           addNodeAndNotify(new ServerMacrosNode(ud));
           addNodeAndNotify(new ServerFunctionsNode(ud));
           addNodeAndNotify(new ApplicationsContainerNode(ud));
           addNodeAndNotify(new ServerSecurityNode(ud));
      }
    }
  }

  public Component[] getActionMenuItems()
  {
      return ServerTreeNodeMenu.getActionMenuItems(this);
  }

  public Component[] getContextMenuItems() {
     return ServerTreeNodeMenu.getContextMenuItems(this);
  }

  public void dragOver(DropTargetDragEvent e) {
    super.dragOver(e);
  }

  public void drop(DropTargetDropEvent e) {
    super.drop(e);
  }

  /**
   * Looks up the server by the node's caption, replaces the user object with it, and then
   * registers a listener on that new object.
   */
  public void setContextInformation(String[][] context)
  {
    setUserObject(UIFactory.getServerInstance(caption));

    installListeners();
  }

  // ===============================
  // CTreeNode implementation overrides
  // ===============================

  public void nodeRemoved()
  {

    // Unregisters only when both a Server user object and a stored adapter exist, then clears the
    // field so a repeat call skips this step.
    if (userObject != null && userObject instanceof Server && serverAdapter != null)
      {
        ((Server) userObject).removeServerListener(serverAdapter);
        serverAdapter = null;
      }

      super.nodeRemoved();
  }
  
  /**
   * Returns false for every node passed in.
   */
  public boolean updateChildOrder(CTreeNode node) {
    return false;
    }
}
