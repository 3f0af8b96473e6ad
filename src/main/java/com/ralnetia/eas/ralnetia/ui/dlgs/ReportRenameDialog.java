package com.ralnetia.eas.ralnetia.ui.dlgs;

import com.ralnetia.eas.client.intf.CStyledDocument;
import com.ralnetia.eas.client.intf.CTextField;
import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultReportScript;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.DisplayMessages;
import com.ralnetia.eas.ralnetia.ui.EssCommandManager;
import com.ralnetia.eas.ralnetia.ui.RalnetiaFileUtil;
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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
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
 * ReportRenameDialog is a dialog to rename a report script.
 */

public class ReportRenameDialog extends JDialog implements ModalDialog {
	
  /**
   * This key is never used. The help button uses "RenameReportScriptDialog" instead.
   */
  private static final String HELP_KEY = "ReportRenameDialog";

  CTextField newDbTextBox = new CTextField();
  private JLabel renameToString = new JLabel();
  private JLabel serverAppLabel = new JLabel();
  private DefaultReportScript sourceObj;
  private ResourceBundle resources = null;
  private String mesgBoxTitle = "";

  private JLabel currentString = new JLabel();
  private JLabel currentValue = new JLabel();

  private OkButton okBtn = new OkButton();
  private CancelButton cancelBtn = new CancelButton();
  private HelpButton helpBtn = new HelpButton(
                                           RalnetiaUtilities.getContextHelpResources(this),
                                           "RenameReportScriptDialog");
  private ButtonPanel buttons = new ButtonPanel(okBtn, cancelBtn, helpBtn);

  /**
   * Create a rename report script dialog. Use default resource properties.
   *
   * @param frame Parent frame
   * @param title ignored for backwards compatibility.
   * @param modality <code>true</code> if dialog is modal
   */
  public ReportRenameDialog(Frame frame, String title, boolean modality) {
          // The nested constructor already stores null, so the assignment after it has no effect.
          this(frame, "RenameReport", modality, null);
          sourceObj = null;
  }

  /**
   * Create the report script rename dialog.
   *
   * @param frame Parent frame
   * @param title ignored for compatibility.  The title is always "RenameReport"
   * @param modality <code>true</code> if dialog is modal.
   * @param reportScript report script to be renamed.
   */
  public ReportRenameDialog(Frame frame, String title, boolean modality,
                      DefaultReportScript reportScript) {

    // The title argument is always replaced by the fixed key "RenameReport".
    super(frame, "RenameReport", modality); // create this dialog

    sourceObj = reportScript;

    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * Create a modal dialog without a parent frame or report script.
   */
  public ReportRenameDialog() {
          this((Frame) null, "RenameReport", true);

  }

  void jbInit() throws Exception {
    Container contentPane = getContentPane();
    // Depends on the console being running. If it is not, the constructor catches the exception
    // and the layout stays unbuilt.
    mesgBoxTitle = ConsoleManager.getConsoleInstance().getDefaultCaption();
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    setModal(true);
    setResizable(false);
    contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
    setSize(200, 200);

    // set the components up.
    renameToString.setLabelFor(newDbTextBox);
    renameToString.setText("RenameTo");
    serverAppLabel.setRequestFocusEnabled(false);
    serverAppLabel.setText("[]");

    // A CStyledDocument with the argument 8 replaces the field's default document.
    newDbTextBox.setDocument(new CStyledDocument(8));
    currentString.setRequestFocusEnabled(false);
    currentString.setText("Current");

    // this panel has the server and database name at the top
    JPanel npanel = new JPanel();
    npanel.setLayout(new GridLayout(1,1));
    npanel.setBorder(new EmptyBorder(5,5,5,5));
    npanel.add(serverAppLabel);
    contentPane.add(npanel);

    // this panel has the current script name and value in it
    JPanel xpanel = new JPanel();
    xpanel.setLayout(new BorderLayout());
    xpanel.setBorder(new EmptyBorder(5,5,5,5));
    xpanel.add(currentString, BorderLayout.WEST);
    xpanel.add(currentValue, BorderLayout.CENTER);
    contentPane.add(xpanel);

    // this panel has the new script name in it
    JPanel npanel2 = new JPanel();
    npanel2.setLayout(new BoxLayout(npanel2, BoxLayout.Y_AXIS));
    npanel2.setBorder(new EmptyBorder(5,5,5,5));
    npanel2.add(renameToString);
    npanel2.add(newDbTextBox);
    contentPane.add(npanel2);

    contentPane.add(buttons);
    // Must run after the panels are added, because it localizes the labels that now sit in the
    // window.
    initialize();
    addListeners();
    pack();
  }

  /**
   * Set up the defaults and initialize the components
   */
  private void initialize() {
    // set the default focus
    getRootPane().setDefaultButton(okBtn);
    // The field is not showing yet, so these focus requests may have no effect. The windowOpened
    // listener asks for focus again once the dialog appears.
    newDbTextBox.requestDefaultFocus();
    newDbTextBox.requestFocus();

    try {
      // internationalize & localize GUI components
      resources = ResourceUtilities.getBundle(this.getClass(), Locale.getDefault());
      LocalizeUtils.localizeWindow(resources, this,
    		                       new Component[] { currentString, renameToString, serverAppLabel });
    } catch (Exception e) {
      e.printStackTrace();
      // If the bundle cannot load, the labels keep their raw key text.
      resources = null;
    }

    if(sourceObj != null)
    {
      // If no server or application can be resolved, getCurrentAppDb returns "", which shows as
      // "[]".
      serverAppLabel.setText("["+getCurrentAppDb()+"]");
      currentValue.setText(sourceObj.getName());
      newDbTextBox.setText(sourceObj.getName());
    }
    else
      serverAppLabel.setText("<unknown>:<unknown>");

    renameToString.setIcon(ImageManager.getIcon(ImageManager.REPORTSCRIPT_16));
  }

  /**
   * Handle the "Ok" button by validating and then renaming the report script.
   */
  public void handleOk() {

     String origNamePath = "";
     Cursor oldc = this.getCursor();

     // set cursor to wait
     setCursor(new Cursor(java.awt.Cursor.WAIT_CURSOR));

     try {
        String newDbName = newDbTextBox.getText();
        // The validator is expected to report the problem itself. The dialog stays open so the
        // user can correct the name.
        if(!RalnetiaFileUtil.validateRalnetiaObjectName(
                  RalnetiaUtilities.getMessagesResources(), newDbName)) {

            return;
        }
                       
        // Determine the original name and rename it.
        String ownerServer = "";
        Server own = null;
        // A script owned by a database takes its application from that database, not from
        // getOwnerAsApplication.
        Application  ownerApp = sourceObj.getOwnerAsApplication();
        Database ownDb = sourceObj.getOwnerAsDatabase();

        if(ownDb == null)
          ownerApp = sourceObj.getOwnerAsApplication();
        else
          ownerApp = ownDb.getApplication();

        if (ownerApp != null) {
          own = ownerApp.getServer();
        }

        // own cannot be null if we're gonna rename it
        if(own == null || ownerApp == null)
          return;

        Properties prop = new Properties();

        prop.setProperty("servername", own.getName());
        prop.setProperty("appname", ownerApp.getName());
        ownerServer = own.getName() + ":" +  ownerApp.getName();

        if(ownDb != null) {
          prop.setProperty("dbname", ownDb.getName());
          ownerServer += ":" +  ownDb.getName();
        }
        else {
          // An application-level script is sent with an empty database name.
          prop.setProperty("dbname", "");
        }

        prop.setProperty("oldobjectname", sourceObj.getName());
        prop.setProperty("newobjectname", newDbName);
        // For example, server "s1", app "Sample", database "Basic" and script "old" give
        // "s1:Sample:Basic:old". Without a database it is "s1:Sample:old".
        origNamePath = ownerServer + ":" + sourceObj.getName();
       
    	// fire off command
        String str = EssCommandManager.sendCommandGetString("ReportScriptRename", prop);

        RalnetiaMessageList msgList = new RalnetiaMessageList();
        msgList.importXml(str);

        // if some messages
        ArrayList list = msgList.getList();
        // An empty list makes get(0) throw IndexOutOfBoundsException. That is caught below as a
        // general Exception, so no message window is shown.
        if ((list != null)) {
          if(((RalnetiaMessage)list.get(0)).getStatus() == 0) {
            // The local object is renamed only when the server reports status 0. On failure the
            // dialog stays open with the old name.
            sourceObj.setName(newDbName);
            this.setVisible(false);
          }
        }

        // Messages are shown after both success and failure, always under the original name path.
        DisplayMessages.displayMessages(list, origNamePath, "ReportScriptRename",false);

    } catch(IOException e) {
      System.out.println("ioexception");
    } catch (Exception e) {
      System.err.println("Unable to import XML " + e.getMessage());
      e.printStackTrace();
    } finally {
      // return cursor back
      this.setCursor(oldc);
    }
  }

    /**
     * Create a report script rename dialog and show it.
     *
     * @param renObj report script to be renamed
     */
    public static void showDialog(DefaultReportScript renObj) {

    JFrame frame = ConsoleManager.getConsoleInstance().getFrameComponent();
    // create dialog
    ReportRenameDialog dlg = new ReportRenameDialog(frame, "RenameReport", true, renObj);

    // center the dialog in the window owner
    DialogUtils.centerInOwner(dlg);

    // show dialog
    dlg.show();

    }

  /**
   * Return the full string name for the current database.  Of the format <server>:<application>:<database>
   * @return string
   */
  public String getCurrentAppDb()
  {
    String returnValue = "";

    // get the server, application and db names to display.
    Database ownDb = null;
    Application  ownerApp = null;

    String ownerServer = "";
    Server own = null;

    ownerApp = sourceObj.getOwnerAsApplication();
    ownDb = sourceObj.getOwnerAsDatabase();

    if(ownDb == null)
      ownerApp = sourceObj.getOwnerAsApplication();
    else
      ownerApp = ownDb.getApplication();

    if (ownerApp != null) own = ownerApp.getServer();

    if(own != null && ownerApp != null)
    {
      ownerServer = own.getName() + ":" +  ownerApp.getName();

      if(ownDb != null)
      {
        ownerServer += ":" +  ownDb.getName();
      }
      returnValue = ownerServer;
    }
    return returnValue;
  }

  // Add listeners
  public void addListeners()
  {
    WindowAdapter adapter = new WindowAdapter ()
    {
      // Focus can only be taken once the window is showing, so the request in initialize() is
      // repeated here.
      public void windowOpened (WindowEvent e)
      {
        super.windowOpened(e);
        newDbTextBox.requestFocus();
      }
    };
    addWindowListener(adapter);
  }

}
