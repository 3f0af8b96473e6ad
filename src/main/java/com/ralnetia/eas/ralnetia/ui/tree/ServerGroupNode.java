package com.ralnetia.eas.ralnetia.ui.tree;

import com.ralnetia.eas.client.intf.CMenuItem;
import com.ralnetia.eas.client.intf.CSeparator;
import com.ralnetia.eas.ralnetia.defs.Group;
import com.ralnetia.eas.ralnetia.defs.User;
import com.ralnetia.eas.ralnetia.defs.UsrGrpProperties;
import com.ralnetia.eas.ralnetia.defs.event.GroupAdapter;
import com.ralnetia.eas.ralnetia.defs.event.GroupEvent;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.ResourceManager;
import com.ralnetia.eas.ralnetia.ui.UsrGrpRequestHelper;
import com.ralnetia.eas.ralnetia.ui.dlgs.GroupCopyDialog;
import com.ralnetia.eas.ralnetia.ui.dlgs.GroupRenameDialog;
import com.ralnetia.eas.ralnetia.ui.factory.FactoryAdapter;
import com.ralnetia.eas.ralnetia.ui.factory.FactoryEvent;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.i18n.LocalizeUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

/**
 * A node that represents a Server Group in the UI tree.
 * This class provides a manner of performing actions on the server group,
 * such as properties, copy, edit, rename, delete.
 */
public class ServerGroupNode extends RalnetiaTreeNode {
  private static final String COPY2_KEY = "ServerGroupNodeCopy2";
  private static final String RENAME2_KEY = "ServerGroupNodeRename2";
  private static final String DELETE2_KEY = "ServerGroupNodeDelete2";
  private static final String EDIT2_KEY = "ServerGroupNodeEdit2";
  private static String captionKey = "UnknownKey";
  
  /** Flag to message if user access has been retrieved. */
  private boolean accessRetrieved = false;
  /** User access on this group. */
  private short userAccess = 0;
  /** True if the user can edit this group.*/
  private boolean canEdit = true;

  //the menu items that are shown to the user
  private JMenuItem rename = new JMenuItem("ServerGroupNodeRename");
  private JMenuItem delete = new JMenuItem("ServerGroupNodeDelete");
  private JMenuItem edit   = new JMenuItem("ServerGroupNodeEdit");
  private JMenuItem copy   = new JMenuItem("ServerGroupNodeCopy");

  private GroupAdapter  groupAdapter = new GroupAdapter() {
          public void groupRenamed(GroupEvent e) {
            Group group = e.getGroup();

            // The node only renames itself when the event concerns its own group; the action menu
            // texts are relocalized for every rename event.
            if(group == getUserObject()) {
                setCaption( group.getName() );
                ServerGroupNode.super.broadcastNodeChanged();
            }
            localizeActionMenuItems();
          }
  };
  
  private FactoryAdapter adapter = new FactoryAdapter() {
    public void groupRefreshed(FactoryEvent evt) {
      // since group are sorted by name, get their name for comparison
      if (String.valueOf(evt.getSource()).equalsIgnoreCase(
              ((Group)userObject).getName())) {
        // this group is refreshed so get the user access again
        accessRetrieved = false;
      }
    }
  };

  // ----------------------------------
  // Action menu items
  // ----------------------------------
  private CMenuItem copyActionItem =  new CMenuItem(COPY2_KEY,null,1, this);
  private AbstractAction copyAction = new AbstractAction("copyGroup"){
    public void actionPerformed(ActionEvent evt){
      GroupCopyDialog.showDialog(getUserObject());
    }
  };

  private CMenuItem renameActionItem =  new CMenuItem(RENAME2_KEY,null,2, this);
  private AbstractAction renameAction = new AbstractAction("renameGroup"){
    public void actionPerformed(ActionEvent evt){
      GroupRenameDialog.showDialog(getUserObject());
    }
  };

  private CMenuItem deleteActionItem =  new CMenuItem(DELETE2_KEY,null,3, this);
  private AbstractAction deleteAction = new AbstractAction("deleteGroup"){
    public void actionPerformed(ActionEvent evt){
      UsrGrpRequestHelper.requestDeleteGroup(getUserObject());
    }
  };

  /**
   * Position 7 is passed for edit while the others use 1 to 3 and the separator 4.
   */
  private CMenuItem editActionItem =  new CMenuItem(EDIT2_KEY,null,7, this);
  private AbstractAction editAction = new AbstractAction("editGroup"){
    public void actionPerformed(ActionEvent evt){
      UsrGrpRequestHelper.requestGroupProperties(getUserObject(), false);
    }
  };

  // --
  public ServerGroupNode() {
    // the user object is null ... this is a default node with no user object
    super(null, captionKey , false, ImageManager.GROUP_16);
  }

  public ServerGroupNode(Object userObject) {
    // the name will be supplied by Group; retrieve it
    super(userObject, userObject.toString() , false, ImageManager.GROUP_16);
    // listen for updates to that group
    installListeners();
  }

  public ServerGroupNode( Object userObject, String name ){
    super( userObject, name , false, ImageManager.GROUP_16);
    installListeners();
  }

  protected void installListeners() {
    // Listeners are installed only for a Group user object; the default constructor installs none.
    if(userObject != null && userObject instanceof Group) {
      ((Group)userObject).addGroupListener( groupAdapter );
      UIFactory.addFactoryListener(adapter);
    }
  }

  /**
   * Supervisors return early, leaving canEdit as it was. Otherwise the access is fetched once
   * until a refresh clears the flag.
   */
  private void determinePrivilege()  {
    if(userObject != null && userObject instanceof Group) {
      User user = ((Group)userObject).getServer().getSessionUser();
      if (user != null) {
        UsrGrpProperties props = user.getProperties();
        if (null != props) {
          if (props.isSupervisor())
            // our work here is done
            return;
          if (!accessRetrieved) {
            // get user access
            userAccess = UIFactory.getUserAccess(userObject).getAccess();
            accessRetrieved = true;
          }
          // get maxaccess
          short maxaccess = props.getMaxAccess();
          // x & ~0 equals x, so this holds when userAccess is -1 and the maximum access is not -1.
          // canEdit is set to false when this holds and back to true otherwise.
          if (((userAccess & ~0) == -1)
                  && ((maxaccess & ~0) != -1)) {
            canEdit = false;
          } else {
            canEdit = true;
          }
        }
      }
    }
  }

  public Component[] getContextMenuItems() {
    // Once built, the menu re-evaluates privileges only while access has not been retrieved; after
    // that the cached enabled states stand.
    if(contextMenuItems.length != 0 && !accessRetrieved) {
      // refresh component definitions and return menu items
      determinePrivilege();
      copy.setEnabled(canEdit);
      edit.setEnabled(canEdit);
      return contextMenuItems;
    } else if(contextMenuItems.length == 0) {
      //allocate a list of components for the tree to use
      JSeparator separator = new JSeparator();
      //define behaviors for those items
      edit.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt){
          UsrGrpRequestHelper.requestGroupProperties(getUserObject(), false);
        }
      });
      
      copy.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt){
          GroupCopyDialog.showDialog(getUserObject());
        }
      });
      
      rename.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt){
          GroupRenameDialog.showDialog(getUserObject());
        }
      });

      delete.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt){
          UsrGrpRequestHelper.requestDeleteGroup(getUserObject());
        }
      });

      // Listeners are attached only in this first build, so each item gets exactly one listener.
      contextMenuItems = new Component[]{copy, rename, delete, separator, edit};
      // set enable state for menus
      determinePrivilege();
      copy.setEnabled(canEdit);
      edit.setEnabled(canEdit);
      // Localize menu items
      LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(),
        contextMenuItems);
    }

    return contextMenuItems;
  }
  
  /**
   * Item texts are reset to their keys before localizing, since localization replaces the text and
   * a second pass would otherwise see already translated text.
   */
  public void localizeActionMenuItems()
  {
    // Rename menu keys and reset the texts
    copyActionItem.setText(COPY2_KEY);
    renameActionItem.setText(RENAME2_KEY);
    deleteActionItem.setText(DELETE2_KEY);
    editActionItem.setText(EDIT2_KEY);
    LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(), actionMenuItems);

    // Personalize menus (enable/disable)
    personalizeMenuItems(actionMenuItems, 
      new boolean[] {true, true, false, false, false});
  }

  public Component[] getActionMenuItems()
  {
    if(actionMenuItems.length != 0 && !accessRetrieved) {
      // refresh component definitions and return menu items
      determinePrivilege();
      copyActionItem.setEnabled(canEdit);
      editActionItem.setEnabled(canEdit);
      return actionMenuItems;
    } else if(actionMenuItems.length == 0){
      //allocate a list of components for the tree to use
      //define behaviors for those items
      editActionItem.addActionListener(editAction);
      copyActionItem.addActionListener(copyAction);
      renameActionItem.addActionListener(renameAction);
      deleteActionItem.addActionListener(deleteAction);
      
      // The separator is created fresh, but only on this first build.
      actionMenuItems = new Component[]{
        copyActionItem,
        renameActionItem,
        deleteActionItem,
        new CSeparator(4, this),
        editActionItem};
      // set enable state for menus
      determinePrivilege();
      copyActionItem.setEnabled(canEdit);
      editActionItem.setEnabled(canEdit);
      // Localize menu items
      localizeActionMenuItems();
    }

    return actionMenuItems;
  }

  /**
   * The properties dialog opens on double click only when the user may edit the group.
   */
  public void handleDoubleClick() {
    if(!accessRetrieved) {
      // refresh privileges
      determinePrivilege();
    }
    if(canEdit){
      UsrGrpRequestHelper.requestGroupProperties(getUserObject(), false);
    }
  }
  
  /**
   * Removes both the group and factory listeners so the removed node stops reacting; the adapters
   * are then cleared.
   */
  public void nodeRemoved() {
    if(userObject != null && userObject instanceof Group) {
      ((Group)userObject).removeGroupListener( groupAdapter );
      UIFactory.removeFactoryListener(adapter);
      groupAdapter = null;
      adapter = null;
    }
    super.nodeRemoved();
  }
}
