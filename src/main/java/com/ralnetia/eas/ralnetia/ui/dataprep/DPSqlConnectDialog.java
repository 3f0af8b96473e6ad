package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.controls.AppComboBoxPanel;
import com.ralnetia.eas.ralnetia.ui.controls.DatabaseComboBoxPanel;
import com.ralnetia.eas.ralnetia.ui.controls.ServerComboBoxPanel;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.ralnetia.ui.windows.DataPrepEditorFrame;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.StandardDialog;
import com.ralnetia.eas.ui.VerticalPairPanel;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * DPSqlConnectDialog - a dialog box used to set SQL user, password, server, application, and database
 *
 *
 */
public class  DPSqlConnectDialog
    extends StandardDialog {
    //
    // Text identifier keys.
    private static final String HELPREFERENCE_KEY               = "HelpReference";
    private static final String TITLE_KEY                       = "Title";

    private ServerComboBoxPanel serverPanel = new ServerComboBoxPanel ();
    private AppComboBoxPanel appPanel = new AppComboBoxPanel();
    private DatabaseComboBoxPanel dbPanel = new DatabaseComboBoxPanel ();


    private JLabel  userNameLabel = new JLabel("UserName");
    private JLabel  passwordLabel = new JLabel("Password");

    JTextField userNameTF = new JTextField(8);
    private JPasswordField  passwordTF   = new JPasswordField(8) ;

    private DPSqlConnectionInfo sqlConnectionInfo = null;

    //This is to pick up the default server, application and database names...
    private DataPrepEditorFrame dataPrepEditorFrame = null;

    /**
     * Show the DPSqlConnectDialog and return if it was cancelled or not
     *
     * @return true if the dialog was handled (OK) and false if it was cancelled
     */
    public static boolean showDialog(DPSqlConnectionInfo sqlConnectionInfo, DataPrepEditorFrame dataPrepEditorFrame)
    {
        boolean result = false;
        // The result is whatever doModal returns; handleOk sets handledOK, while closing the
        // window never calls it.
        result = new DPSqlConnectDialog(sqlConnectionInfo, dataPrepEditorFrame).doModal(true);
        return result;
    }

    /**
     * Class constructor
     *
     */
    private DPSqlConnectDialog(DPSqlConnectionInfo sqlConnectionInfo, DataPrepEditorFrame dataPrepEditorFrame)
    {
        // Passes no owner frame and makes the dialog modal; TITLE_KEY is a resource key, not
        // literal title text.
        super((Frame) null, TITLE_KEY, true);

        this.dataPrepEditorFrame = dataPrepEditorFrame;
        this.sqlConnectionInfo = sqlConnectionInfo;

        //Set up environment.
        initialize();
    }

    /**
     * Set up environment.
     *
     */
    private void initialize()
    {
        // Closing with the window button disposes the dialog without copying any field into
        // sqlConnectionInfo.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        setResizable(false);

        //Layout the components
        JComponent comp[] =
            {   new VerticalPairPanel(userNameLabel, userNameTF),
                new VerticalPairPanel(passwordLabel, passwordTF),
                serverPanel,
                appPanel,
                dbPanel,
                buttons
            };


        // Links the app box to the server box and the database box to the app box. This runs
        // before the default server, application and database are selected below.
        appPanel.setServerComboBox(serverPanel.getServerComboBox());
        dbPanel.setAppComboBox(appPanel.getAppComboBox());

        //Set the databaseComboBox to not support all elements.
        dbPanel.getDatabaseComboBox().setPermitAll(false);

        DialogUtils.addComponentsToContainer(getContentPane(), comp);

        //Localize the dialog.
        Component safeComp[] =
            {   userNameLabel, passwordLabel };

        // The two labels built with literal text are passed separately from the rest of the
        // window.
        LocalizeUtils.localizeWindow(resources, this, safeComp);

        //Setup help context for this dialog.
        helpBtn.setDefaultURL(resources, HELPREFERENCE_KEY);

        //Pack the dialog and leave it ready to be used.
        pack();
    /**
     * Set the default database item if it can be found and is valid
     */
        com.ralnetia.eas.ralnetia.defs.Server server = UIFactory.locateServerByName (dataPrepEditorFrame.getAssociatedObject ().getAssociatedServerName ());
        if (server != null)
            serverPanel.getServerComboBox ().setSelectedItem (server);

        // The application is looked up by name even when no server was found above; a null result
        // leaves the app box as it was.
        com.ralnetia.eas.ralnetia.defs.Application app = UIFactory.locateApplication (dataPrepEditorFrame.getAssociatedObject ().getAssociatedServerName (),
                                                                                    dataPrepEditorFrame.getAssociatedObject ().getAssociatedAppName ());

        if (app != null)
        {
            appPanel.getAppComboBox ().setSelectedItem (app);
        }

        // Each of the three lookups can return null, and then that combo box keeps its current
        // selection.
        com.ralnetia.eas.ralnetia.defs.Database db = UIFactory.locateDatabase (dataPrepEditorFrame.getAssociatedObject ().getAssociatedServerName (),
                                                                             dataPrepEditorFrame.getAssociatedObject ().getAssociatedAppName (),
                                                                             dataPrepEditorFrame.getAssociatedObject ().getAssociatedDbName ());
        if (db != null)
        {
            dbPanel.getDatabaseComboBox ().setSelectedItem (db);
        }

        //Setup the user name and password fields.
        userNameTF.setText (sqlConnectionInfo.getUserName());
        // sqlConnectionInfo and dataPrepEditorFrame are dereferenced without null checks, so both
        // must be non-null when showDialog is called.
        passwordTF.setText (sqlConnectionInfo.getPassword());

        //Setup listeners
        installListeners();
    }

    /*
     *  (non-Javadoc)
     * @see com.ralnetia.eas.ui.StandardDialog#handleOk()
     */
    public void handleOk() {

        //Get the user name and set in the passed sqlConnectionInfo object.
        if (userNameTF.getText () != null && userNameTF.getText ().length () != 0)
            sqlConnectionInfo.setUserName (userNameTF.getText ());

        //Get the password and set it in the passed sqlConnectionInfo object.
        if (passwordTF.getPassword () != null)
            sqlConnectionInfo.setPassword (new String(passwordTF.getPassword ()));

        // A box with nothing selected is stored as an empty string, not null, so the previous
        // server name is always overwritten.
        String selectedServer = "";
        if (serverPanel.getServerComboBox ().getSelectedItem () != null)
            selectedServer = ((Server) serverPanel.getServerComboBox ().getSelectedItem ()).getName ();

        String selectedApplication = "";
        if (appPanel.getAppComboBox ().getSelectedItem () != null)
            selectedApplication = ((Application) appPanel.getAppComboBox ().getSelectedItem ()).getName ();

        String selectedDatabase = "";
        if (dbPanel.getDatabaseComboBox ().getSelectedItem () != null)
            selectedDatabase = ((Database) dbPanel.getDatabaseComboBox ().getSelectedItem ()).getName ();

        sqlConnectionInfo.setServer (selectedServer);
        sqlConnectionInfo.setApplication (selectedApplication);
        sqlConnectionInfo.setDatabase (selectedDatabase);

        //Hide the dialog and set a the handleOK flag.
        setVisible(false);
        // Set only after every field has been copied into sqlConnectionInfo.
        handledOK = true;
    }

    public  Database    getDestinationDatabase() {
        // Returns null when nothing is selected or the item is not a Database.
        Object dbObj    =   dbPanel.getDatabaseComboBox().getSelectedItem();
        if  (dbObj instanceof Database)
        {
            //Return the database
            return (Database)dbObj;
        }

        return  null;
    }

    /**
     * This method is called after the components are all laid out.
     *
     */
    public void installListeners()
    {
        //Add the window listeners
        addWindowListener(new WindowAdapter()
        {
            // When the window opens, set focus on the user name field.
            public void windowOpened(WindowEvent ev)
            {
                // The user name field gets focus only once the window has opened.
                super.windowOpened(ev);

                //Set the focus to the user name text field.
                userNameTF.requestFocus();
            }
        });
    }
}
