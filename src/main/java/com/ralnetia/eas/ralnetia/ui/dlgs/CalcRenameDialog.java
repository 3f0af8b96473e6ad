/*
 * Renames a calc script on the server from a modal dialog. The constructor stores the script and
 * jbInit lays out a location label, the current name, a text field for the new name and the
 * buttons. initialize then localizes the labels and fills them from the script. handleOk validates
 * the new name and sends the server, application, optional database and old and new names as a
 * "CalcScriptRename" command. A zero status on the first reply message renames the local object
 * and hides the dialog. getCurrentAppDb and handleOk resolve the owner the same way: the database
 * if there is one, otherwise the application, then the server.
 */
package com.ralnetia.eas.ralnetia.ui.dlgs;

import com.ralnetia.eas.client.intf.CStyledDocument;
import com.ralnetia.eas.client.intf.CTextField;
import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultCalcScript;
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
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

public class CalcRenameDialog extends JDialog implements ModalDialog
{
    /**
     * Holds the proposed new name. initialize prefills it with the current name and handleOk reads
     * it back.
     */
    CTextField newDbTextBox = new CTextField();

    private static final String HELP_KEY = "CalcRenameDialog";

    private JLabel renameToString = new JLabel();

    private JLabel serverAppLabel = new JLabel();

    /**
     * Null when either the three-argument or the no-argument constructor is used. initialize
     * handles null by showing a placeholder location and leaving the name fields empty.
     */
    private DefaultCalcScript sourceObj;

    /**
     * Loaded in initialize for the default locale, and set back to null if loading or localizing
     * throws.
     */
    private ResourceBundle resources = null;

    private String mesgBoxTitle = "";

    private JLabel currentString = new JLabel();
    private JLabel currentValue = new JLabel();

    private OkButton okBtn = new OkButton();

    private CancelButton cancelBtn = new CancelButton();

    /**
     * The help button is bound to the context help id "RenameCalcScriptDialog" from the
     * context-help resources.
     */
    private HelpButton helpBtn = new HelpButton(RalnetiaUtilities.getContextHelpResources(this), "RenameCalcScriptDialog");

    private ButtonPanel buttons = new ButtonPanel(okBtn, cancelBtn, helpBtn);

    public CalcRenameDialog(Frame owner, String title,
            boolean modal)
    {
        // The shorter constructors both end up here with no script, so the dialog shows
        // placeholders.
        this(owner, "Title", modal, null);
        sourceObj = null;
    }

    public CalcRenameDialog(Frame owner, String title,
            boolean modal, DefaultCalcScript source)
    {
        super(owner, "Title", modal);
        sourceObj = source;
        try
        {
            jbInit();

        }

        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public CalcRenameDialog()
    {
        this(null, "Title", true);

    }

    void jbInit() throws Exception
    {
        // The content pane stacks four rows top to bottom with a Y_AXIS BoxLayout: the location
        // label, the current-name row, the rename row and the buttons.
        Container c = this.getContentPane();
        mesgBoxTitle = ConsoleManager.getConsoleInstance().getDefaultCaption();
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        this.setModal(true);
        this.setResizable(false);
        c.setLayout(new BoxLayout(c, BoxLayout.Y_AXIS));
        // Temporary only, because pack at the end of jbInit sizes the dialog to its contents.
        this.setSize(200, 200);

        renameToString.setLabelFor(newDbTextBox);
        renameToString.setText("RenameTo");

        serverAppLabel.setRequestFocusEnabled(false);
        // Placeholder text that initialize replaces with the bracketed location or
        // "<unknown>:<unknown>".
        serverAppLabel.setText("[]");

        newDbTextBox.setDocument(new CStyledDocument(8));

        currentString.setRequestFocusEnabled(false);
        currentString.setText("Current");

        JPanel currDbCarPanel = new JPanel();
        currDbCarPanel.setLayout(new GridLayout(1, 1));
        currDbCarPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        currDbCarPanel.add(serverAppLabel);
        c.add(currDbCarPanel);

        JPanel currPanel = new JPanel();
        currPanel.setLayout(new BorderLayout());
        currPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        currPanel.add(currentString, BorderLayout.WEST);
        currPanel.add(currentValue, BorderLayout.CENTER);
        c.add(currPanel);

        JPanel renamePanel = new JPanel();
        renamePanel.setLayout(new BoxLayout(renamePanel, BoxLayout.Y_AXIS));
        renamePanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        renamePanel.add(renameToString);
        renamePanel.add(newDbTextBox);
        c.add(renamePanel);

        c.add(buttons);
        // initialize runs after every component exists, because it localizes and fills them.
        // addListeners and pack follow.
        initialize();
        addListeners();
        this.pack();

    }

    private void initialize()
    {
        this.getRootPane().setDefaultButton(okBtn);
        newDbTextBox.requestDefaultFocus();
        newDbTextBox.requestFocus();

        try
        {
            // If this lookup or the localization throws, the error is printed and the script
            // values below are still filled in.
            resources = ResourceUtilities.getBundle(this.getClass(), Locale
                    .getDefault());
            Component[] components =
            { currentString, renameToString, serverAppLabel };
            LocalizeUtils.localizeWindow(resources, this, components);
        }

        catch (Exception ex)
        {
            ex.printStackTrace();
            resources = null;
        }

        if (sourceObj != null)
        {
            // Shows the owner path in brackets, for example "[S1:Sample:Basic]" for a
            // database-level script or "[S1:Sample]" for an application-level one.
            serverAppLabel.setText(new StringBuffer().append("[").append(
                    getCurrentAppDb()).append("]").toString());
            currentValue.setText(sourceObj.getName());
            newDbTextBox.setText(sourceObj.getName());
        }
        else
        {
            serverAppLabel.setText("<unknown>:<unknown>");
        }
        renameToString.setIcon(ImageManager
                .getIcon(ImageManager.CALCSCRIPT_16));
    }

    public void handleOk()
    {

        Properties props = null;
        String subjectObjName = "";

        Cursor origCursor = getCursor();
        setCursor(new Cursor(Cursor.WAIT_CURSOR));

        try
        {

            // The new name must pass validateRalnetiaObjectName first. Otherwise nothing is sent
            // and the dialog stays open.
            String newDbName = newDbTextBox.getText();
            boolean recheckName = RalnetiaFileUtil
                    .validateRalnetiaObjectName(RalnetiaUtilities
                            .getMessagesResources(), newDbName);

            if (recheckName == true)
            {
                Server server = null;
                Application app = null;
                props = new Properties();

                sourceObj.getOwnerAsApplication();

                // A database owner leads to its application, and otherwise the script's
                // application owner is used. If no application or no server is found, no command
                // is sent.
                Database db = sourceObj.getOwnerAsDatabase();

                if (db == null)
                {
                    app = sourceObj.getOwnerAsApplication();
                }
                else
                {
                    app = db.getApplication();
                }

                if (app != null)
                {
                    server = app.getServer();
                }

                if (server != null && app != null)
                {
                    props.setProperty("servername", server.getName());
                    props.setProperty("appname", app.getName());
                    subjectObjName = new StringBuffer().append(server.getName())
                            .append(":").append(app.getName()).toString();

                    if (db != null)
                    {
                        props.setProperty("dbname", db.getName());
                        subjectObjName = new StringBuffer().append(subjectObjName)
                                .append(":").append(db.getName()).toString();
                    }
                    else
                    {
                        // An application-level script sends an empty "dbname" so the property is
                        // always present.
                        props.setProperty("dbname", "");
                    }
                    props.setProperty("oldobjectname", sourceObj.getName());
                    props.setProperty("newobjectname", newDbName);

                    // The subject uses the old name, for example "S1:Sample:Basic:calc1".
                    subjectObjName = new StringBuffer().append(subjectObjName)
                            .append(":").append(sourceObj.getName())
                            .toString();
                    String xml = EssCommandManager.sendCommandGetString(
                            "CalcScriptRename", props);
                    RalnetiaMessageList msgList = new RalnetiaMessageList();
                    msgList.importXml(xml);
                    ArrayList list = msgList.getList();

                    // only if the command succeeded is the source object
                    // given the new name
                    if (list != null
                            && ((RalnetiaMessage) list.get(0)).getStatus() == 0)
                    {
                        // The local object is renamed only after the server reports status 0. On
                        // failure the dialog stays open so the user can edit the name and try
                        // again.
                        sourceObj.setName(newDbName);
                        this.setVisible(false);
                    }

                    // The returned messages are shown on both success and failure.
                    DisplayMessages.displayMessages(list, subjectObjName,
                            "CalcScriptRename", false);
                }
            }
        }

        catch (IOException ex)
        {
            // Exceptions are only written to the console and no message box appears. The cursor is
            // still restored in finally.
            System.out.println("ioexception");
        }

        catch (Exception e)
        {
            System.err.println("Unable to import XML " + e.getMessage());
            e.printStackTrace();
        }

        finally
        {
            setCursor(origCursor);
        }

    }

    public static void showDialog(DefaultCalcScript source)
    {
        JFrame frame = ConsoleManager.getConsoleInstance().getFrameComponent();
        CalcRenameDialog dlg = new CalcRenameDialog(frame, "Title", true, source);
        DialogUtils.centerInOwner(dlg);
        dlg.show();

    }

    /**
     * Gets the string corresponding to the current Application and database to
     * display in the GUI.
     *
     * @return string containing the Application and Database Name
     */
    public String getCurrentAppDb()
    {
        // Stays empty unless both an application and a server are resolved; otherwise the result
        // has the form "server:app" or "server:app:db".
        String returnStr = "";

        Server server = null;
        Application app = null;

        sourceObj.getOwnerAsApplication();

        Database db = sourceObj.getOwnerAsDatabase();

        if (db == null)
        {
            app = sourceObj.getOwnerAsApplication();
        }
        else
        {
            app = db.getApplication();
        }

        if (app != null)
        {
            server = app.getServer();
        }

        if (server != null && app != null)
        {

            returnStr = new StringBuffer().append(server.getName()).append(":")
                    .append(app.getName()).toString();

            if (db != null)
            {
                returnStr = new StringBuffer().append(returnStr).append(":")
                        .append(db.getName()).toString();
            }
        }

        return returnStr;

    }

    public void addListeners()
    {
        // Focus is requested again once the window is open, since the requests in initialize run
        // before the dialog is visible.
        this.addWindowListener(new WindowAdapter()
                {
                    public void windowOpened(WindowEvent e)
                    {
                        super.windowOpened(e);
                        newDbTextBox.requestFocus();
                    }
                });
    }
}
