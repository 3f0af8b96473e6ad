/*
 * Shows a modal dialog that copies a rules object to a server, application and optional database
 * chosen by the user, under a name they can edit. The constructor builds the selector panels and
 * stores the source object, then initialize lays out and localizes the dialog and preselects the
 * source's own location and name. It attaches the server listener only after that, so the
 * preselection is not undone. handleOk sends a "RulesObjectCopy" command built from the source and
 * destination names, adds a local rules object when the first reply message has status 0, and
 * shows the reply messages.
 */
package com.ralnetia.eas.ralnetia.ui.dlgs;

import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultRulesObject;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.DisplayMessages;
import com.ralnetia.eas.ralnetia.ui.EssCommandManager;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.controls.AppComboBoxPanel;
import com.ralnetia.eas.ralnetia.ui.controls.DatabaseComboBoxPanel;
import com.ralnetia.eas.ralnetia.ui.controls.DestinationNamePanel;
import com.ralnetia.eas.ralnetia.ui.controls.ServerComboBoxPanel;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.LabelPanel;
import com.ralnetia.eas.ui.StandardDialog;
import com.ralnetia.eas.ui.StandardMessages;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class RulesObjectCopyDialog extends StandardDialog {
  private static final String HELPREFERENCE_KEY = "HelpReference";
  private static final String TITLE_KEY = "CopyRulesObject";

  /**
   * Object being copied; when it is null, initialize disables OK, and handleOk reads it without a
   * null check.
   */
  private DefaultRulesObject source;

  ServerComboBoxPanel serverPanel;
  AppComboBoxPanel appPanel;
  DatabaseComboBoxPanel dbPanel;

  DestinationNamePanel destPanel;

  /**
   * The dialog is modal, so show() returns only once the dialog is hidden or disposed.
   */
  public static void showDialog(DefaultRulesObject rulesobject) {
    StandardDialog dlg = new RulesObjectCopyDialog(rulesobject);
    DialogUtils.centerInOwner(dlg);
    dlg.show();
  }

  /**
   * All panels must exist and source must be set before initialize runs, because initialize adds
   * the panels to the content pane and reads source to preselect them.
   */
  public RulesObjectCopyDialog(DefaultRulesObject rulesObject) {

    super((Frame) null, TITLE_KEY, true);

    source = null;
    serverPanel = new ServerComboBoxPanel();
    appPanel = new AppComboBoxPanel();
    dbPanel = new DatabaseComboBoxPanel();
    destPanel = new DestinationNamePanel("RulesObjectName", ImageManager.getIcon(ImageManager.RULESOBJECT_16), resources);

    source = rulesObject;
    initialize();
  }

  private RulesObjectCopyDialog() {
    this(null);
  }

  private void initialize() {
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    setResizable(false);

    // The header label names the source object and is not editable.
    JLabel lbl = new JLabel(RalnetiaUtilities.constructObjectLabel(source));
    LabelPanel sourcePanel = new LabelPanel(lbl);

    JComponent[] comps = new JComponent[] { sourcePanel, serverPanel, appPanel, dbPanel, destPanel,
        buttons };
    DialogUtils.addComponentsToContainer(getContentPane(), comps);

    // Empty noLoc array: no component is listed in noLoc when the window is localized.
    Component[] noLoc = new Component[] {};
    LocalizeUtils.localizeWindow(resources, this, noLoc);

    helpBtn.setDefaultURL(resources, HELPREFERENCE_KEY);

    // By default the destination is the source's own location and name, so the user only changes
    // what differs.
    if (source != null) {
      destPanel.getTextField().setText(source.getName());
      Server rulesObjServer = source.getOwnerServer();
      if (rulesObjServer != null) {
        // The server is selected before its applications are loaded, and the database combo is
        // then bound to the application combo so its list follows the chosen application.
        serverPanel.getServerComboBox().setSelectedItem(rulesObjServer);
        appPanel.populate(rulesObjServer);
        dbPanel.setAppComboBox(appPanel.getAppComboBox());
      }
      // A database-owned object selects its application and database. An application-owned object
      // selects its application and sets the database combo to its all entry, which
      // getDestinationDatabase turns into null.
      Database db = source.getOwnerAsDatabase();
      if (db != null) {
        Application dbApp = db.getApplication();
        appPanel.getAppComboBox().setSelectedItem(dbApp);
        dbPanel.getDatabaseComboBox().setSelectedItem(db);
      }
      else {
        Application app = source.getOwnerAsApplication();
        if (app != null) {
          appPanel.getAppComboBox().setSelectedItem(app);
        }
        dbPanel.getDatabaseComboBox().setSelectedToAll();
      }
    }
    else {
      // the source object is not set, so we can't properly copy anything
      okBtn.setEnabled(false);
    }

    // Listeners are added after the preselection above, so those setSelectedItem calls do not fire
    // the server listener, which would clear and reload the application list.
    initListeners();

    pack();
  }

  private void initListeners() {
    // When the server changes, the application combo is emptied and refilled with that server's
    // applications. A selection that is not a Server disables OK.
    serverPanel.getServerComboBox().addItemListener(new ItemListener() {
      public void itemStateChanged(final ItemEvent e) {
        JComboBox sCombo = serverPanel.getServerComboBox();
        if (sCombo.getSelectedItem() instanceof Server) {
          Server server = (Server) sCombo.getSelectedItem();
          Application[] applications = server.getApplications();

          appPanel.getAppComboBox().removeAllItems();

          for (int i = 0; i < applications.length; i++) {
            appPanel.getAppComboBox().addItem(applications[i]);
          }
        }
        else { // no server selected
          okBtn.setEnabled(false);
        }
      }
    });
  }

  public void handleOk() {
    Cursor origCursor = getCursor();
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    try {

      // A database owner overrides the application with the database's own application. Without
      // both a server and an application, nothing is sent, the dialog stays open, and the finally
      // block still restores the cursor.
      Server srcServer = source.getOwnerServer();
      Application srcApp = source.getOwnerAsApplication();
      Database db = source.getOwnerAsDatabase();
      if (db != null) srcApp = db.getApplication();
      if ((srcServer == null) || (srcApp == null)) {
        return;
      }
      Properties props = new Properties();
      props.setProperty("srcservername", srcServer.getName());
      props.setProperty("srcappname", srcApp.getName());
      // An empty srcdbname marks an object owned by an application rather than a database;
      // destdbname below follows the same rule.
      if (db != null) {
        props.setProperty("srcdbname", db.getName());
      }
      else {
        props.setProperty("srcdbname", "");
      }

      props.setProperty("srcobjectname", source.getName());

      // The casts expect the server and application combos to hold Server and Application items.
      Server destServer = (Server) serverPanel.getServerComboBox().getSelectedItem();
      Application destApp = (Application) appPanel.getAppComboBox().getSelectedItem();
      Database destDb = getDestinationDatabase();
      props.setProperty("destservername", destServer.getName());
      props.setProperty("destappname", destApp.getName());
      props.setProperty("destobjectname", destPanel.getTextField().getText());

      if (destDb != null) {
        props.setProperty("destdbname", destDb.getName());
      }
      else {
        props.setProperty("destdbname", "");
      }

      // The reply XML is parsed into a message list, which both decides the outcome and is shown
      // to the user.
      String responseXML = EssCommandManager.sendCommandGetString("RulesObjectCopy", props);
      RalnetiaMessageList mesgList = new RalnetiaMessageList();
      mesgList.importXml(responseXML);
      ArrayList list = mesgList.getList();
      // Only the first message's status is checked. Status 0 registers the new object locally
      // under destApp/destDb. Any non-empty reply hides the dialog whatever its status, while an
      // empty or missing list keeps the dialog open and returns focus to the name field.
      if ((list != null) && (list.size() != 0)) {
        RalnetiaMessage des = (RalnetiaMessage) list.get(0);
        // status == 0 success
        if (des.getStatus() == 0) {
          UIFactory.createRulesObject(destApp, destDb, destPanel.getTextField().getText());
        }
        setVisible(false);
      }
      else {
        destPanel.getTextField().requestFocus();
      }
      // Title has the form "label->server:app:db". For example, copying an object labelled X to
      // server S, application A, database D gives "X->S:A:D".
      StringBuffer title = new StringBuffer();
      title.append(RalnetiaUtilities.constructObjectLabel(source)).append("->");
      title.append(destServer.getName()).append(":").append(destApp.getName()).append(":");

      JComboBox combo = dbPanel.getDatabaseComboBox();
      Object selected = combo.getSelectedItem();
      title.append(selected.toString());

      DisplayMessages.displayMessages(list, title.toString(), getTitle(), false);
    }
    catch (Exception e) {
      // Any failure, including a failed send or XML import, is reported through the standard
      // exception message under the dialog's title key.
      StandardMessages.showExceptionMessage(resources, TITLE_KEY, new String[] {}, new boolean[] {}, e, JOptionPane.DEFAULT_OPTION,
          JOptionPane.OK_OPTION);
    }
    finally {
      // Runs on every path, including the early return, so the wait cursor never sticks.
      setCursor(origCursor);
    }

  }

  /**
   * Returns null when the selected item is not a Database, for example the all entry chosen by
   * setSelectedToAll.
   */
  public Database getDestinationDatabase() {
    Object selected = dbPanel.getDatabaseComboBox().getSelectedItem();
    if (selected instanceof Database) {
      return (Database) selected;
    }
    return null;
  }

  /**
   * Puts focus on the destination name field when the window opens, so the user can type the new
   * name at once.
   */
  public void handleWindowOpened() {
    destPanel.getTextField().requestFocus();
  }
}
