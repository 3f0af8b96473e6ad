/*
 * Shows a modal dialog where the user picks a server, application and database, and asks for that
 * database to be made active. jbInit chains the combo boxes, so the application list follows the
 * server and the database list follows the application. The name-based constructor then preselects
 * items through UIFactory lookups in setDefaults. handleOk sends the set-active request only when
 * all three selections resolve, and clears the cancelled flag that callers read through
 * isCancelled.
 */
package com.ralnetia.eas.ralnetia.ui.dlgs;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.DatabaseRequestHelper;
import com.ralnetia.eas.ralnetia.ui.controls.AppComboBoxPanel;
import com.ralnetia.eas.ralnetia.ui.controls.DatabaseComboBoxPanel;
import com.ralnetia.eas.ralnetia.ui.controls.ServerComboBoxPanel;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.StandardDialog;

import java.awt.Container;
import java.awt.Cursor;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class SetActiveDialog extends StandardDialog {

  private static final String HELPREFERENCE_KEY = "HelpReference";

  private static final String TITLE_KEY = "Title";

  private JLabel nameLabel = new JLabel("");

  private ServerComboBoxPanel serverPanel = new ServerComboBoxPanel();

  private AppComboBoxPanel appPanel = new AppComboBoxPanel();

  private DatabaseComboBoxPanel dbPanel = new DatabaseComboBoxPanel();

  /**
   * Stays true unless handleOk runs, so closing the dialog any other way reports it as cancelled.
   */
  private boolean cancelled = true;

  /**
   * Open the set active dialog without preselecting a server, application,
   * or database.
   */
  public static void showDialog() {

    StandardDialog dlg = new SetActiveDialog();
    DialogUtils.centerInOwner(dlg);
    dlg.show();
  }

  /**
   * Open the set active dialog with server, application, and database lists
   * selected to be the server, application, and database specified.
   */
  public static void showDialog(String serverName, String appName, String dbName) {

    StandardDialog dlg = new SetActiveDialog(serverName, appName, dbName);
    DialogUtils.centerInOwner(dlg);
    dlg.show();
  }

  /**
   * setDefaults runs after jbInit, so the preselection acts on combo boxes that are already
   * linked. Errors are printed, and the dialog still opens.
   */
  public SetActiveDialog(String server, String app, String db) {
    super(ConsoleManager.getConsoleInstance().getFrameComponent(), TITLE_KEY, true);

    try {
      jbInit();
      setDefaults(server, app, db);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public SetActiveDialog() {
    super(ConsoleManager.getConsoleInstance().getFrameComponent(), TITLE_KEY, true);

    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void jbInit() throws Exception {
    Container contentPane = getContentPane();

    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    setTitle(ResourceUtilities.getStringSafely(resources, TITLE_KEY));
    setModal(true);
    setResizable(false);

    JComponent[] comps = new JComponent[] {
      serverPanel,
      appPanel,
      dbPanel,
      buttons
    };

    JComponent[][] focusControls = new JComponent[][] {
      buttons.getFocusControls(),
      serverPanel.getFocusControls(),
      appPanel.getFocusControls(),
      dbPanel.getFocusControls()
    };

    // Links each combo box to the one above it. This must happen before the panels are used, so
    // that server and application choices drive the lists below them.
    appPanel.setServerComboBox(serverPanel.getServerComboBox());

    dbPanel.setAppComboBox(appPanel.getAppComboBox());

    DialogUtils.addComponentsToContainer(contentPane, comps);

    helpBtn.setDefaultURL(resources, HELPREFERENCE_KEY);

    pack();
  }

  /**
   * With any selection missing, no request is sent, yet cancelled still becomes false and the
   * dialog hides. There is no catch block, so request errors propagate after the finally block.
   */
  public void handleOk() {

    String currentServApp = "";

    Cursor origCursor = getCursor();
    setCursor(new Cursor(Cursor.WAIT_CURSOR));

    try {
      Server server = (Server) serverPanel.getServerComboBox().getSelectedItem();
      Application app = (Application) appPanel.getAppComboBox().getSelectedItem();
      Database db = getDb();

      if ((server != null) && (app != null) && (db != null)) {
        DatabaseRequestHelper.requestSetActive(server.getName(), app.getName(), db.getName());
      }
      cancelled = false;
    }
    finally {
      setCursor(origCursor);
      setVisible(false);
    }
  }

  /**
   * The last combo entry is treated as a non-database entry. With three databases plus that entry,
   * selecting index 3 equals itemCount-1 and gives null. An empty combo has index -1, which also
   * equals itemCount-1, so it gives null too.
   */
  public Database getDb() {
    Database db = null;
    JComboBox combo = dbPanel.getDatabaseComboBox();
    if (combo.getSelectedIndex() != combo.getItemCount() - 1){
      db = (Database)dbPanel.getDatabaseComboBox().getSelectedItem();
    }
    return db;
  }

  /** returns empty string if no server is selected */
  public String getSelectedServerName() {
    // Selected index -1 means nothing is selected.
    if (serverPanel.getServerComboBox().getSelectedIndex() != -1) {
      return ((Server) serverPanel.getServerComboBox().getSelectedItem()).getName();
    }
    return "";
  }

  public boolean isCancelled() {
    return cancelled;
  }

  /**
   * Each lookup is independent, and a null result leaves that combo unchanged. The order server,
   * then application, then database matches how the combos are chained.
   */
  public void setDefaults(String srvr, String app, String db) {

    Server stubServer = UIFactory.locateServerByName(srvr);
    if (stubServer != null) {
      serverPanel.getServerComboBox().setSelectedItem(stubServer);
    }

    Application stubApp = UIFactory.locateApplication(srvr, app);
    if (stubApp != null) {
      appPanel.getAppComboBox().setSelectedItem(stubApp);
    }

    Database stubDb = UIFactory.locateDatabase(srvr, app, db);

    if (stubDb != null) {
      dbPanel.getDatabaseComboBox().setSelectedItem(stubDb);
    }
  }

  /**
   * Focusing OK lets the user accept the preselected database immediately.
   */
  public void handleWindowOpened() {
    okBtn.requestFocus();
  }

}
