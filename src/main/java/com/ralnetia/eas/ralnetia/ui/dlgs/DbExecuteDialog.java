/*
 * Lets the user run a calculation script on a database, optionally as a background process.
 * Building the dialog calls the server with "DbGetCalcState" and shows the result, mapped through
 * Definitions.CalculationState, next to the database label. The script list always starts with
 * "(default)", followed by the names returned by getCalcScripts(). handleOk() sends
 * "CalcScriptExecute" with server, application, database and script names plus a background flag.
 * It reports the reply through DisplayMessages or a status box, and then hides the dialog whatever
 * the outcome.
 */
package com.ralnetia.eas.ralnetia.ui.dlgs;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultCalcScript;
import com.ralnetia.eas.ralnetia.defs.Definitions;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.DisplayMessages;
import com.ralnetia.eas.ralnetia.ui.EssCommandManager;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.HorizontalPairPanel;
import com.ralnetia.eas.ui.LabelPanel;
import com.ralnetia.eas.ui.SimplePanel;
import com.ralnetia.eas.ui.StandardDialog;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.UIUtilities;
import com.ralnetia.eas.ui.VerticalPairPanel;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * The DbExecuteDialog lets the user pick a calc script to execute against a database,
 * optionally as a background process.
 *
 */
public class DbExecuteDialog extends StandardDialog {


    /**
     * Resource keys; the components that start with these as their text are passed to
     * localizeWindow in init().
     */
    private static final String TITLE_KEY = "Title";
    private static final String SOURCE_KEY = "Database";
    private static final String SCRIPT_KEY = "CalScript";
    private static final String BACKGROUND_KEY = "BackgroundExecute";
    private static final String CALCSTATE_KEY = "DataCalcState";
    private static final String HELPREFERENCE_KEY = "HelpReference";

    JLabel dbLabel = new JLabel();
    JLabel scriptLabel = new JLabel(SCRIPT_KEY);
    /**
     * The model behind scriptList; handleOk reads the chosen name from it by index.
     */
    DefaultListModel scripts = new DefaultListModel();
    JList scriptList = new JList(scripts);
    JScrollPane scriptScrollPane = new JScrollPane(scriptList);
    JCheckBox backgroundCheckBox = new JCheckBox();
    JLabel stateLabel = new JLabel(CALCSTATE_KEY);
    /**
     * The database the dialog acts on. It is null when the three-argument constructor is used, and
     * init() then shows the generic label and an empty script set.
     */
    Database sourceObj = null;

    public DbExecuteDialog(Frame frame, String title, boolean modal) {
        this(frame, title, modal, null);
    }

    public DbExecuteDialog(Frame frame, String title, boolean modal, Database db) {
        super(frame, TITLE_KEY, modal);
        sourceObj = db;
        // Exceptions from init() are printed and swallowed, so the constructor still returns a
        // dialog even if building it failed partway.
        try {
            init();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void init() throws Exception {

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        getRootPane().setDefaultButton(okBtn);
        setTitle(TITLE_KEY);
        setModal(true);
        setResizable(false);

        setSize(800,800);

        ///////////////////////////////////////////////////////////////////////////////
        //Fill out the components on the Script panel
        //
        if (sourceObj instanceof Database) {
            dbLabel.setText(RalnetiaUtilities.constructDatabaseLabel(sourceObj) );
        } else {
            dbLabel.setText(ResourceUtilities.getStringSafely(resources, SOURCE_KEY));
        }
        LabelPanel dbLabelPanel = new LabelPanel(dbLabel);
        
        int defaultCurs = 0;
        short status = 0;
        // A failed state lookup returns "", and Short.parseShort("") throws NumberFormatException,
        // so the state falls back to 0. A reply of "2" would give status 2.
        try {
            status = Short.parseShort(getDataCalculationState(sourceObj));
        }
        catch (NumberFormatException ne) {
            status = 0;
        }

        // The numeric state is turned into display text by the CalculationState helper.
        Definitions.CalculationState cs = Definitions.createCalculationState();
        JLabel calcStateLabel = new JLabel(cs.getString(status));
        HorizontalPairPanel stateLabelPanel = new HorizontalPairPanel(
                stateLabel, calcStateLabel);

        UIUtilities.groupPanelsVertically(new JPanel[] {
            dbLabelPanel, stateLabelPanel});

        
        // Index 0 is always "(default)", so the remaining indices are shifted by one from the
        // getCalcScripts() array.
        scripts.addElement("(default)");
        DefaultCalcScript[] dcArray = new DefaultCalcScript[0];
        if (sourceObj != null) {
            dcArray = sourceObj.getCalcScripts();
        }
        for (int i = 0; i < dcArray.length; i++) {
            scripts.addElement(dcArray[i].getName());
        }
        scriptList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        scriptList.setSelectedIndex(0);

        // This local variable has the same name as the field and hides it from here on. The layout
        // arrays below use this VerticalPairPanel, while handleOk reads the field JList.
        VerticalPairPanel scriptList = new VerticalPairPanel(scriptLabel,
                scriptScrollPane);

        backgroundCheckBox.setText(BACKGROUND_KEY);

        SimplePanel backgroundCheckBoxPanel = new SimplePanel(backgroundCheckBox);

        UIUtilities.groupPanelsVertically(new JPanel[] {scriptList, backgroundCheckBoxPanel  });

        Component[] components = new Component[] { dbLabelPanel, stateLabelPanel,
            scriptList, backgroundCheckBoxPanel, buttons};
        DialogUtils.addComponentsToContainer(getContentPane(), components);

        //localize
        components = new Component[] {
        	dbLabel, scriptLabel, backgroundCheckBox, stateLabel };
        // The labels and the check box still hold their key text at this point, and they are
        // passed to localizeWindow with the dialog.
        LocalizeUtils.localizeWindow(resources, this, components);
    
        helpBtn.setDefaultURL(resources, HELPREFERENCE_KEY);
        pack();

    }

     /**
      * Sends "DbGetCalcState" for the given database and returns the text of the first reply
      * message when its status is 0; on success it also posts a "Successful" message. An error
      * status is displayed, and a null database, a null or empty reply list, or any exception all
      * lead to the return of "". Exceptions are only printed to standard output. This runs during
      * init(), so the dialog is built only after the server answers.
      */
     private String getDataCalculationState(Database db)
     {
         if (db instanceof Database) {
	         Database database = db;
	         Application app = database.getApplication();
	         Server server = app.getServer();
	
	         Properties props = new Properties();
	         props.setProperty("servername", server.getName());
	         props.setProperty("appname", app.getName());
	         props.setProperty("dbname", database.getName());
	         //send the command
	
	         String reply;
	         try {
	             reply = EssCommandManager.sendCommandGetString("DbGetCalcState", props);
	
	             RalnetiaMessageList msglist = new RalnetiaMessageList();
	             msglist.importXml(reply);
	             ArrayList messages = msglist.getList();
	             
	             if ( (messages != null) && (messages.size() != 0)) {
	                 // The context string has the form server:application:database and labels the
	                 // messages in the display.
	                 String context = server.getName() + ":" + app.getName() + ":" + database.getName();
	                 if(((RalnetiaMessage)messages.get(0)).getStatus() == 0)
	                 {
	                     DisplayMessages.displayMessage("Successful", context, "DbGetCalcState"); 
	                     return ((RalnetiaMessage)messages.get(0)).getMessage();            
	                 } 
	                 else {
	                    // there was an error
	                    DisplayMessages.displayMessages(messages, context, "DbGetCalcState", false);            
	                          
	                 }
	             }
	         } catch (IOException ioe) {
	             System.out.println("IOException");
	           }
	          catch (Exception ex) {
	              System.out.println("Unable to import XML " + ex.getMessage());
	              ex.printStackTrace();
	
	          }
	      }
	      return "";
	}
    
    /**
     * Static convenience method for displaying dialog.
     */
    public static void showDialog(Database db) {

        // The console frame is the owner, so centerInOwner can place the dialog over it. show()
        // blocks because the dialog is modal.
        StandardDialog ssd = new DbExecuteDialog(ConsoleManager.getConsoleInstance().getFrameComponent(), TITLE_KEY, true, db);
        //position the dlg based on the frame position
        DialogUtils.centerInOwner(ssd);
        ssd.show();
    }

    public void handleOk() {
        // "(default)" is selected at first; with no item selected, -1 here falls back to that
        // entry at index 0.
        String script = scripts.getElementAt(Math.max(scriptList.getSelectedIndex(), 0)).toString();
        boolean background = backgroundCheckBox.isSelected();
        Database db = sourceObj;
        // The database, application and server are read from sourceObj, which is the object the
        // script list was built from.
        Application app = db.getApplication();
        Server server = app.getServer();

        Properties props = new Properties();
        props.setProperty("servername", server.getName());
        props.setProperty("appname", app.getName());
        props.setProperty("dbname", db.getName());
        // objectname is the selected list text, either "(default)" or a script name.
        props.setProperty("objectname", script);

        // Properties take string values, so the check box state is sent as "true" or "false".
        if(background)
           props.setProperty("backgroundprocess", "true");
        else
           props.setProperty("backgroundprocess", "false");

        Cursor origCursor = this.getCursor();
        setCursor(new Cursor(Cursor.WAIT_CURSOR));

        //send the command

        String reply;
        try {
            reply = EssCommandManager.sendCommandGetString(
                "CalcScriptExecute", props);

            RalnetiaMessageList msglist = new RalnetiaMessageList();
            msglist.importXml(reply);
            ArrayList messages = msglist.getList();

            if ( (messages != null) && (messages.size() != 0)) {
                RalnetiaMessage data = (RalnetiaMessage)messages.get(0);
                if (data.getStatus() == 0) {
                    // The process-ID box appears only when background was requested and the reply
                    // type is "Background". The first message's text follows the localized
                    // process-ID prefix.
                    if(background && data.getType().equals("Background"))
                    {
                      StandardMessages.showStatus(RalnetiaUtilities.getMessagesResources(),
                                            "CalcScriptMessageExecutionStatusTitle",
                                            (RalnetiaUtilities.getMessagesResources().getString("CalcScriptMessageExecutionBackgroundMessage") + "\n" +
                                             RalnetiaUtilities.getMessagesResources().getString("CalcScriptBackgroundProcessID") +
                                             data.getMessage()),
                                             true);

                    }
                    else
                      DisplayMessages.displayMessage("Successful",
                              server + ":" + app + ":" + db + ":" + script,
                              "CalcScriptExecute");
                } else {
                   DisplayMessages.displayMessages(messages,
                                                   server + ":" + app + ":" + db + ":" + script,
                                                   "CalcScriptExecute", false);

                }
            }
        } catch (IOException ioe) {
            // An I/O failure and any other exception are handled the same way: a "Failed" entry in
            // the messages plus a status box that includes the exception text.
            DisplayMessages.displayMessage("Failed", server + ":" + app + ":" + db + ":" + script, "CalcScriptExecute");
            StandardMessages.showStatus(RalnetiaUtilities.getMessagesResources(),
                                        "CalcScriptMessageExecutionStatusTitle",
                                        "CalcScriptMessageExecutionFailureMessage" + "\n" +
                                        ioe.toString(), false);

        } catch (Exception ex) {
           DisplayMessages.displayMessage("Failed", server + ":" + app + ":" + db + ":" + script, "CalcScriptExecute");
           StandardMessages.showStatus(RalnetiaUtilities.getMessagesResources(),
                                       "CalcScriptMessageExecutionStatusTitle",
                                       "CalcScriptMessageExecutionFailureMessage" + "\n" +
                                       ex.toString(), false);

        } finally {
            setCursor(origCursor);
        }

    // Runs after the try block in every case, including server errors and caught exceptions, so
    // the dialog always closes after one attempt.
    setVisible(false);
    }
}
