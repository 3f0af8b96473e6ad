/*
 * Shows a modal dialog that runs a report script on its server and sends the run request when OK
 * is pressed. The constructor stores the script. It then calls init, which builds the layout and
 * adds a database list only when the script's owner is an Application, and setBackgroundState,
 * which fixes the background checkbox from the global Settings. handleOk reads the owner again and
 * builds a Properties request. It sends the request as either a foreground command that returns a
 * binary message with the report output, or a background command that returns a string. It then
 * parses the XML reply, and the first message's status decides whether it shows a process id,
 * opens the report or reports failure.
 */
package com.ralnetia.eas.ralnetia.ui.dlgs;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultReportScript;
import com.ralnetia.eas.ralnetia.ui.DisplayMessages;
import com.ralnetia.eas.ralnetia.ui.EssCommandManager;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.ralnetia.ui.ReportScriptRequestHelper;
import com.ralnetia.eas.ralnetia.ui.Settings;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.net.BinaryMessage;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.LabelPanel;
import com.ralnetia.eas.ui.StandardDialog;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.UIUtilities;
import com.ralnetia.eas.ui.VerticalPairPanel;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class ReportExecuteDialog extends StandardDialog {
    private static final String TITLE_KEY = "Title";
    private static final String SOURCE_KEY = "ReportScript";
    private static final String DB_KEY = "Database";
    private static final String BACKGROUND_KEY = "BackgroundExecute";
    private static final String HELPREFERENCE_KEY = "HelpReference";

    /**
     * Set only by the constructor; init and handleOk call source.getOwner() without a null check,
     * so with a null script init stops there and the constructor's catch prints the exception.
     */
    DefaultReportScript source = null;

    JLabel scriptLabel = new JLabel();
    /**
     * Starts with the resource key as its text and is passed to LocalizeUtils.localizeWindow at
     * the end of init.
     */
    JLabel dbLabel = new JLabel(DB_KEY);
    /**
     * Filled only when the owner is an Application; handleOk reads the destination database name
     * from the selected entry.
     */
    DefaultListModel dbs = new DefaultListModel();
    JList dbList = new JList(dbs);
    JScrollPane dbScrollPane = new JScrollPane(dbList);
    JCheckBox backgroundCheckBox = new JCheckBox(BACKGROUND_KEY);

    /**
     * Create a dialog with default title. Use default resource properties.
     *
     * @param parent Parent frame
     * @param title ignored for backwards compatibility.
     * @param modal <code>true</code> if dialog is modal
     */
    public ReportExecuteDialog(Frame parent, String title, boolean modal) {
        // Delegates with a null report script.
        this(parent, title, modal, null);
    }

    /** create dialog given the object
     *
     * @param parent Parent frame
     * @param title ignored for compatibility.  Use TITLE_KEY to define the title
     * @param modal true if dialog is modal
     * @param reportScript report script to execute
     *
     */
    public ReportExecuteDialog(Frame parent, String title, boolean modal,
            DefaultReportScript reportScript) {
        // create user dialog based
        super(parent, TITLE_KEY, modal);
        // save the report script
        source = reportScript;
        // Exceptions from init or setBackgroundState are printed and swallowed, so the dialog
        // object still exists, possibly with a partial layout.
        try {
            // initialize layout
            init();
            setBackgroundState();
        } catch (Exception e) {
            e.printStackTrace ();
        }
    }

    /**
     * Initialize layout widgets
     */
    public void init() throws Exception {
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        getRootPane().setDefaultButton(okBtn);
        setTitle(TITLE_KEY);

        // Overrides the modal argument, so the dialog is modal whenever init runs.
        setModal(true);
        setResizable(false);
        // pack() at the end of init resizes the window to its preferred size, replacing this size.
        setSize(800, 800);

        // determine whether the script belongs to an application or a database
        Object ownerObj = source.getOwner();

        // set the script label
          if (source instanceof DefaultReportScript)
          {
            scriptLabel.setText(RalnetiaUtilities.constructObjectLabel(ownerObj,source.getName()));
          }
          else
          {
              scriptLabel.setText(ResourceUtilities.getStringSafely(resources, SOURCE_KEY));
          }
        LabelPanel scriptPanel = new LabelPanel(scriptLabel);

        // Stays null unless the owner is an Application, in which case that null entry goes into
        // the component array below.
        VerticalPairPanel dbPanel = null;
        JPanel backgroundPanel = new JPanel();
        backgroundPanel.add(backgroundCheckBox);

        // if app, show list of databases
        if (ownerObj instanceof Application)
        {
          Application appObj = (Application) ownerObj;
          Database[] dbArray = appObj.getDatabases();
          // An application with no databases leaves the list empty, so nothing can be selected and
          // handleOk returns without sending anything.
          for (int i = 0; i < dbArray.length; i++)
          {
            dbs.addElement(dbArray[i].getName());
          }
          // Single selection lets getSelectedIndex name the one destination database.
          dbList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        dbPanel = new VerticalPairPanel(dbLabel, dbScrollPane);

          UIUtilities.groupPanelsVertically(new JPanel[] { dbPanel,  backgroundPanel });
      }

        Component[] comps = new Component[] { scriptPanel, dbPanel,backgroundPanel,  buttons };
        // add components to dialog window
        DialogUtils.addComponentsToContainer(getContentPane(), comps);

        // localize the window and all its components
        LocalizeUtils.localizeWindow(resources, this, new Component[] { scriptLabel, dbLabel, backgroundCheckBox });

        // set context sensitive
        helpBtn.setDefaultURL(resources, HELPREFERENCE_KEY);

        // compress dialog
        pack();
    }

    /**
     * Create dialog and show it
     *
     * @param reportScript the report script to execute
     */
    public static void showDialog(DefaultReportScript reportScript) {

        // The console frame becomes the owner that centerInOwner centers against.
        Frame frame = ConsoleManager.getConsoleInstance().getFrameComponent();

        // create dialog
        StandardDialog dlg = new ReportExecuteDialog(frame, TITLE_KEY, true, reportScript);

        // center the dialog in the window owner
        DialogUtils.centerInOwner(dlg);

        // show dialog
        dlg.show();
    }

    /**
     *  Handle ok button. Execute the report script.
     */
    public void handleOk() {

        // get field data
        boolean background = backgroundCheckBox.isSelected();
        // Empty defaults keep Properties.setProperty from receiving null; only one of dbName and
        // destDbName is filled, depending on the owner type.
        String dbName = "";
        String currentApp = null;
        String currentServer = null;
        String destDbName = "";
        String reportData = "";


        // Determine the server, application and database names.
        Object ownerObj = source.getOwner();
        // For example, an application-owned script on server S in app A with DB2 selected sends
        // appname A, dbname "" and destdbname DB2.
        if (ownerObj instanceof Application) {
          Application appObj = (Application) ownerObj;
          currentApp = appObj.getName();
          // If nothing is selected, getSelectedIndex() returns -1, and then nothing is sent.
          if (dbList.getSelectedIndex() < 0)
            return;
          destDbName = dbs.getElementAt(dbList.getSelectedIndex()).toString();
          currentServer = appObj.getServer().getName();
        } else {
            // Any owner that is not an Application is treated as a Database.
            Database dbInstance = (Database) ownerObj;
            Application appObj = dbInstance.getApplication();
            dbName = dbInstance.getName();
            currentApp = appObj.getName();
            currentServer = appObj.getServer().getName();
       }

        Properties prop = new Properties();
        prop.setProperty("servername", currentServer);
        prop.setProperty("appname", currentApp);
        prop.setProperty("dbname", dbName);
        prop.setProperty("objectname", source.getName());
        prop.setProperty("destdbname",destDbName);

        if (background)
          prop.setProperty("backgroundprocess", "true");
        else
          prop.setProperty("backgroundprocess", "false");

        // set cursor to wait
        Cursor oldc = this.getCursor();
        // The finally block restores the old cursor, including on the early return when no reply
        // comes back.
        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

        // fire off command
        try
        {
        String str = "";
        if (!background)
        {
          // The foreground reply carries the XML messages plus the report file, and report.txt is
          // read before deleteMessageFiles is called.
          BinaryMessage binReturn =
            EssCommandManager.sendCommand("ReportScriptExecute",prop);
          // A null reply shows the failure status and returns, which skips setVisible(false), so
          // the dialog stays open.
          if (binReturn == null)
          {
             StandardMessages.showStatus(RalnetiaUtilities.getMessagesResources(),
                "ReportScriptMessageExecutionStatusTitle",
                "ReportScriptMessageExecutionFailureMessage", false);
            return;
          }
          str = binReturn.getXmlMessages();

          // read the report output
          reportData = binReturn.getFileAsString("report.txt");
          binReturn.deleteMessageFiles();
        }
        else
        {
           // A background run returns only the XML string, so reportData stays "".
           str = EssCommandManager.sendCommandGetString("ReportScriptExecute",prop);
        }

        RalnetiaMessageList msgList = new RalnetiaMessageList();
        msgList.importXml(str);

        // if some messages
        ArrayList list = msgList.getList();
        // A null or empty message list shows nothing and falls through to hiding the dialog.
        if ((list != null) && (list.size() != 0)) {

        // determine whether succeeded
          RalnetiaMessage msg = (RalnetiaMessage) list.get(0);

          // For a database-owned script R in S:A:D this gives "S:A:D:R"; for an application-owned
          // script dbName is "", giving "S:A::R".
          String dispName = currentServer  + ":" + currentApp +
          ":" + dbName + ":" + source.getName();

          // Only the first message decides the outcome; status 0 counts as success.
          if (msg.getStatus() == 0)
          {
            // Both the checkbox and a reply type of "Background" are needed here; any other
            // successful reply opens the report window, with empty data for a background run.
            if (background  && msg.getType().equals("Background"))
            {
              DisplayMessages.displayMessages(list, dispName,
                 "ReportScriptExecute", false);


              // get the background process id
              String statusString = msg.getMessage();
                 StandardMessages.showStatus(RalnetiaUtilities.getMessagesResources(),
                  "ReportScriptMessageExecutionStatusTitle",
                 RalnetiaUtilities.getMessagesResources().getString("ReportScriptMessageExecutionBackgroundMessage") +
                  "\n" +
                RalnetiaUtilities.getMessagesResources().getString("ReportScriptBackgroundProcessID") +
                  statusString, true);

            }
            else  {

              DisplayMessages.displayMessages(list, dispName,
                "ReportScriptExecute", false);
              // display report in it's window

              String reportPath = "[" + dispName +  "]";

              // reportPath wraps dispName in brackets, e.g. "[S:A:D:R]".
              ReportScriptRequestHelper.requestDisplayReport(reportPath, reportData);
            }
          } else {
              // create the window in any case
             DisplayMessages.displayMessages(list,dispName,
                  "ReportScriptExecute", false);

             StandardMessages.showStatus(RalnetiaUtilities.getMessagesResources(),
             "ReportScriptMessageExecutionStatusTitle",
             "ReportScriptMessageExecutionFailureMessage", false);
          }
        }
      } catch (Exception ioe) {

         // Any exception, including a parse failure, shows the failure status with the exception
         // text appended after the message argument.
         StandardMessages.showStatus(RalnetiaUtilities.getMessagesResources(),
         "ReportScriptMessageExecutionStatusTitle",
         "ReportScriptMessageExecutionFailureMessage" + "\n" +  ioe.toString(), false);
      } finally {
        // return cursor back
          this.setCursor(oldc);
      }
        // Reached after success, the failure status or an exception, but not after either early
        // return.
        setVisible(false);

    }

    /**
     * Maps the report method setting to the checkbox state. 0 forces background, 1 forces
     * foreground, and 2 lets the user choose, starting unchecked. Any other value leaves the
     * checkbox as constructed: unchecked and enabled.
     */
    private void setBackgroundState() {

       Settings settings = Settings.getInstance();

       int foreOption = settings.getReportMethod();
       switch (foreOption) {
         case 0:
              backgroundCheckBox.setSelected(true);
              backgroundCheckBox.setEnabled(false);
          break;
       case 1:
              backgroundCheckBox.setSelected(false);
              backgroundCheckBox.setEnabled(false);
          break;
       case 2:
              backgroundCheckBox.setSelected(false);
              backgroundCheckBox.setEnabled(true);
         break;
       }

   }

}
