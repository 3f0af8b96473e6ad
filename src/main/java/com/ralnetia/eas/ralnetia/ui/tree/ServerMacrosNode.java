/*
 * Tree node that lists the macros of a Server or an Application and keeps that list current in two
 * ways. willExpand rebuilds the children from the owner's macro array. A listener registered in
 * the constructor adds or removes a single child whenever the owner reports a macro change. Items
 * on both menus go through shared Action objects back to the package methods here, which hand the
 * work to MacrosRequestHelper or UIFactory. nodeRemoved unregisters the listener.
 */
package com.ralnetia.eas.ralnetia.ui.tree;

import com.ralnetia.eas.client.intf.CMenuItem;
import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Macro;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.defs.event.ApplicationAdapter;
import com.ralnetia.eas.ralnetia.defs.event.ApplicationEvent;
import com.ralnetia.eas.ralnetia.defs.event.ServerAdapter;
import com.ralnetia.eas.ralnetia.defs.event.ServerEvent;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.MacrosRequestHelper;
import com.ralnetia.eas.ralnetia.ui.ResourceManager;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.i18n.LocalizeUtils;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JMenuItem;

public class ServerMacrosNode extends RalnetiaTreeNode
{
  private static String captionKey = "ServerMacros";

  /**
   * There is one Action per command, and the action-bar item and the context-menu item for a
   * command share it, so both menus reach the same node method.
   */
  Action newAction = new NewMacroAction(this, "new");
  Action showAction = new ShowMacrosAction(this, "show");
  Action refreshAction = new RefreshMacrosAction(this, "refresh");
  Action migrateAction = new MigrateMacrosAction(this, "migrate");
  Action delAllAction = new DeleteAllMacrosAction(this, "delall");

  /**
   * The constructor creates only the adapter that matches the user object's type and leaves the
   * other null. nodeRemoved unregisters whichever one is non-null.
   */
  ApplicationAdapter appAdapter = null;
  ServerAdapter serverAdapter = null;

  public ServerMacrosNode()
  {
    super(null, true, captionKey, ImageManager.SERVER_MACROS_16);
  }

  /**
   * A user object that is neither a Server nor an Application gets no listener, so its children
   * change only through willExpand.
   */
  public ServerMacrosNode(Object userObject)
  {
    super(userObject, true, captionKey, ImageManager.SERVER_MACROS_16);
    if (userObject instanceof Server) {
        Server server = (Server)userObject;
        serverAdapter = new ServerAdapter() {
            public void serverMacroAdded(ServerEvent e) {
                // Events whose auxiliary value is not a Macro are ignored, and this includes a
                // null value.
                if (e.getAuxilliary() instanceof Macro)
                    addMacro((Macro)e.getAuxilliary());
            }
            public void serverMacroRemoved(ServerEvent e) {
                if (e.getAuxilliary() instanceof Macro)
                    removeMacro((Macro)e.getAuxilliary());
            }
        };
        server.addServerListener(serverAdapter);
    }
    else if (userObject instanceof Application) {
        Application app = (Application)userObject;
        appAdapter = new ApplicationAdapter() {
            public void applicationMacroAdded(ApplicationEvent e) {
                if (e.getAuxilliary() instanceof Macro)
                    addMacro((Macro)e.getAuxilliary());
            }
            public void applicationMacroRemoved(ApplicationEvent e) {
                if (e.getAuxilliary() instanceof Macro)
                    removeMacro((Macro)e.getAuxilliary());
            }
        };
        app.addApplicationListener(appAdapter);
    }
  }

  /**
   * Any user object that is not an Application is cast to Server. updateChildrenToMatch then
   * brings the children in line with the returned array, using ServerMacroNode as the child class.
   */
  public void willExpand()
  {
    Macro[] macroDefs;
    if (getUserObject() instanceof Application) {
      Application app = (Application) getUserObject();
      macroDefs = app.getMacros();
    }
    else {
      Server server = (Server) getUserObject();
      macroDefs = server.getMacros();
    }

    updateChildrenToMatch(macroDefs, ServerMacroNode.class);
  }

  /**
   * The five items are built only while the cached array is empty. Later calls return that same
   * array, so each item receives its listener exactly once.
   */
  public Component[] getActionMenuItems() {
        if (actionMenuItems.length == 0) {
            
            AbstractButton newMacro = new CMenuItem("ServerMacrosNodeNew2", null, 1,this); 
            AbstractButton showMacros = new CMenuItem("ServerMacrosNodeShow2", null, 2,this);
            AbstractButton deleteMacros = new CMenuItem("ServerMacrosNodeDelete2", null, 3,this);
            AbstractButton migrateMacros = new CMenuItem("ServerMacrosNodeMigrate2", null, 4,this);
            AbstractButton refreshMacros = new CMenuItem("ServerMacrosNodeRefresh2", null, 5,this);

            newMacro.addActionListener(newAction);
            showMacros.addActionListener(showAction);
            deleteMacros.addActionListener(delAllAction);
            migrateMacros.addActionListener(migrateAction);
            refreshMacros.addActionListener(refreshAction);

            actionMenuItems = new Component[]{
                newMacro,
                showMacros,
                deleteMacros,
                migrateMacros,
                refreshMacros
            };
            // Localizing runs after the array is assigned, so it sees all five items.
            // personalizeMenuItems receives one flag per item, in the same order as the array.
            LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(),actionMenuItems);
            personalizeMenuItems(actionMenuItems, new boolean[] {true,true,true,true,true});
        }
        return actionMenuItems;
    }

  /**
   * Offers the same five commands as the action menu, as plain JMenuItems whose text starts out as
   * a resource key for localizeMenu. Unlike the action menu, no personalizeMenuItems call is made.
   */
  public Component[] getContextMenuItems() {
      if (contextMenuItems.length == 0) {
          JMenuItem newMacro = new JMenuItem("ServerMacrosNodeNew");
          JMenuItem showMacros = new JMenuItem("ServerMacrosNodeShow");
          JMenuItem deleteMacros = new JMenuItem("ServerMacrosNodeDelete");
          JMenuItem migrateMacros = new JMenuItem("ServerMacrosNodeMigrate");
          JMenuItem refreshMacros = new JMenuItem("ServerMacrosNodeRefresh");
          newMacro.addActionListener(newAction);
          showMacros.addActionListener(showAction);
          deleteMacros.addActionListener(delAllAction);
          migrateMacros.addActionListener(migrateAction);
          refreshMacros.addActionListener(refreshAction);
          contextMenuItems = new Component[]{
            newMacro,
            showMacros,
            deleteMacros,
            migrateMacros,
            refreshMacros
          };
          LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(),contextMenuItems);
      }
      return contextMenuItems;
  }

  /**
   * Called from the listener. The new child goes in at its sorted position instead of being
   * appended at the end.
   */
  void addMacro(Macro macroDef)
  {
    // server or app
    addSortedChild(new ServerMacroNode(macroDef));
  }

  /**
   * Removes the child whose user object matches the Macro carried by the removal event.
   */
  void removeMacro(Macro macroDef)
  {
    // server or app
    removeNodeAndNotify(getChildForUserObject(macroDef));
  }

  void newMacro()
  {
    MacrosRequestHelper.showNewMacroDialog(getUserObject());
  }

  /**
   * Picks the UIFactory overload for Application, and otherwise casts the user object to Server.
   */
  void refreshMacros()
  {
     if (getUserObject() instanceof Application)
        UIFactory.refreshMacros((Application)getUserObject());
      else
        UIFactory.refreshMacros((Server)getUserObject());
  }

  void showMacros()
  {
    MacrosRequestHelper.requestMacrosFrame(getUserObject());
  }

  void deleteAllMacros()
  {
    MacrosRequestHelper.deleteAllMacros(getUserObject());
  }

  void migrateMacros()
  {
    MacrosRequestHelper.showCopyAllDialog(getUserObject());
  }
  
  // ----------------------------------------------------
  // Overrides from RalnetiaTreeNode
  // ----------------------------------------------------

  public void nodeRemoved()
  {
     // Only the adapter that was registered is removed, and it is then nulled, so a second call
     // removes nothing more. super.nodeRemoved runs in every case, including when the user object
     // is null.
     if (userObject != null) 
      if ((userObject instanceof Server) && (serverAdapter != null)) {
                        ((Server)userObject).removeServerListener(serverAdapter);
                        serverAdapter = null;
                      }
                      else 
                      if ((userObject instanceof Application) && (appAdapter != null)) {
                        ((Application)userObject).removeApplicationListener(appAdapter);
                        appAdapter = null;
                      }
                      super.nodeRemoved();
  }
}
