/*
 * Copies selected groups from one server to another in a modal dialog. Initialization loads the
 * source server's non-supervisor entries into a list mover and removes the source from the
 * destination server combo box. handleOk sends one SecurityMigrateGroup command holding the
 * source, the destination, the replace flag and the chosen names. It then sorts the per-name
 * status messages into successes and failures, reports both, and hides the dialog whatever the
 * outcome.
 */
package com.ralnetia.eas.ralnetia.ui.dlgs;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.DisplayMessages;
import com.ralnetia.eas.ralnetia.ui.EssCommandManager;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.ralnetia.ui.UsrGrpRequestHelper;
import com.ralnetia.eas.ralnetia.ui.controls.ServerComboBoxPanel;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.LabelPanel;
import com.ralnetia.eas.ui.ListMoverPanel;
import com.ralnetia.eas.ui.SimplePanel;
import com.ralnetia.eas.ui.StandardDialog;
import com.ralnetia.eas.ui.StandardMessages;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

/**
 * Migrates groups from one server to another server.
 */
public class MigrateGroupsDialog
     extends StandardDialog
{

//Invocation

    /**
     * Shows the migrate groups dialog.
     */
    public static void showDialog
        (Server server)
    {
        // Owned by the console frame and centred on it.
        StandardDialog dialog = new MigrateGroupsDialog
            (ConsoleManager.getConsoleFrame(), server);
        DialogUtils.centerInOwner(dialog);
        dialog.show();
    }

    /**
     * Private default constructor.
     */
    private MigrateGroupsDialog()
    {
    }

    /**
     * Creates a new MigrateGroupsDialog.
     */
    public MigrateGroupsDialog
        (Frame parent, Server server)
    {
        super(parent, TITLE_KEY, true);
        this.server = server;
        // server must be set before initialization, which reads its name and lists its entries.
        initialization();
    }

    ///
    /// INITIALIZATION
    ///

    /**
     * Initializes the contents and display of this dialog.
     */
    private void initialization()
    {
        // Closing with the window button disposes the dialog, while handleOk only hides it.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        getRootPane().setDefaultButton(okBtn);
        setTitle(TITLE_KEY);
        setModal(true);
        setResizable(false);
        JLabel title = new JLabel();
        // The header reads the localized Server prompt followed by the source server's name.
        title.setText(ResourceUtilities.getStringSafely(resources,SERVER_KEY)+" "+server.getName());
        LabelPanel header = new LabelPanel(title);
        // The source server is taken out of the destination choices, so a group cannot be migrated
        // onto the server it came from.
        serversPanel.getServerComboBox().removeItem(server);

        List users = UsrGrpRequestHelper.requestNonSupervisors(server,false);
        // The entries from requestNonSupervisors fill the mover's available side; the items
        // selected in the mover are what handleOk sends.
        moverPanel.setAvailableItems(users);

        Component[] components = new Component[]
        {
            header, serversPanel, moverPanel, replacePanel, buttons,
        };
        DialogUtils.addComponentsToContainer(getContentPane(), components);
        LocalizeUtils.localizeWindow(resources,this,new Component[]{replaceCB});
        helpBtn.setDefaultURL(resources, HELPREFERENCE_KEY);
        pack();

    }

    /**
     * Called as a result of the OK button being pressed.
     */
    public void handleOk()
    {
        Cursor origCursor;
        origCursor = this.getCursor();
        boolean fail = false;
        // If no destination is selected this is null, and the getName call below then throws
        // inside the try, which is reported as a failure.
        Object destServer = serversPanel.getServerComboBox().getSelectedItem();
        Set failUsrs=new HashSet();
        Set sucsUsrs=new HashSet();
        Object[] users = moverPanel.getSelectedItems();

        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

        try
        {

            Properties props = new Properties();
            props.setProperty("srcservername", server.getName());
            props.setProperty("destservername", ((Server)destServer).getName());
            // The replace option travels as the text "true" or "false".
            props.setProperty("replaceUserGroup",String.valueOf(replaceCB.isSelected()));
            // Names are numbered from zero, so two selected groups become groupname0 and
            // groupname1, each taken from String.valueOf of its item.
            for (int i = 0; i < users.length; i++)
            {
                props.setProperty("groupname"+i, String.valueOf(users[i]));
            }

            String messageXml = EssCommandManager.sendCommandGetString("SecurityMigrateGroup",props);

            RalnetiaMessageList messageList = new RalnetiaMessageList();
            messageList.importXml(messageXml);
            ArrayList list = messageList.getList();

            Collection messagesList=new ArrayList();
            // A missing or empty message list sets neither failure nor success, so the dialog
            // closes without any report.
            if ( list == null || list.size() == 0 )
            {

            }
            else
            {
                for ( int i = 0 ; i < list.size() ; i++ )
                {
                    RalnetiaMessage msg = (RalnetiaMessage)list.get(i);

                    if ( msg.getStatus() != 0 )
                    {
                        // Only status 1 names the failing entry; any non-zero status marks the run
                        // as failed and keeps the message.
                        if(msg.getStatus() == 1)
                            failUsrs.add(msg.getUser());
                        fail=true;
                        messagesList.add(msg);
                    }
                    else
                        sucsUsrs.add(msg.getUser());
                }
            }

        }
        catch ( Exception e )
        {
            // Any exception, including an unreadable reply, is shown as a failure.
            fail=true;
        }
        finally
	    {
            // The cursor is restored before any message box appears.
            this.setCursor(origCursor);
            if(fail){
            // Failures are reported first, listing the names from status-1 messages, followed by a
            // status notice; successes are reported after them when there are any.
            DisplayMessages.displayMessage("Failed",failUsrs.toString(),"SecurityMigrateGroup");  
            StandardMessages.showStatus(RalnetiaUtilities.getMessagesResources(),
                "GroupMigrationStatusTitle",
                "GroupMigrationFailureMessage",
                false);
            }
            if(!sucsUsrs.isEmpty())
            DisplayMessages.displayMessage("Successful",sucsUsrs.toString(),"SecurityMigrateGroup");
            // Hidden rather than disposed after every OK.
            setVisible(false);
        }
    }

    /**
     * Destination server choice, whose list loses the source server during initialization.
     */
    private ServerComboBoxPanel serversPanel = new ServerComboBoxPanel();
    private ListMoverPanel moverPanel = new ListMoverPanel();
    private JCheckBox replaceCB = new JCheckBox("ReplaceGroup");
    private SimplePanel replacePanel = new SimplePanel(replaceCB);

    private Server server = null;

    ///
    /// STATIC RESOURCES (KEYS)
    ///

    /**
     * The key used to reference the Help topic.
     */
    private static final String HELPREFERENCE_KEY = "HelpReference";

    /**
     * The key used to acquire the title of this dialog.
     */
    private static final String TITLE_KEY = "Title";

    /**
     * The key used to acquire the general server prompt.
     */
    private static final String SERVER_KEY = "Server";

}
