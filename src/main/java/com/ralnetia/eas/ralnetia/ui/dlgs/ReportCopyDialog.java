/*
 * Copies a report script to a chosen server, application and database under a new name. initialize
 * builds the form, fills it from the source script's owners and its name, and only then attaches a
 * listener that refills the application list when another server is chosen. handleOk validates the
 * destination name, sends one "ReportScriptCopy" command with the source and destination names,
 * parses the XML reply, and on a zero first status registers the new script through ObjectFactory.
 * getDestinationDatabase maps a database selection that is not a Database object to null, which is
 * then sent as an empty database name.
 */
package com.ralnetia.eas.ralnetia.ui.dlgs;

import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultReportScript;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.DisplayMessages;
import com.ralnetia.eas.ralnetia.ui.EssCommandManager;
import com.ralnetia.eas.ralnetia.ui.RalnetiaFileUtil;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.ObjectFactory;
import com.ralnetia.eas.ralnetia.ui.controls.AppComboBoxPanel;
import com.ralnetia.eas.ralnetia.ui.controls.DatabaseComboBoxPanel;
import com.ralnetia.eas.ralnetia.ui.controls.DestinationNamePanel;
import com.ralnetia.eas.ralnetia.ui.controls.ServerComboBoxPanel;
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
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

/**
 *
 *  Modal dialog which allows to copy a report script.
 *
 */
public class ReportCopyDialog extends StandardDialog
{
    //property keys
    private static final String HELPREFERENCE_KEY                   = "HelpReference";
    private static final String TITLE_KEY                           = "CopyReportScript";




    /**
     * When null, the form is left without defaults and the OK button is disabled, so handleOk,
     * which reads the source's owners, cannot be reached.
     */
    private DefaultReportScript source = null;
    ServerComboBoxPanel     serverPanel         = new ServerComboBoxPanel();
    AppComboBoxPanel        appPanel            = new AppComboBoxPanel();
    DatabaseComboBoxPanel   dbPanel             = new DatabaseComboBoxPanel();

    /**
     * Field initializers run after the StandardDialog constructor returns, so resources is read
     * only after super(...) has run.
     */
    DestinationNamePanel    destPanel           =  new DestinationNamePanel(
                                                "ReportScriptName",
                                                ImageManager.getIcon(ImageManager.REPORTSCRIPT_16),
                                                resources);

    /**
     * Show report copy dialog for given object(s).
     * @param reportScript DefaultReportScript to be copied.
     */
    public static void showDialog(DefaultReportScript reportScript)
    {
        // Opens the copy dialog with no parent frame, centered, for the given script.
        StandardDialog dlg  = new ReportCopyDialog(reportScript);
        DialogUtils.centerInOwner(dlg);
        dlg.show();
    }


    public ReportCopyDialog(DefaultReportScript source)
    {
        super((Frame)null, TITLE_KEY, true);
        this.source = source;
        initialize();
    }

    /**
     * Delegates with a null source, giving a dialog whose OK button is disabled.
     */
    private ReportCopyDialog()
    {
        this(null);
    }

    /**
     * Initialize the GUI
     */
    private void initialize()
    {
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        this.setResizable(false);

        JLabel srcLabel           = new JLabel(RalnetiaUtilities.constructObjectLabel(source));
        LabelPanel labelPanel     = new LabelPanel(srcLabel);

        JComponent[] comps = new JComponent[] { labelPanel,                        
                        serverPanel,
                        appPanel,
                        dbPanel,
                        destPanel,
                        buttons};

        DialogUtils.addComponentsToContainer(this.getContentPane(), comps);
        Component[] lcomps = new Component[0];
        LocalizeUtils.localizeWindow(resources, this, lcomps);

        helpBtn.setDefaultURL(resources, HELPREFERENCE_KEY);

        // Prefills the destination with the source's own location and name, so the default is a
        // copy beside the original under the same name until the user changes it.
        if (source != null)
        {
            destPanel.getTextField().setText(source.getName());

            Server server = source.getOwnerServer();
            if (server != null)
            {
                serverPanel.getServerComboBox().setSelectedItem(server);
                // The application combo is filled for the owner server first, and the database
                // panel is then linked to that combo, so the database choices can follow the
                // selected application.
                appPanel.populate(server);
                dbPanel.setAppComboBox(appPanel.getAppComboBox());
            }

            // A database-level script selects its database and that database's application;
            // otherwise an application-level script selects its application and sets the database
            // combo to its "all" entry.
            Database db = source.getOwnerAsDatabase();
            if (db != null)
            {
                Application app = db.getApplication();
                appPanel.getAppComboBox().setSelectedItem(app);
                dbPanel.getDatabaseComboBox().setSelectedItem(db);
            }
            else
            {
                Application app = source.getOwnerAsApplication();
                if (app != null)
                {
                    appPanel.getAppComboBox().setSelectedItem(app);
                }
                dbPanel.getDatabaseComboBox().setSelectedToAll();

            }
        }
        else
        {
            okBtn.setEnabled(false);
        }

        // Added after the prefill, so selecting the owner server above does not run this listener
        // and clear the application combo.
        this.initListeners();

        this.pack();        
    }
    
    private void initListeners()
    {      
        serverPanel.getServerComboBox().addItemListener(
        new ItemListener()
        {
            public void itemStateChanged(ItemEvent ie)
            {
                // Picking a Server replaces the application combo's items with that server's
                // applications; any other selection disables OK.
                JComboBox sourceSvrCB = serverPanel.getServerComboBox();
                
                if (sourceSvrCB.getSelectedItem() instanceof Server)
                {
                    Application appsList[] = ((Server)sourceSvrCB.getSelectedItem()).getApplications();
                    appPanel.getAppComboBox().removeAllItems();
                    for (int i=0; i<appsList.length; i++)
                    {
                        appPanel.getAppComboBox().addItem(appsList[i]);
                    }
                }
                else
                {
                    okBtn.setEnabled(false);
                }
            }
        }); 
    }

    public void handleOk()
    {
        // The trimmed text is checked, so a name of only spaces counts as empty.
        String name = destPanel.getTextField().getText().trim();

         //Make sure that the name contains characters.

        if ((name == null) || ((name != null) && (name.length() == 0)))
        {
            StandardMessages.showErrorMessage(resources, TITLE_KEY,
                                                "ScriptNameNotGiven");
            return;
        }                        

         //Validate the name for illegal characters. Use the resource bundle for the
         //alert messages, not the one for this dialog

        ResourceBundle msgResources = RalnetiaUtilities.getMessagesResources();

        // A false result from the name check ends the method and leaves the dialog open.
        if (RalnetiaFileUtil.validateRalnetiaObjectName(msgResources, name) == false)
        {
            return;
        }
        
        Cursor origCursor = this.getCursor();

        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        try
        {
            // A database-owned script gets its application from that database, so srcApp is
            // non-null for both database-level and application-level scripts.
            Server srcSvr = source.getOwnerServer();
            Application srcApp = source.getOwnerAsApplication();
            Database srcDb = source.getOwnerAsDatabase();
            
            if (srcDb != null) 
            {
                srcApp = srcDb.getApplication();
            }

            // If the source has no owner server or no application, nothing is sent and the dialog
            // stays open; the finally block still restores the cursor.
            if (srcSvr != null)
            {
                if (srcApp != null)
                {
	               Properties props = new Properties();

	               props.setProperty("srcservername", srcSvr.getName());
	               props.setProperty("srcappname", srcApp.getName());
	               if (srcDb != null)
	               {
	                   props.setProperty("srcdbname", srcDb.getName());
	               }
	               else
	               {
	                   // An empty srcdbname marks a script that belongs to an application rather
	                   // than a database.
	                   props.setProperty("srcdbname", "");
	               }
	               props.setProperty("srcobjectname", source.getName());

	               Server svr = (Server) serverPanel.getServerComboBox().getSelectedItem();
	               Application app = (Application) appPanel.getAppComboBox().getSelectedItem();
	               // Null when the database combo holds the "all" entry, which is sent below as an
	               // empty destdbname, placing the copy at application level.
	               Database db = this.getDestinationDatabase();

	               props.setProperty("destservername", svr.getName());
	               props.setProperty("destappname", app.getName());
	               props.setProperty("destobjectname", destPanel.getTextField().getText());

	               if (db == null)
	               {
	                   props.setProperty("destdbname", "");
	               }
	               else
	               {
	                   props.setProperty("destdbname", db.getName());
	               }

                   
                   // The reply is an XML message list; only its first message's status decides
                   // whether the local object is created.
                   String str = EssCommandManager.sendCommandGetString("ReportScriptCopy", props);
                   RalnetiaMessageList msgs = new RalnetiaMessageList();
                   msgs.importXml(str);
                   ArrayList messageList = msgs.getList();
                   if( (messageList != null) && (messageList.size() != 0))
                   {
                       if( ((RalnetiaMessage)messageList.get(0)).getStatus() == 0 )
                       {
                            // On success, ObjectFactory registers the new script under the
                            // destination application and database, where db may be null for an
                            // application-level copy.
                            ObjectFactory.createReportScript(destPanel.getTextField().getText(), app, db);
                       }
                        
                       // Hides the dialog whenever any message comes back, success or not; an
                       // empty or null list keeps it open and moves focus back to the name field.
                       this.setVisible(false);
                   }
                   else 
                   {         
                       destPanel.getTextField().requestFocus();
                   }
               

                   // The messages are labeled with the source label, an arrow and the destination,
                   // for example "<source label>->server1:App1:Db1", using the combo item's text
                   // so the "all" entry is shown as it appears.
                   DisplayMessages.displayMessages(messageList,
                               RalnetiaUtilities.constructObjectLabel(source) + "->" + svr.getName() + ":" +
                               app.getName() + ":" + dbPanel.getDatabaseComboBox().getSelectedItem().toString(),
                           this.getTitle(),
                           false);
                }
            }
        }
        catch ( Exception e )
        {
            // Any failure while building or sending the request is shown as an exception message
            // with this dialog's title, with no extra arguments.
            StandardMessages.showExceptionMessage(resources, TITLE_KEY, new String[0],
                                new boolean[0], e, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
        }
        finally
        {
          this.setCursor(origCursor);
        }
    }

    /**
     * Method which returns the currently selected destination database.
     * @return Database - Destination database selected by user. Will
     *                      return null for database (All)
     */
    public Database getDestinationDatabase()
    {
        // Non-Database selections, such as the "all" entry chosen by setSelectedToAll, give null.
        Object selected = dbPanel.getDatabaseComboBox().getSelectedItem();
        if (selected instanceof Database)
        {
            Database db = (Database) selected;
            return db;
        }
        return null;
    }

    public void handleWindowOpened()
    {
        // Puts the caret in the destination name field when the window opens, so the prefilled
        // name can be edited at once.
        this.destPanel.getTextField().requestFocus();
    }
}
