package com.ralnetia.eas.ralnetia.ui.outline.dlgs;

import com.ralnetia.eas.client.intf.Console;
import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.DatabaseRequestHelper;
import com.ralnetia.eas.ralnetia.ui.controls.AppComboBoxPanel;
import com.ralnetia.eas.ralnetia.ui.controls.DatabaseComboBox;
import com.ralnetia.eas.ralnetia.ui.controls.DatabaseComboBoxPanel;
import com.ralnetia.eas.ralnetia.ui.controls.ServerComboBoxPanel;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.ralnetia.ui.outline.EditorFrame;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.StandardDialog;
import com.ralnetia.eas.ui.StandardMessages;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Toolkit;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

/**
 * Dialog permitting the user to choose or enter the name of a currency database to generate from the supplied
 * outline. If the named database does not exist, the user is asked whether it should be created.
 */
public class GenerateCurrencyDialog extends StandardDialog {
    /**
     * The name of the key used for finding the URL of the selected help ref.
     */
    private final static String HELPREFERENCE_KEY = "HelpReference";

    private final static String TITLE_KEY = "Title";

    private final static String MISSING_SERVER_MSG_KEY = "MissingServerMsg";

    private final static String MISSING_APPLICATION_MSG_KEY = "MissingApplicationMsg";

    private final static String MISSING_DATABASE_MSG_KEY = "MissingDatabaseMsg";

    private final static String NONCURRENCY_MSG_KEY = "DatabaseNotCurrencyMsg";

    private final static String CREATE_DATABASE_MSG_KEY = "CreateDatabaseMsg";

    // Database being modeled; The source of currency dimension
    private Representation representation = null;

    // ServerComboBox
    private ServerComboBoxPanel servers = new ServerComboBoxPanel();

    // AppComboBox
    private AppComboBoxPanel applications = new AppComboBoxPanel();

    // Database ComboBox
    private DatabaseComboBoxPanel databases = new DatabaseComboBoxPanel();

    /**
     * Launch the dialog.
     * 
     * @param currentRep the representation whose outline is used to generate the currency database
     */
    public static void showDialog(Representation currentRep) {
        Console console = ConsoleManager.getConsoleInstance();
        JFrame parent = console.getFrameComponent();
        // Modal; showDialog returns only after the dialog closes.
        StandardDialog dlg = new GenerateCurrencyDialog(parent, currentRep);
        DialogUtils.centerInOwner(dlg);
        dlg.show();

    } // showDialog(Representation)

    /**
     * Private constructor to prevent creation.
     */
    private GenerateCurrencyDialog() {
    }

    /**
     * Protected constructor which creates the dialog for the given representation.
     * 
     * @param parent parent frame
     * @param currentRep the representation whose outline is used to generate the currency database
     */
    protected GenerateCurrencyDialog(Frame parent, Representation currentRep) {
        super(parent, true);
        representation = currentRep;
        initialize();

    } // Constructor(Frame, Representation)

    /**
     * Initialize the dialog gui.
     */
    private void initialize() {
        Container contentPanel = getContentPane();

        // The title is set to its resource key and localized below.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(TITLE_KEY);
        setModal(true);
        setResizable(false);

        // Set the focus order of the components.
        JComponent[][] focusControls = { servers.getFocusControls(), applications.getFocusControls(),
                databases.getFocusControls(), buttons.getFocusControls() };

        // Add the components to the contentPanel.
        DialogUtils.addComponentsToContainer(contentPanel,
                new Component[] { servers, applications, databases, buttons });

        // Set the focus order.
        DialogUtils.setFocusOrder(focusControls);

        // Localize the window.
        LocalizeUtils.localizeWindow(resources, this, new Component[] {});

        // Supply help URL.
        helpBtn.setDefaultURL(resources, HELPREFERENCE_KEY);

        // Setup combo box relationships.
        applications.setServerComboBox(servers.getServerComboBox());

        // Setup the database combodox.
        DatabaseComboBox dbCombo = databases.getDatabaseComboBox();
        dbCombo.setEditable(true); // Let them enter a name -- might not exist.
        dbCombo.setPermitAll(false); // No 'All' entry.
        dbCombo.setRestrictType(true); // Restrict what gets retrieved.
        dbCombo.setShowOnly(1); // Restrict the list to one database type.
        // The database list follows the selected application, just as the application list follows
        // the server.
        databases.setAppComboBox(applications.getAppComboBox());

        // If we have a representation, setup the combo selections accordingly.
        if (null != representation) {
            // Preselects the server and application of the outline being edited; the database is
            // left for the user to choose or type.
            Database database = representation.getDatabase();

            if (null != database) {
                // Server is selected before application so the application box is populated for
                // that server first.
                servers.getServerComboBox().setSelectedItem(database.getApplication().getServer());
                applications.getAppComboBox().setSelectedItem(database.getApplication());
            }
        }

        // And pack the dialog into a best size.
        pack();

    } // initialize()

    /**
     * Try to create a new database for this dimension.
     * 
     * @param stuff contains the specification for the database to create
     * @return true if it was created.
     */
    private boolean attemptDatabaseCreation(NeededStuff stuff) {
        // An unknown server or application gives false without any creation attempt.
        Application app = UIFactory.locateApplication(stuff.serverName, stuff.appName);

        if (app != null) // Then we can try to create the database.
        {
            // The result of the request is not read. Success is judged by finding the database
            // afterwards.
            DatabaseRequestHelper.requestCreateDatabase(app, stuff.dbName, true);

            // See whether the database is available now.
            Database db = UIFactory.locateDatabase(stuff.serverName, stuff.appName, stuff.dbName);

            if (db != null)
                return true;
        }

        return false;
    }

    /**
     * Retrieve information from the fields and put it into the supplied structure.
     * 
     * @param stuff return structure to hold information
     * @return true if the data looks ok, false otherwise.
     */
    private boolean getNeededStuff(NeededStuff stuff) {
        // Retrieve the server first.
        Object selectedItem = servers.getServerComboBox().getSelectedItem();

        // Anything other than a Server counts as missing; only this case also beeps.
        if (selectedItem != null && selectedItem instanceof Server) {
            stuff.serverName = ((Server) selectedItem).getName();
        } // if
        else {
            // Notify them and stop.
            Toolkit.getDefaultToolkit().beep();
            StandardMessages.showMessage(resources, TITLE_KEY, MISSING_SERVER_MSG_KEY, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // Now retrieve the application.
        selectedItem = applications.getAppComboBox().getSelectedItem();

        // Anything other than an Application counts as missing.
        if (selectedItem != null && selectedItem instanceof Application) {
            stuff.appName = ((Application) selectedItem).getName();
        } // if
        else {
            // Notify them and stop.
            StandardMessages.showMessage(resources, TITLE_KEY, MISSING_APPLICATION_MSG_KEY, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // Now retrieve the database.
        selectedItem = databases.getDatabaseComboBox().getSelectedItem();

        // Nothing selected or typed.
        if (selectedItem == null) {
            // Notify them and stop.
            StandardMessages.showMessage(resources, TITLE_KEY, MISSING_DATABASE_MSG_KEY, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            return false;
        } else if (selectedItem instanceof Database) {
            // Save name and indicate not creation is needed.
            stuff.dbName = ((Database) selectedItem).getName();
            // A database picked from the list is accepted without the type check applied to typed
            // names below.
            return true;
        }

        // The combo is editable, so a typed name arrives as text rather than a Database.
        stuff.dbName = selectedItem.toString();

        // A blank text field yields an empty string, not null.
        if (stuff.dbName.length() == 0) {
            // they must have left the text field blank
            StandardMessages.showMessage(resources, TITLE_KEY, MISSING_DATABASE_MSG_KEY, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // ok, we have a db name, try to find a database object for it.
        Database Db = UIFactory.locateDatabase(stuff.serverName, stuff.appName, stuff.dbName);

        // An unknown name offers creation instead of failing.
        if (Db == null) // Then one was not found, so see of they just wants to create a new one.
        {
            // Yes goes on to creation; any other answer ends without creating.
            if (StandardMessages.showMessage(resources, TITLE_KEY, CREATE_DATABASE_MSG_KEY, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
                return attemptDatabaseCreation(stuff); // see if we can create
            }

            // Declining creation leaves the dialog open.
            return false; // he doesn't want to make one
        }
        // The database exists; check its type.
        if (Db.getProperties().getType() != 0) {
            // ok, it's a currency database
            return true;
        }
        // it's not a currency database.
        StandardMessages.showMessage(resources, TITLE_KEY, NONCURRENCY_MSG_KEY, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
        // An existing database with type 0 is refused.
        return false;

    }

    /**
     * Enable the OK button and focus the database combo box when the window opens.
     */
    public void handleWindowOpened() {
        // Set the button states correctly.
        okBtn.setEnabled(null != representation);
        // OK stays disabled without a representation because handleOk passes it on to
        // generateCurrencyDatabase.
        databases.getDatabaseComboBox().requestFocus();

    } // handleWindowOpened()

    /**
     * Generate the currency database, close the dialog and open the new database in an editor.
     */
    public void handleOk() {
        // Key data.
        NeededStuff stuff = new NeededStuff();

        // Extract the information.
        if (getNeededStuff(stuff)
                && Transport.generateCurrencyDatabase(representation, stuff.serverName, stuff.appName,
                        stuff.dbName)) {
            // The dialog hides only when the inputs check out and generation succeeds; otherwise
            // it stays open for correction.
            setVisible(false);
            // Looked up again because the database may have just been created by getNeededStuff.
            Database database = UIFactory.locateDatabase(stuff.serverName, stuff.appName, stuff.dbName);

            if (database != null) {
                EditorFrame.showFrame(database); // show it -- it is now a currency database!
            }
        }

    } // handleOk()

    /**
     * Little struct to hold information retrieved from the interface fields so that its handling is more
     * abstracted.
     */
    private class NeededStuff {
        /**
         * Empty defaults; each field is filled only as far as getNeededStuff gets before it
         * returns false.
         */
        private String serverName = "";

        private String appName = "";

        private String dbName = "";

        private boolean create = false;

        public NeededStuff() {
            // no specialized ctr required
        }
    }

}
