package com.ralnetia.eas.ralnetia.ui.dlgs;

import com.ralnetia.eas.client.intf.CTextField;
import com.ralnetia.eas.ralnetia.defs.Filter;
import com.ralnetia.eas.ralnetia.defs.Group;
import com.ralnetia.eas.ralnetia.defs.User;
import com.ralnetia.eas.ralnetia.ui.FilterRequestHelper;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.ListMoverPanel;
import com.ralnetia.eas.ui.StandardDialog;
import com.ralnetia.eas.ui.UIUtilities;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.util.ArrayList;

import javax.swing.WindowConstants;

public class FilterAssignDialog extends StandardDialog {

  //---------------------------------------------------------------------------
  // Constants
  //---------------------------------------------------------------------------
  // Resource file constant keys. These constants represent values in the
  // associated resource file that will be localized at runtime.
  private static final String KEY_HELPREFERENCE = "HelpReference";
  private static final String KEY_TITLE         = "title";

  // List panel titles:
  private static final String KEY_ASSIGNED      = "assignedNames";
  private static final String KEY_AVAILABLE     = "availableNames";

  //---------------------------------------------------------------------------
  // Member variables
  //---------------------------------------------------------------------------
  private Filter filter  = null;
  private CTextField renameToField   = new CTextField();
  private ListMoverPanel    namesPanel           = null;

  //---------------------------------------------------------------------------
  // Constructor(s)
  //---------------------------------------------------------------------------
  /**
   * FilterAssignDialog()
   * Description: Constructor for the FilterAssignDialog class.
   * Parameters:  frame - the Frame from which the dialog is displayed.
   *              title - unused; the title is taken from the resources.
   *              isModal  - a boolean indicating whether the dialog should be
   *                         modal.
   *              object - the Filter whose assignments are edited.
   * Returns:     none
   * Throws:      n/a
   */
  public FilterAssignDialog(Frame frame, String title, boolean isModal,
                            Object object) {
    super(frame, KEY_TITLE, isModal);
    // Any non-Filter argument leaves filter null. init then fails when it builds the title, so
    // callers must pass a Filter.
    if (object instanceof Filter) filter = (Filter)object;
    init();
  }

  // Default constructor
  public FilterAssignDialog() {
    // Passes a null object, so this constructor hits the null filter in init.
    this(null, "", true, null);
  }

  private void init() {

    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    getRootPane().setDefaultButton(okBtn);
    setTitle(KEY_TITLE);
    // Always modal, whatever isModal was given to the constructor.
    setModal(true);
    setResizable(false);

    // Set up the list panel:
    buildListPanel();

    // Add the dialog components to the content pane
    Component[] components = { namesPanel, buttons };
    DialogUtils.addComponentsToContainer(getContentPane(), components);

    // Localize the components
    Component[] javaComponents = {};
    LocalizeUtils.localizeWindow(resources, this, javaComponents);

    // add the filter object id to the title
    String id = UIUtilities.createObjectIDFromList(new String[] {
        filter.getOwnerServer().getName(),
        filter.getOwnerAsDatabase().getApplication().getName(),
        filter.getOwnerAsDatabase().getName(),
        filter.getName()});

    setTitle(getTitle() + " " + id);

    // Set up the help button:
    helpBtn.setDefaultURL(resources,KEY_HELPREFERENCE);

    pack();

  } // init()

  /**
   * Splits every user and group on the server into assigned and available lists. An item counts as
   * assigned when its toString exactly matches (case-sensitive) an entry in the list the server
   * returns for this filter.
   */
  private void buildListPanel() {

    namesPanel = new ListMoverPanel();
    namesPanel.setSelectedTitle(
        ResourceUtilities.getStringSafely(resources,KEY_ASSIGNED));
    namesPanel.setAvailableTitle(
        ResourceUtilities.getStringSafely(resources,KEY_AVAILABLE));

    ArrayList assignedList  = new ArrayList();
    ArrayList availableList = new ArrayList();

    // Refreshes before reading, so the lists reflect the server's current users and groups.
    UIFactory.refreshUsers(filter.getOwnerServer());
    UIFactory.refreshGroups(filter.getOwnerServer());

    User[] users = filter.getOwnerServer().getUsers();
    Group[] groups = filter.getOwnerServer().getGroups();

    ArrayList assignedFiltered =
        (ArrayList) FilterRequestHelper.requestGetAssignedList(filter);

    // First do the users:
    for (int i = 0; i < users.length; i++) {
      boolean assigned = false;
      User user = users[i];
      // fill the ListMoverPanel:
      for (int ii = 0; assignedFiltered != null && ii < assignedFiltered.size();
           ii++) {
        if (user.toString().compareTo(assignedFiltered.get(ii).toString()) == 0) {
          assignedList.add(user);
          assigned = true;
          break;
        }
      }
      if (!assigned) {
        availableList.add(user);
      }
    } //for users

    // Now do the groups:
    for (int i = 0; i < groups.length; i++) {
      boolean assigned = false;
      Group group = groups[i];
      // fill the ListMoverPanel:
      for (int ii = 0; assignedFiltered != null && ii < assignedFiltered.size();
           ii++) {
        if (group.toString().compareTo(assignedFiltered.get(ii).toString()) == 0) {
          assignedList.add(group);
          assigned = true;
          break;
        }
      }
      if (!assigned) {
        availableList.add(group);
      }
    } //for groups

    namesPanel.setAvailableItems(availableList);
    namesPanel.setSelectedItems(assignedList);

  }

  //---------------------------------------------------------------------------
  // Helper method(s)
  //---------------------------------------------------------------------------
  /**
   * showDialog()
   * Description: Creates, displays and centers the FilterAssignDialog window.
   * Parameters:  object - the Filter whose assignments are edited.
   * Returns:     none
   * Throws:      n/a
   */
  public static void showDialog(Object object) {

    // Create the Filter Assign dialog
    StandardDialog assignDlg = new FilterAssignDialog(null, "", true, object);

    // Position the dialog; display it:
    DialogUtils.centerInOwner(assignDlg);
    assignDlg.show();

  } // showDialog()

  //---------------------------------------------------------------------------
  // UI Event handler methods
  //---------------------------------------------------------------------------
  public void handleOk() {
  //---------------------------------------------------------------------------

    Object[] finalObjs = namesPanel.getSelectedItems();
    // Only the names are sent. The full selection is sent as the new assignment set, so items
    // moved back to available are dropped.
    ArrayList names = new ArrayList();
    for (int i = 0; i < finalObjs.length; i++) {
      names.add(finalObjs[i].toString());
    }

    // Put up the WAIT cursor; it will be restored when we're done:
    Cursor oldCursor = getCursor();

    try {
      setCursor(new Cursor(Cursor.WAIT_CURSOR));

      // The finally restores the cursor even if the request throws. Such an exception propagates,
      // and the dialog then stays open.
      FilterRequestHelper.requestAssign(filter,names);

    } finally {
      setCursor(oldCursor);
    }

    setVisible(false);
    dispose();

  } // handleOk()

} // class FilterAssignDialog
