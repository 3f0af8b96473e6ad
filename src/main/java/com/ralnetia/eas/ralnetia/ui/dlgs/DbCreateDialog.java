/*
 * Builds a modal dialog that collects a server, an application, a new database name and a normal
 * or currency type, then asks the server to create that database. initialize() preselects the
 * server and application of the Application it was given, and links the application combo box to
 * the server combo box. handleOk() puts the selections into a Properties object, sends it as the
 * "DbCreate" command and parses the XML reply into a message list. Only the status of the first
 * message decides the outcome: 0 registers the database through UIFactory and hides the dialog,
 * while anything else keeps the dialog open with focus in the name field. The messages are
 * displayed in both cases.
 */
package com.ralnetia.eas.ralnetia.ui.dlgs;

import com.ralnetia.eas.client.intf.CStyledDocument;
import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.DisplayMessages;
import com.ralnetia.eas.ralnetia.ui.EssCommandManager;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.controls.AppComboBoxPanel;
import com.ralnetia.eas.ralnetia.ui.controls.DestinationNamePanel;
import com.ralnetia.eas.ralnetia.ui.controls.ServerComboBoxPanel;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.LabelPanel;
import com.ralnetia.eas.ui.SimplePanel;
import com.ralnetia.eas.ui.StandardDialog;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.TextFieldEmptyException;
import com.ralnetia.eas.ui.UIUtilities;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * This dialog creates a new database in an application
 */

public class DbCreateDialog extends StandardDialog {

    /**
     * Resource keys looked up in the inherited resources bundle for the title, the labels, the
     * help link and the empty-name error.
     */
    private static final String HELPREFERENCE_KEY = "HelpReference";
    private static final String TITLE_KEY = "CreateDatabase";
    private static final String NEWNAME_KEY = "DatabaseName";
    private static final String DBTYPE_KEY="DatabaseType";
    private static final String NORMAL_KEY="Normal";
    private static final String CURRENCY_KEY="Currency";
    private static final String NAME_REQUIRED_KEY = "NameRequired";

    /**
     * The application the dialog was opened for; it may be null, in which case the combo boxes
     * keep their own initial selection.
     */
    private Application application = null;

    private ServerComboBoxPanel serversPanel = new ServerComboBoxPanel();
    private AppComboBoxPanel appPanel = new AppComboBoxPanel();

    private DestinationNamePanel destPanel = new DestinationNamePanel(
        NEWNAME_KEY, ImageManager.getIcon(ImageManager.DATABASE_16), resources);

    /**
     * The key is the button's initial text, and the button is later passed to
     * LocalizeUtils.localizeWindow together with the dialog.
     */
    private JRadioButton normalBtn = new JRadioButton(NORMAL_KEY);
    private JRadioButton currencyBtn = new JRadioButton(CURRENCY_KEY);
    /**
    * Constructor
    */
    public DbCreateDialog(Application app) {
        // No owner frame, the title key as the title, and modal, so show() blocks the caller until
        // the dialog is hidden.
        super((Frame) null, TITLE_KEY, true);
        application = app;
        initialize();
    }

    /** Initializes this StandardDialog. */
    private void initialize() {

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // Pressing Enter anywhere in the dialog fires the inherited OK button, which leads to
        // handleOk.
        getRootPane().setDefaultButton(okBtn);
        setResizable(false);

        LabelPanel descLblPnl = new LabelPanel(new JLabel());

        //Database type section
        JPanel typePanel = new JPanel();
        TitledBorder titledBorder = new TitledBorder(
                ResourceUtilities.getStringSafely(resources, DBTYPE_KEY));
        titledBorder.setBorder(new EtchedBorder(EtchedBorder.RAISED));
        typePanel.setLayout(new GridLayout(1, 2));
        typePanel.setBorder(titledBorder);
        typePanel.add(normalBtn);
        typePanel.add(currencyBtn);
        SimplePanel typePnl = new SimplePanel();
        typePnl.setBorder(new EmptyBorder(0,3,0,3));
        typePnl.setLayout(new GridLayout(1, 1));
        typePnl.add(typePanel);

        // Components are handed to DialogUtils in this order: description, server, application,
        // name, type, then the shared button bar.
        Component[] descComps = { descLblPnl, serversPanel, appPanel, destPanel,
                typePnl, buttons };
        DialogUtils.addComponentsToContainer(getContentPane(), descComps);

        //localize
        Component[] components = new Component[] { normalBtn, currencyBtn };
        LocalizeUtils.localizeWindow(resources, this, components);

        UIUtilities.groupPanelsVertically(new JPanel[] {
            serversPanel, appPanel, destPanel } );
        
        // restrict the name field to valid database names
        destPanel.getTextField().setDocument(
            new CStyledDocument(8));

        // The group makes the two type buttons mutually exclusive. Because normal is selected by
        // default, currencydb is sent as "false" unless the user picks currency.
        ButtonGroup dbTypes = new ButtonGroup();
        dbTypes.add(normalBtn);
        dbTypes.add(currencyBtn);

        normalBtn.setSelected(true);

        helpBtn.setDefaultURL(resources, HELPREFERENCE_KEY);
        
        // The application's own server is selected first, so that the application combo box that
        // is linked next starts from that server.
        if (application != null) {
            Server server = application.getServer();
            serversPanel.getServerComboBox().setSelectedItem(server);
        }
        // The application is selected only after this link is made; a null application leaves both
        // selections as the panels set them.
        appPanel.setServerComboBox(serversPanel.getServerComboBox());
        if (application != null) {
            appPanel.getAppComboBox().setSelectedItem(application);
        }
        pack();
    }

    public void handleOk() {
        String resString = "";
        String dbname;

        // If the name field is empty, TextFieldEmptyException is caught below and handleOk returns
        // with the dialog still open and no command sent.
        try {
            dbname = UIUtilities.checkRequiredTextField(destPanel
                    .getTextField(), true, resources, TITLE_KEY,
                    NAME_REQUIRED_KEY);
        }
        catch (TextFieldEmptyException tfe) {
            return;
        }
        
        // Gives the string "true" when the currency button is selected and "false" otherwise,
        // because Properties values are strings.
        String iscurrency = new Boolean(currencyBtn.isSelected()).toString();
    
        // The original cursor is put back in the finally block, so it is restored on success, on
        // failure and when an exception is thrown.
        Cursor origCursor = this.getCursor();
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    
        try {       
            // Both names come from toString() of the selected items. If a combo box has no
            // selection, this call throws and the catch below reports the error.
            String appname = appPanel.getAppComboBox().getSelectedItem().toString();
            String servername = serversPanel.getServerComboBox().getSelectedItem().toString();
            Properties props = new Properties();
            props.setProperty("servername", servername);
            props.setProperty("appname", appname);
            props.setProperty("dbname", dbname);
            props.setProperty("currencydb", iscurrency);
    
            String reply = EssCommandManager.sendCommandGetString(
                    "DbCreate", props);
    
            // The server reply is XML that is turned into a list of RalnetiaMessage objects. A
            // null or empty list means nothing is registered, hidden or displayed.
            RalnetiaMessageList msglist = new RalnetiaMessageList();
            msglist.importXml(reply);
            ArrayList messages = msglist.getList();
    
            if ( (messages != null) && (messages.size() != 0)) {
                // Status 0 on the first message means the server created the database, so it is
                // added locally under the selected Application object.
                if ( ( (RalnetiaMessage) messages.get(0)).getStatus() == 0)
                    UIFactory.createDatabase(
                            (Application)appPanel.getAppComboBox().getSelectedItem(), dbname);
    
                // see if we need to set focus back to the edit field if there was error
                if (((RalnetiaMessage)messages.get(0)).getStatus() == 0) {
                    this.setVisible(false);
                }
                else {
                    // On a non-zero status the dialog stays visible and the cursor returns to the
                    // name field so the user can correct the name and retry.
                    destPanel.getTextField().requestFocus();
                }
                // now display the message(s)
                DisplayMessages.displayMessages(messages,
                                                servername + ":" + appname + ":" + dbname,
                                                this.getTitle(),
                                                false);
            }
        }
        catch (Exception ex) {
            // Any exception, whether from sending the command or parsing the reply, is shown as an
            // error under the dialog title, and the dialog stays open.
            StandardMessages.showExceptionMessage(resources, TITLE_KEY, new String[]{}, new boolean[]{}, ex, JOptionPane.DEFAULT_OPTION,
                                              JOptionPane.ERROR_MESSAGE);
            return;
        }
        finally {
            setCursor(origCursor);
        }
    }

    /**
     * Puts keyboard focus on the database name field once the window is open.
     */
    public void handleWindowOpened() {
       destPanel.getTextField().requestFocus();
    }

    /**
     * Static entry point. Because the dialog is modal, show() returns only after OK succeeds or
     * the dialog is closed.
     */
    public static void showDialog(Application app) {
        StandardDialog ssd = new DbCreateDialog(app);
        //position the dlg based on the frame position
        DialogUtils.centerInOwner(ssd);
        ssd.show();
    }

}
