package com.ralnetia.eas.ralnetia.ui.controls;

import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.defs.User;
import com.ralnetia.eas.ralnetia.defs.event.ServerAdapter;
import com.ralnetia.eas.ralnetia.defs.event.ServerEvent;
import com.ralnetia.eas.ralnetia.ui.ResourceManager;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class UserComboBox extends JComboBox implements ItemListener {

  /**
   * Resource key for the word "All Users"
   */
  private static final String ALLUSERS_KEY = "AllUsers";

  /**
   * Some combo boxes may not want to show "All User". If this is set to false
   * then "All User" won't be shown.
   */
  private boolean permitAll = true;

  /**
   * The parent server object
   */
  private Server server = null;

  /**
   * The "All Users" string
   */
  private String allUsers = "";

  /**
   * The associated parent server combo box
   */
  private ServerComboBox serverBox = null;
  
  /**
   * Adapter for server listening
   */
  private ServerAdapter adapter = null;

  /**
   * Instantiate a <code>UserComboBox</code>.
   */
  public UserComboBox() {
    // get the "All Users" string
    allUsers = ResourceUtilities.getStringSafely(ResourceManager
        .getResourceBundle(), ALLUSERS_KEY);
  }

  /**
   * Instantiate a <code>UserComboBox</code> with the ability to set whether
   * or not "All Users" is shown.
   */
  public UserComboBox(boolean permitAll) {
    // Runs the no-arg constructor first so the "All Users" string is loaded before permitAll is
    // overridden.
    this();
    this.permitAll = permitAll;
  }

  /**
   * Set the associated parent server combo box
   */
  public void setServerComboBox(ServerComboBox serverBox) {

    // handle a pre-existing serverBox variable
    if (this.serverBox != null) {
      // Detaches from the old server box so its selection changes no longer repopulate this list.
      this.serverBox.removeItemListener(this);
    }

    // set and listen to the new server box
    this.serverBox = serverBox;
    if (this.serverBox != null) {
      // A null serverBox is tolerated here; the server is then cleared below.
      this.serverBox.addItemListener(this);
    }

    // use the server currently selected in the server box
    setServer(serverBox == null ? null : (Server) serverBox.getSelectedItem());
  }

  /**
   * This method fills the combo box with the users for the current server
   */
  private void populate() {
    // first remove any items from the combo box
    removeAllItems();

    // Add "All Users" if it's permitted.
    if (permitAll) {
      // The same String instance is kept in allUsers, which isSelectionAllItems compares by
      // identity.
      addItem(allUsers);
    }

    User[] users = server.getUsers();
    for (int i = 0; i < users.length; i++) {
      addItem(users[i]);
    }
    // default to the first item
    if (getItemCount() != 0) {
      // Selects index 0, which is "All Users" when permitted, else the first user.
      setSelectedIndex(0);
    }
  }

  /**
   * Call this function when you need to change the server. This will remove the
   * ServerListener from the old server object and add it to the new server's
   * list of listeners
   * 
   * @param newServer
   *          the new current server
   */
  public void setServer(Server newServer) {

    // Detaches the adapter from the old server before the field is replaced; afterwards it could
    // no longer be reached.
    removeListener();

    server = newServer;

    if (server != null) {
      // populate the user list
      populate();
      // Prefers the session user over the default first item; the name match ignores case.
      int userIndex = getUserIndex(server.getSessionUser().getName());
      if (userIndex >= 0) {
        setSelectedIndex(userIndex);
      }
    } else {
      // With no server the list is emptied and no listener is attached.
      removeAllItems();
    }

    addListener();
  }

  /**
   * Set whether this combo box should show "All Users" as an option
   * 
   * @param permit
   *          <code>true</code> if it should show otherwise <code>false</code>
   */
  public void setPermitAll(boolean permit) {
    // Takes effect only on the next populate, for example through setServer.
    permitAll = permit;
  }

  /**
   * See if "All Users" should be shown
   * 
   * @return <code>true</code> if it is shown otherwise <code>false</code>
   */
  public boolean getPermitAll() {
    return permitAll;
  }

  /**
   * Determine if the current item is "All Users"
   * 
   * @return <code>true</code> if All was selected otherwise <code>false</code>
   */
  public boolean isSelectionAllItems() {
    // Reference comparison: only the stored allUsers instance matches, not an equal string.
    return getSelectedItem() == allUsers;
  }

  /**
   * Set this combo box so the selection is "All Users"
   */
  public void setSelectedToAll() {
    // Does nothing when "All Users" is not permitted, leaving the selection unchanged.
    if (permitAll) {
      setSelectedItem(allUsers);
    }
  }

  /**
   * Called whenever the associated ServerComboBox changes
   */
  public void itemStateChanged(ItemEvent e) {
    // A deselect clears the list before the following select event repopulates it from the new
    // server.
    if (e.getStateChange() == ItemEvent.DESELECTED) {
      setServer(null);
    } else if (e.getStateChange() == ItemEvent.SELECTED) {
      setServer((Server) serverBox.getSelectedItem());
    }
  }

  /**
   * Select a particular user
   * 
   * @param userName
   *          the user name we want to select
   */
  public void selectUser(String userName) {
    // Return value is unused.
    getSelectedItem();
    int count = getItemCount();
    int i = 0;
    boolean found = false;

    // A null name clears the selection.
    if (userName == null) {
      setSelectedIndex(-1);
      return;
    }

    for (i = 0; i < count; i++) {
      String iStr = getItemAt(i).toString();

      // Matches on each item's toString, ignoring case, so "All Users" itself can match.
      if (iStr.equalsIgnoreCase(userName)) {
        setSelectedIndex(i);
        found = true;
        break;
      }
    }
    if (!found) {
      setSelectedIndex(-1);
    }
  }

  /**
   * Remove the listener from the previous server
   */
  public void removeListener() {
    // Safe to call repeatedly; the adapter is dropped so addListener attaches exactly one.
    if (server != null && adapter != null) {
      server.removeServerListener(adapter);
      adapter = null;
    }
  }

  /**
   * Add the listener to the current server
   */
  public void addListener() {
    if (server == null) {
      return;
    }
    // create the listener
    adapter = new ServerAdapter() {

      // override the add and remove  methods in the server listener
      public void serverUserAdded(ServerEvent e) {
        // New users are appended at the end, not sorted into the populated order.
        addItem(e.getAuxilliary());
      }

      public void serverUserRemoved(ServerEvent e) {
        int i = getUserIndex(e.getAuxilliary().toString());
        int selectedIndex = getSelectedIndex();

        // The selected index is read before removal, so the selection is cleared only if the
        // removed user was the one selected.
        if (i >= 0) {
          ((DefaultComboBoxModel) getModel()).removeElementAt(i);
          if (selectedIndex == i) {
            setSelectedIndex(-1);
          }
        }
        return;
      }
    };
    // Holds the server to this combo box until removeListener or dispose runs.
    server.addServerListener(adapter);
  }

  /**
   * clean up the combo box
   */
  public void dispose() {

    // remove the item listener
    if (serverBox != null) {
      serverBox.removeItemListener(this);
    }

    // remove this object from the server listener
    removeListener();
    // Also clears the adapter when removeListener skipped because server was already null.
    adapter = null;

    // null the instance variables
    serverBox = null;
    server = null;
  }

  /**
   * This method simply finds the index of a given user
   * 
   * @param newName
   *          the name of the user whose index we want to get
   * @return the index of the user in <code>newName</code> otherwise if not
   *         found -1
   */
  int getUserIndex(String newName) {
    // Scans from the end down; the loop exits with -1 when nothing matches, so -1 means not found.
    int i = getItemCount() - 1;

    while (i >= 0) {
      // newName must be non-null; the match ignores case, so "Bob" finds "bob".
      if (newName.equalsIgnoreCase(getItemAt(i).toString())) {
        break;
      }
      i--;
    }
    return i;
  }

  public User getUser() {
    Object selectedItem = getSelectedItem();
    // Throws ClassCastException when "All Users" is selected, since that item is a String, not a
    // User.
    return ((User)selectedItem);
  }

}
