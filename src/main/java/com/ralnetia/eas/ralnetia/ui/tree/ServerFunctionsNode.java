/*
 * Shows the functions of a Server or Application user object as a tree category node and keeps its
 * children in step with that owner. The one-argument constructor registers an adapter on the
 * owner, so function add and remove events add a sorted ServerFunctionNode child or remove the
 * matching one. nodeRemoved unregisters that adapter. willExpand rebuilds the children from the
 * owner's current function array. Both menus are built once and share five actions, which pass the
 * user object on to FunctionsRequestHelper or UIFactory.
 */
package com.ralnetia.eas.ralnetia.ui.tree;

import com.ralnetia.eas.client.intf.CMenuItem;
import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Function;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.defs.event.ApplicationAdapter;
import com.ralnetia.eas.ralnetia.defs.event.ApplicationEvent;
import com.ralnetia.eas.ralnetia.defs.event.ServerAdapter;
import com.ralnetia.eas.ralnetia.defs.event.ServerEvent;
import com.ralnetia.eas.ralnetia.ui.FunctionsRequestHelper;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.ResourceManager;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.i18n.LocalizeUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JMenuItem;

/**
 * A node that represents the category of functions on a server or application.
 * The category entitles 'functions'.
 */
public class ServerFunctionsNode extends RalnetiaTreeNode {
  /**
   * Static caption key that both constructors pass to the base node, so every instance starts with
   * the same caption.
   */
  private static String captionKey = "ServerFunctions";
  /**
   * Kept so nodeRemoved can unregister the exact adapter instance registered in the constructor;
   * it stays null unless the user object is a Server.
   */
  private ServerAdapter serverAdapter = null;
  private ApplicationAdapter    appAdapter  = null;


  /**
   * These actions are shared by the action menu and the context menu, so an item in either menu
   * runs the same method.
   */
  Action newAction = new AbstractAction("new"){
    public void actionPerformed(ActionEvent evt){
      newFunction();
    }
  };
  Action showAction = new AbstractAction("show"){
    public void actionPerformed(ActionEvent evt){
      showFunctions();
    }
  };
  Action refreshAction = new AbstractAction("refresh"){
    public void actionPerformed(ActionEvent evt){
      refreshFunctions();
    }
  };
  Action migrateAction = new AbstractAction("migrate"){
    public void actionPerformed(ActionEvent evt){
      migrateFunctions();
    }
  };
  Action delAllAction = new AbstractAction("delall"){
    public void actionPerformed(ActionEvent evt){
      deleteAllFunctions();
    }
  };



  /**
   * Passes a null user object, so no listener is registered and nodeRemoved has nothing to
   * unregister.
   */
  public ServerFunctionsNode() {
    super(null,false, captionKey, ImageManager.SERVER_FUNCTIONS_16);
  }

  public ServerFunctionsNode(Object userObject) {
    super( userObject, true, captionKey, ImageManager.SERVER_FUNCTIONS_16);

    // Only a Server or an Application gets a listener; for any other user object the node does not
    // follow function changes.
    if(userObject instanceof Server) {
      ((Server)userObject).addServerListener(serverAdapter = new ServerAdapter() {
          public void serverFunctionAdded(ServerEvent event) {
            // Events whose auxiliary object is not a Function are ignored.
            if(event.getAuxilliary() instanceof Function)
              addFunction( (Function)event.getAuxilliary() );
          }
          public void serverFunctionRemoved(ServerEvent event) {
            if(event.getAuxilliary() instanceof Function)
              removeFunction( (Function)event.getAuxilliary() );
          }
      });
    }
    else if(userObject instanceof Application) {
      ((Application)userObject).addApplicationListener(appAdapter = new ApplicationAdapter() {
          public void applicationFunctionAdded(ApplicationEvent event) {
            if(event.getAuxilliary() instanceof Function)
              addFunction( (Function)event.getAuxilliary() );
          }
          public void applicationFunctionRemoved(ApplicationEvent event) {
            if(event.getAuxilliary() instanceof Function)
              removeFunction( (Function)event.getAuxilliary() );
          }
      });

    }
  }

  /**
   * Any user object that is not a Server is cast to Application here, so the node relies on being
   * given one of those two types.
   */
  public void willExpand() {
    Function functions[];
    if(getUserObject() instanceof Server) 
       functions = ((Server)getUserObject()).getFunctions();
    else 
       functions = ((Application)getUserObject()).getFunctions();
    // Reconciles the existing children with the fetched array, using ServerFunctionNode as the
    // child type.
    updateChildrenToMatch(functions, ServerFunctionNode.class);
  }

  public Component[] getActionMenuItems() {
    // The items are built only while the cached array is empty. Later calls return the same
    // components, so each listener is attached only once.
    if (actionMenuItems.length == 0) {
      
      AbstractButton newItem = new CMenuItem("ServerFunctionsNodeNew2",
          null,1,this);
      AbstractButton showItem = new CMenuItem("ServerFunctionsNodeShow2",
          null,2,this);
      AbstractButton deleteItem = new CMenuItem("ServerFunctionsNodeDelete2",
          null,3,this);
      AbstractButton migrateItem = new CMenuItem("ServerFunctionsNodeMigrate2",
          null,4,this);
      AbstractButton refreshItem = new CMenuItem("ServerFunctionsNodeRefresh2",
          null,5,this);

      // Unlike its caption key suggests, the delete item runs delAllAction, which removes every
      // function of the owner.
      newItem.addActionListener(newAction);
      showItem.addActionListener(showAction);
      deleteItem.addActionListener(delAllAction);
      migrateItem.addActionListener(migrateAction);
      refreshItem.addActionListener(refreshAction);
      
      actionMenuItems = new Component[]{newItem, showItem, deleteItem, migrateItem, refreshItem};
           LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(), 
            actionMenuItems);
      // All five flags are true, so personalization is asked to enable every item.
      personalizeMenuItems(actionMenuItems, 
          new boolean[] {true, true, true, true, true});
    }
    return actionMenuItems;
  }

  public Component[] getContextMenuItems() {
    if(contextMenuItems.length == 0) {
      AbstractButton newItem = new JMenuItem("ServerFunctionsNodeNew");
      AbstractButton showItem = new JMenuItem("ServerFunctionsNodeShow");
      AbstractButton deleteItem = new JMenuItem("ServerFunctionsNodeDelete");
      AbstractButton migrateItem = new JMenuItem("ServerFunctionsNodeMigrate");
      AbstractButton refreshItem = new JMenuItem("ServerFunctionsNodeRefresh");

      newItem.addActionListener(newAction);
      showItem.addActionListener(showAction);
      deleteItem.addActionListener(delAllAction);
      migrateItem.addActionListener(migrateAction);
      refreshItem.addActionListener(refreshAction);

      // Here refresh comes before migrate, which is the reverse of the action menu order.
      contextMenuItems = new Component[]{newItem, showItem, deleteItem, refreshItem, migrateItem};
      LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(), 
        contextMenuItems);
    }
    return contextMenuItems;
  }


  void addFunction(Function function) {
    // The child is inserted at its sorted position rather than appended, so live additions keep
    // the same order as the children built by willExpand.
    addSortedChild( new ServerFunctionNode(function) );
  }
  void removeFunction(Function function) {
    // Finds the child whose user object is this function and removes it with a notification.
    removeNodeAndNotify( getChildForUserObject(function) );
  }

  void newFunction() {
    FunctionsRequestHelper.showNewFunctionDialog(getUserObject());
  }
  /**
   * Chooses the UIFactory overload from the runtime type; anything that is not an Application is
   * cast to Server.
   */
  void refreshFunctions() {
    if(getUserObject() instanceof Application) 
      UIFactory.refreshFunctions( (Application)getUserObject() );
    else 
      UIFactory.refreshFunctions( (Server)getUserObject() );
  }
  void showFunctions() {
    FunctionsRequestHelper.requestFunctionsFrame( getUserObject() );
  }
  void deleteAllFunctions() {
    FunctionsRequestHelper.deleteAllFunctions( getUserObject() );
  }
  void migrateFunctions() {
    FunctionsRequestHelper.showCopyAllDialog( getUserObject() );
  }


  /**
   * Unregisters the adapter and clears the field before base cleanup, so the owner holds no
   * reference back to the removed node.
   */
  public void nodeRemoved() {
    if(userObject != null) {
      if(userObject instanceof Server) {
        ((Server)userObject).removeServerListener( serverAdapter );
        serverAdapter = null;
      }
      else if(userObject instanceof Application) {
        ((Application)userObject).removeApplicationListener( appAdapter );
        appAdapter = null;
      }
    }
    super.nodeRemoved();
  }
}
