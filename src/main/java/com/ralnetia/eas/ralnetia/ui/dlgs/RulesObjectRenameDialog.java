/*
 * Shows a modal dialog that renames a rules object in place on the server that owns it. The
 * constructor stores the object, and jbInit builds a vertical layout with the owner path, the
 * current name, a field for the new name and OK, Cancel and Help buttons. jbInit then calls
 * initialize, which loads and applies localized resources and fills the labels from the object.
 * handleOk finds the owning server, application and optional database, and sends a
 * "RulesObjectRename" command with the old and new names. It applies the new name locally when the
 * first reply message has status 0, and always hides the dialog at the end.
 */
package com.ralnetia.eas.ralnetia.ui.dlgs;

import com.ralnetia.eas.client.intf.CStyledDocument;
import com.ralnetia.eas.client.intf.CTextField;
import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultRulesObject;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.DisplayMessages;
import com.ralnetia.eas.ralnetia.ui.EssCommandManager;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.ui.ButtonPanel;
import com.ralnetia.eas.ui.CancelButton;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.HelpButton;
import com.ralnetia.eas.ui.ModalDialog;
import com.ralnetia.eas.ui.OkButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridLayout;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Extends JDialog directly, so it creates and lays out its own button panel and resource bundle.
 */
public class RulesObjectRenameDialog extends JDialog implements ModalDialog {
  private static final String HELPREFERENCE_KEY = "RulesObjectRenameDialog";
  /**
   * Field for the new name, prefilled with the current name in initialize.
   */
  private CTextField newDbTextBox = new CTextField();
  private JLabel renameToString = new JLabel();
  private JLabel serverAppLabel = new JLabel();

  private DefaultRulesObject sourceObj;

  /**
   * Stays null if the bundle fails to load in initialize.
   */
  private ResourceBundle resources = null;
  private String mesgBoxTitle = "";

  private JLabel currentString = new JLabel();
  private JLabel currentValue = new JLabel();
  private OkButton okBtn = new OkButton();
  private CancelButton cancelBtn = new CancelButton();
  private HelpButton helpBtn = new HelpButton();
  private ButtonPanel buttons = new ButtonPanel(okBtn, cancelBtn, helpBtn);

  /**
   * The window title is always the fixed "RenameRulesObject", whatever title is passed.
   */
  public RulesObjectRenameDialog(Frame frame, String title, boolean modal) {
    this(frame, "RenameRulesObject", modal, null);
    sourceObj = null;
  }

  /**
   * sourceObj is set before jbInit because initialize reads it. Construction errors are only
   * printed, and the dialog is still returned.
   */
  public RulesObjectRenameDialog(Frame frame, String title, boolean modal, DefaultRulesObject defaultrulesobj) {
    super(frame, "RenameRulesObject", modal);
    sourceObj = defaultrulesobj;
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * No owner frame and no source object, so the labels show the unknown location.
   */
  public RulesObjectRenameDialog() {
    this(null, "RenameRulesObject", true);
  }

  /**
   * Stacks the location panel, the current-name panel, the rename panel and the buttons
   * vertically. The closing pack() resizes the window to its preferred size, replacing the earlier
   * 200x200.
   */
  void jbInit() throws Exception {
    Container contentPane = getContentPane();
    mesgBoxTitle = ConsoleManager.getConsoleInstance().getDefaultCaption();
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    setModal(true);
    setResizable(false);

    contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));

    setSize(200, 200);

    // Ties the label to the text field, so the label describes that field.
    renameToString.setLabelFor(newDbTextBox);
    renameToString.setText("RenameTo");
    serverAppLabel.setRequestFocusEnabled(false);

    // Placeholder texts are replaced in initialize. These labels are listed in noLoc when the
    // window is localized.
    serverAppLabel.setText("[]");
    newDbTextBox.setDocument(new CStyledDocument(8));
    currentString.setRequestFocusEnabled(false);
    currentString.setText("Current");

    // The server:database combination
    JPanel serverDbPanel = new JPanel();
    serverDbPanel.setLayout(new GridLayout(1, 1));
    serverDbPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

    serverDbPanel.add(serverAppLabel);
    contentPane.add(serverDbPanel);

    JPanel currentPanel = new JPanel();
    currentPanel.setLayout(new BorderLayout());
    currentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
    currentPanel.add(currentString, BorderLayout.WEST);
    currentPanel.add(currentValue, BorderLayout.CENTER);

    contentPane.add(currentPanel);

    JPanel contentPane1 = new JPanel();
    contentPane1.setLayout(new BoxLayout(contentPane1, BoxLayout.Y_AXIS));
    contentPane1.setBorder(new EmptyBorder(5, 5, 5, 5));

    contentPane1.add(renameToString);
    contentPane1.add(newDbTextBox);
    contentPane.add(contentPane1);
    contentPane.add(buttons);
    initialize();
    pack();

  }

  private void initialize() {

    // Makes OK the default button, so pressing Enter in the dialog triggers it.
    getRootPane().setDefaultButton(okBtn);
    newDbTextBox.requestDefaultFocus();
    newDbTextBox.requestFocus();

    try {

      // Load resources
      resources = ResourceUtilities.getBundle(this.getClass(), Locale.getDefault());
      // Localize
      Component[] noLoc = new Component[] { currentString, renameToString, serverAppLabel };
      LocalizeUtils.localizeWindow(resources, this, noLoc);
    }
    catch (Exception e) {
      e.printStackTrace();
      resources = null;
    }

    // For server S, application A and database D, the label reads "[S:A:D]", and both name fields
    // start with the current name.
    if (sourceObj != null) {
      serverAppLabel.setText("[" + getCurrentAppDb() + "]");
      currentValue.setText(sourceObj.getName());
      newDbTextBox.setText(sourceObj.getName());
    }
    else {
      // the source object is not set, so its location is unknown
      serverAppLabel.setText("<unknown>:<unknown>");
    }

    renameToString.setIcon(ImageManager.getIcon(ImageManager.RULESOBJECT_16));

    // Help uses the context help resources, not the bundle loaded above.
    helpBtn.setDefaultURL(RalnetiaUtilities.getContextHelpResources(this), HELPREFERENCE_KEY);
  }

  public void handleOk() {

    String currentServApp = "";
    Cursor origCursor = getCursor();
    setCursor(new Cursor(Cursor.WAIT_CURSOR));

    try {
      String renameText = newDbTextBox.getText();
      Server server = null;
      Application app;
      String serverAppPath = "";
      // A database owner overrides the application with the database's own application, and the
      // server always comes from the application. If either is missing, nothing is sent, and the
      // finally block still hides the dialog.
      app = sourceObj.getOwnerAsApplication();
      Database db = sourceObj.getOwnerAsDatabase();
      if (null == db) {
        app = sourceObj.getOwnerAsApplication();
      }
      else {
        app = db.getApplication();
      }
      if (app != null) {
        server = app.getServer();
      }
      if ((server == null) || (app == null)) {
        return;
      }
      else {
        // An empty dbname marks an object owned by an application rather than a database.
        Properties props = new Properties();
        props.setProperty("servername", server.getName());
        props.setProperty("appname", app.getName());
        serverAppPath = server.getName() + ":" + app.getName();
        if (db != null) {
          props.setProperty("dbname", db.getName());
          serverAppPath += (":" + db.getName());
        }
        else {
          props.setProperty("dbname", "");
        }
        props.setProperty("oldobjectname", sourceObj.getName());
        props.setProperty("newobjectname", renameText);
        // Local message title, for example "S:A:D:OldName", used only for the message display
        // below.
        String mesgBoxTitle = serverAppPath + ":" + sourceObj.getName();
        String responseXML = EssCommandManager.sendCommandGetString("RulesObjectRename", props);
        RalnetiaMessageList messageList = new RalnetiaMessageList();
        messageList.importXml(responseXML);
        ArrayList list = messageList.getList();
        // Only the first message decides success. An empty list makes get(0) throw, which lands in
        // the generic catch below without any messages being shown.
        if (list != null) {
          RalnetiaMessage mesg = (RalnetiaMessage) list.get(0);
          if (mesg.getStatus() == 0) { // ALL OK! change name
            sourceObj.setName(renameText);
          }
        }
        DisplayMessages.displayMessages(list, mesgBoxTitle, "RulesObjectRename", false);
      }
    }
    catch (IOException e) {
      System.out.println("ioexception");
    }
    catch (Exception e) {
      System.err.println("Unable to import XML " + e.getMessage());
      e.printStackTrace();
    }
    finally {
      setCursor(origCursor);
      setVisible(false);
    }
  }

  /**
   * Owned by the console frame and modal, so show() returns only once the dialog closes.
   */
  public static void showDialog(DefaultRulesObject defaultobj) {
    JFrame appFrame = ConsoleManager.getConsoleInstance().getFrameComponent();
    RulesObjectRenameDialog dlg = new RulesObjectRenameDialog(appFrame, "RenameRulesObject", true, defaultobj);
    DialogUtils.centerInOwner(dlg);
    dlg.show();

  }

  /**
   * Resolves the owner the same way handleOk does and returns "S:A" or "S:A:D". It returns "" when
   * the server or application is missing, and it expects sourceObj to be non-null.
   */
  public String getCurrentAppDb() {
    String serverAppPath = "";
    Server server = null;
    Application app;
    DefaultRulesObject rulesObj = sourceObj;
    app = rulesObj.getOwnerAsApplication();
    Database db = rulesObj.getOwnerAsDatabase();
    if (null == db) {
      app = rulesObj.getOwnerAsApplication();
    }
    else {
      app = db.getApplication();
    }
    if (app != null) {
      server = app.getServer();
    }
    if ((server == null) || (app == null)) {
      // return server app path default
      return serverAppPath;
    }
    else {
      serverAppPath = server.getName() + ":" + app.getName();
      if (db != null) {
        serverAppPath += (":" + db.getName());
      }
    }
    return serverAppPath;
  }
}
