/*
 * Copies a calculation script to a chosen server, application and database under a new name.
 * jbInit fills a source label and preselects the script's own server, application and database,
 * and leaves OK disabled when there is no script. initListeners is attached only after those
 * selections, so changing the server later refills the application list while the preselection
 * does not. handleOk validates the name, works out the source application or database from the
 * script's owner, and reads the destination through getDestDb. It then hands both ends to
 * CalculationRequestHelper.
 */
package com.ralnetia.eas.ralnetia.ui.dlgs;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultCalcScript;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.CalculationRequestHelper;
import com.ralnetia.eas.ralnetia.ui.RalnetiaFileUtil;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.controls.AppComboBoxPanel;
import com.ralnetia.eas.ralnetia.ui.controls.DatabaseComboBoxPanel;
import com.ralnetia.eas.ralnetia.ui.controls.DestinationNamePanel;
import com.ralnetia.eas.ralnetia.ui.controls.ServerComboBoxPanel;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.LabelPanel;
import com.ralnetia.eas.ui.StandardDialog;
import com.ralnetia.eas.ui.StandardMessages;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.WindowConstants;

public class CalcCopyDialog extends StandardDialog
{
    //////////////////////////////////////////////////////////////////////////
    //
    //  RESOURCE KEYS
    //
    //////////////////////////////////////////////////////////////////////////
    
    private final static String   HELPREFERENCE_KEY      = "HelpReference";

    private final static String   TITLE_KEY              = "Title";
    
    /////////////////////////////////////////////////////////////////////////////////
    //  MEMBERS
    /////////////////////////////////////////////////////////////////////////////////
    
    DefaultCalcScript             source                 = null;
    
    /**
     * Starts empty; jbInit fills it with the source script's label when there is a source.
     */
    JLabel                        nameLabel              = new JLabel("");
    
    ServerComboBoxPanel           serverPanel            = new ServerComboBoxPanel();
    AppComboBoxPanel              appPanel               = new AppComboBoxPanel();
    DatabaseComboBoxPanel         dbPanel                = new DatabaseComboBoxPanel();
    /**
     * Destination name row with the calc script icon; focus is sent to its second component.
     */
    DestinationNamePanel          destPanel              = new DestinationNamePanel(
                                                            "CalcScriptName",
                                                            ImageManager.getIcon(ImageManager.CALCSCRIPT_16),
                                                            resources);
    
    public static void showDialog(DefaultCalcScript calc)
    {
        // The console's main frame becomes the owner, so the dialog is centred over it.
        JFrame frame = ConsoleManager.getConsoleInstance().getFrameComponent();
        
        StandardDialog dlg = new CalcCopyDialog(frame, true, calc);
        DialogUtils.centerInOwner(dlg);
        dlg.show();
    }
    
    public CalcCopyDialog(Frame frame, boolean modal, DefaultCalcScript calc)
    {
        // Always opened modal, whatever modal is passed in.
        super(frame,TITLE_KEY,true);
        
        source = calc;
        
        // An exception from jbInit is only printed, and the dialog is still returned, possibly
        // only partly built.
        try
        { jbInit(); }
        catch (Exception e)
        { e.printStackTrace();}
    }
    
    /**
     * With a null source, jbInit disables OK.
     */
    private CalcCopyDialog()
    { this(null,true,null); }
    
    public void jbInit() throws Exception
    {
        Container c = getContentPane();
        
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        
        setTitle(ResourceUtilities.getStringSafely(resources,TITLE_KEY));
        setModal(true);
        setResizable(false);
        
            LabelPanel lp = new LabelPanel(nameLabel);
        if(source != null)
        {
            // The label combines the script's owner and its name.
            String sourceLabel = RalnetiaUtilities.constructObjectLabel(source.getOwner(),source.getName());
            nameLabel.setText(sourceLabel);
        }
        
        JComponent[] components = new JComponent[] { lp, serverPanel, appPanel, dbPanel, destPanel, buttons }; 
        // Tab moves through server, application, database, name and buttons in that order.
        DialogUtils.setFocusOrder(new JComponent[][] 
          { 
              serverPanel.getFocusControls(),
              appPanel.getFocusControls(),
              dbPanel.getFocusControls(),
              destPanel.getFocusControls(),
              buttons.getFocusControls()
          } 
        );
        DialogUtils.addComponentsToContainer(c,components);
        // Requested early; handleWindowOpened asks again once the window is actually open.
        destPanel.getSecondComponent().requestFocus();
        
        if(source != null)
        {
            // SET THE INITIAL NAME
            destPanel.getTextField().setText(source.getName());
            
            Server server = source.getOwnerServer();
            if(server != null)
            {
                serverPanel.getServerComboBox().setSelectedItem(server);
                // The application list is filled for the source server before the database combo
                // is tied to the application combo box.
                appPanel.populate(server);
                dbPanel.setAppComboBox(appPanel.getAppComboBox());
            }
            
            // A database owner selects both its application and the database; otherwise the owning
            // application, if any, is selected and the database set to All.
            Database db = source.getOwnerAsDatabase();
            if(db != null)
            {   
                Application app = db.getApplication();
                
                appPanel.getAppComboBox().setSelectedItem(app);
                dbPanel.getDatabaseComboBox().setSelectedItem(db);
            }
            else
            {
                Application app = source.getOwnerAsApplication();
                if(app != null)
                {
                    appPanel.getAppComboBox().setSelectedItem(app);
                }
                
                // All means the copy targets the application itself, since getDestDb returns null
                // for that entry.
                dbPanel.getDatabaseComboBox().setSelectedToAll();
            }
        }
        else
            okBtn.setEnabled(false);

        // Attached after the preselection, so the setSelectedItem calls above neither refill the
        // application list nor disable OK.
        initListeners();
        pack();
    }
    
    private void initListeners()
    {
        serverPanel.getServerComboBox().addItemListener
               (new ItemListener() {
                    public void itemStateChanged(ItemEvent evt)
                    {
                        // JComboBox fires for both deselection and selection, so this runs twice
                        // per change, and each run reads the current selection.
                        JComboBox cb = serverPanel.getServerComboBox();
                        
                        Object selected = cb.getSelectedItem();
                        if(selected instanceof Server)
                        {
                            Server server = (Server)cb.getSelectedItem();
                            // The application combo is emptied and refilled with every application
                            // of the newly selected server.
                            Application[] apps = server.getApplications();
                         
                            // SETUP APPLICATION COMBO BOX
                            appPanel.getAppComboBox().removeAllItems();
                            for(int i = 0; i < apps.length; i++)
                            {
                                appPanel.getAppComboBox().addItem(apps[i]);
                            }
                        }
                        else
                            okBtn.setEnabled(false);
                    };
                });
    }
    
    public void handleOk()
    {
        String destName = "";
        // Trimmed so that a name made only of spaces counts as blank and shows the error below.
        destName = destPanel.getTextField().getText().trim();
        // CHECK BLANK ENTRY
        if(destName == null || destName != null && destName.length() == 0)
        {
            StandardMessages.showErrorMessage(resources, TITLE_KEY, "ScriptNameNotGiven");
            return;
        }

        // CHECK VALID NAME OF CALC SCRIPT

        if (!RalnetiaFileUtil.validateRalnetiaObjectName(RalnetiaUtilities.getMessagesResources(), destName))
           return;


        // The wait cursor is set only after validation, so the validation exits above need no
        // restore.
        Cursor curCursor = getCursor();
        setCursor(new Cursor(Cursor.WAIT_CURSOR));

    
        try
        {
            Application sourceApp = null;
            Database    sourceDb = null;
            
            // An application owner leaves sourceDb null; a database owner sets sourceDb and takes
            // sourceApp from it.
            if(source.getOwnerAsApplication() != null)
                sourceApp = source.getOwnerAsApplication();
            else if(source.getOwnerAsDatabase() != null) 
            {
                sourceDb = source.getOwnerAsDatabase();
                if(sourceDb != null)
                    sourceApp = sourceDb.getApplication();
            }
            
            // destDb comes back null when All is selected, which targets the application itself.
            Application destApp = (Application)appPanel.getAppComboBox().getSelectedItem();
            Database destDb = getDestDb();
            
            String sourceName = source.getName();
            // The text is read from the field again here rather than reusing the trimmed destName.
            String destinationName = destPanel.getTextField().getText();
            
            CalculationRequestHelper.requestCalcScriptCopy(sourceApp,sourceDb,sourceName,destApp,destDb,destinationName);
        }
        finally
        {
            // Runs whatever the outcome, even if the request throws: the cursor is restored and
            // the dialog hidden.
            setCursor(curCursor);
            setVisible(false);
        }
    }
    
    /**
     * Given a user's selection, gets the corresponding destination
     * in the form of a Database
     */
    public Database getDestDb()
    {
        // With db1, db2 and (All), index 2 equals count-1 and gives null, while index 1 gives db2.
        // An empty box has index -1 and count 0, so it also gives null.
        Database db = null;
        
        JComboBox cb = dbPanel.getDatabaseComboBox();
        
        // REMEMBER.. THE LAST ITEM IS NULL.. (IE.. (ALL)).
        if(cb.getSelectedIndex() != cb.getItemCount()-1)
            db = (Database)dbPanel.getDatabaseComboBox().getSelectedItem();
        
        return db;
    }
    
    // Provided to support default focus
    public void handleWindowOpened()
    {
        // Puts the caret in the destination name once the window is open.
        destPanel.getSecondComponent().requestFocus();
    }
}
