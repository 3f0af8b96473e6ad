package com.ralnetia.eas.ralnetia.ui.dlgs;

import com.ralnetia.eas.client.intf.CStyledDocument;
import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.Filter;
import com.ralnetia.eas.ralnetia.defs.NamedObject;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.ralnetia.ui.FilterRequestHelper;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.controls.AppComboBoxPanel;
import com.ralnetia.eas.ralnetia.ui.controls.DatabaseComboBoxPanel;
import com.ralnetia.eas.ralnetia.ui.controls.DestinationNamePanel;
import com.ralnetia.eas.ralnetia.ui.controls.ServerComboBoxPanel;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.LabelPanel;
import com.ralnetia.eas.ui.StandardDialog;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.TextFieldEmptyException;
import com.ralnetia.eas.ui.UIUtilities;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

public class FilterCopyDialog extends StandardDialog {

  //---------------------------------------------------------------------------
  // Constants
  //---------------------------------------------------------------------------
  // Resource file constant keys. These constants represent values in the
  // associated resource file that will be localized at runtime.
  private static final String HELPREFERENCE_KEY     = "HelpReference";
  private static final String TITLE_KEY           = "CopyFilter";
  private static final String NAME_REQUIRED_KEY   = "EnterFilterName";

  //---------------------------------------------------------------------------
  // Member variables
  //---------------------------------------------------------------------------
  private Filter source = null;

  ServerComboBoxPanel     serverPanel = new ServerComboBoxPanel();
  AppComboBoxPanel        appPanel = new AppComboBoxPanel();
  DatabaseComboBoxPanel   dbPanel = new DatabaseComboBoxPanel();
  DestinationNamePanel    destPanel = new DestinationNamePanel("FilterName",
                                      ImageManager.getIcon(ImageManager.FILTER_16), resources);

  //---------------------------------------------------------------------------
  // Constructor(s)
  //---------------------------------------------------------------------------
  /**
   * FilterCopyDialog()
   * Description: Constructor for the FilterCopyDialog class.
   * Parameters:  fob - the Filter to copy.
   * Returns:     none
   * Throws:      n/a
   */
  public FilterCopyDialog(Object fob) {
    super((Frame)null, TITLE_KEY, true);
    // A non-Filter argument leaves source null, and OK is disabled below.
    if (fob instanceof Filter) source = (Filter)fob;
    initialize();
  }

  // Default constructor
  private FilterCopyDialog() {
    this(null);
  }

  private void initialize() {

    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

    setResizable(false);

    JLabel headerTxt = new JLabel(RalnetiaUtilities.constructObjectLabel((NamedObject)source));
    LabelPanel headerLbl = new LabelPanel(headerTxt);

    JComponent components[] = {headerLbl, serverPanel, appPanel, dbPanel, destPanel, buttons};



    // Wires server to app to database combos, so selecting a server drives the app list and the
    // app drives the database list.
    appPanel.setServerComboBox(serverPanel.getServerComboBox());
    dbPanel.setAppComboBox(appPanel.getAppComboBox());


    DialogUtils.addComponentsToContainer(getContentPane(), components);

    // Localize the components
    Component[] javaComponents = {};
    LocalizeUtils.localizeWindow(resources, this, javaComponents);

    // Set up the help button:
    helpBtn.setDefaultURL(resources,HELPREFERENCE_KEY);

    if (source != null) {

      destPanel.getTextField().setText(source.getName());

      Server svr = source.getOwnerServer();
      if (svr != null) serverPanel.getServerComboBox().setSelectedItem(svr);

      // A filter owned by a database preselects its app and database. Otherwise the app owner, if
      // any, is chosen and the database combo is set to "all".
      Database db = source.getOwnerAsDatabase();
      if (db != null) {
        Application app = db.getApplication();
        appPanel.getAppComboBox().setSelectedItem(app);
        dbPanel.getDatabaseComboBox().setSelectedItem(db);
      } else {
        Application app = source.getOwnerAsApplication();
        if (app != null) appPanel.getAppComboBox().setSelectedItem(app);
        dbPanel.getDatabaseComboBox().setSelectedToAll();
      }

    } else {
      okBtn.setEnabled(false);
    }

    // Replacing the document with a 30-character limit drops the text set earlier, so the name is
    // set again below. Keep this order.
    destPanel.getTextField().setDocument(new CStyledDocument(30));


    // Set the name property of the new object
    if (source != null) destPanel.getTextField().setText(source.getName());

    pack();

  } // initialize()

  /**
   * Returns null when the combo holds a non-Database entry such as the "all" choice.
   */
  public Database getDestinationDatabase() {

    Database db = null;

    // check to see if we have a destination db
    Object selected = dbPanel.getDatabaseComboBox().getSelectedItem();
    if (selected instanceof Database) db = (Database)selected;

    return db;
  }

  //---------------------------------------------------------------------------
  // Helper method(s)
  //---------------------------------------------------------------------------
  /**
   * showDialog()
   * Description: Creates, displays and centers the FilterCopyDialog window.
   * Parameters:  fob - the Filter to copy.
   * Returns:     none
   * Throws:      n/a
   */
  public static void showDialog(Object fob) {

    // Create the copy dialog
    StandardDialog copyDlg = new FilterCopyDialog(fob);

    // Position the dialog; display it:
    DialogUtils.centerInOwner(copyDlg);
    copyDlg.show();

  } // showDialog()

  //---------------------------------------------------------------------------
  // UI Event handler methods
  //---------------------------------------------------------------------------
  /**
   * handleOk()
   * Description: Event handler for the Ok button.  Validates the new name
   *              and copies the Filter to the selected location.
   * Returns:     none
   * Throws:      n/a
   */

  public void handleOk() {

    String newFltName = "";

    boolean passedValidation = true;

    // Make sure the new filter name is not empty:
    try {
      newFltName = UIUtilities.checkRequiredTextField(destPanel.getTextField(),
          true, resources, TITLE_KEY, NAME_REQUIRED_KEY);
    } catch (TextFieldEmptyException e) {
      passedValidation = false;
    }

    // Make sure the new filter name is <= 30 chars:
    if (passedValidation) {
      // The 30-character limit matches the document limit set in initialize; this is a second
      // check.
      if (newFltName.length() > 30) {
        JOptionPane.showMessageDialog(this, resources.getString("filterNameInvMsg"),
                                      resources.getString("errorTitle"), JOptionPane.ERROR_MESSAGE);
        passedValidation = false;
      }
    }

    // Now copy the filter
    if (passedValidation) {

      // Put up the WAIT cursor; it will be restored when we're done:
      Cursor oldCursor = getCursor();
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

      try {

        Server    selectedSrv = (Server) serverPanel.getServerComboBox().getSelectedItem();
        Application selectedApp = (Application) appPanel.getAppComboBox().getSelectedItem();
        Database    destDb    = getDestinationDatabase();
        // A filter is copied to a database, so with none chosen (destDb null) nothing is sent
        // and the copy counts as failed.
        boolean isSuccess = destDb != null && FilterRequestHelper.requestCopy(source,
                            selectedSrv.getName(), selectedApp.getName(), destDb.getName(), newFltName);

        // Did the copy fail?
        if (!isSuccess) {

          StandardMessages.showErrorMessage(resources, TITLE_KEY,
                                            "FilterCopyFailed");
          passedValidation = false;
        }

      } catch (Exception e) {

        StandardMessages.showExceptionMessage(resources, TITLE_KEY,
            new String[] {}, new boolean[] {}, e, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);

      } finally {
        setCursor(oldCursor);
        // The dialog closes only on success or after an exception; a reported copy failure keeps
        // it open for retry.
        if (passedValidation) {
          setVisible(false);
          dispose();
        }
      }
    }

  } // handleOk()

  public void handleWindowOpened() {
    destPanel.getTextField().requestFocus();
  }

} // class FilterCopyDialog
