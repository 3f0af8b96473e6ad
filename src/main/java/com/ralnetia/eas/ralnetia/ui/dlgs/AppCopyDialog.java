/*
 * Copies an application to a chosen server under a new name by sending an AppCopy command. The
 * dialog shows the source application's label, a server combo box and a destination name field,
 * prefilled with the source's server and name. handleOk sends the source and destination server
 * and application names as properties and parses the XML reply into messages. When the first
 * message has status 0, it creates the new application in the UI through UIFactory. The messages
 * are then shown to the user, and the dialog is hidden on every path.
 */
package com.ralnetia.eas.ralnetia.ui.dlgs;

import com.ralnetia.eas.client.intf.CStyledDocument;
import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.DisplayMessages;
import com.ralnetia.eas.ralnetia.ui.EssCommandManager;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.controls.DestinationNamePanel;
import com.ralnetia.eas.ralnetia.ui.controls.ServerComboBoxPanel;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.LabelPanel;
import com.ralnetia.eas.ui.StandardDialog;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.UIUtilities;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class AppCopyDialog extends StandardDialog
{

    private Application application = null;
    private static final String HELPREFERENCE_KEY = "HelpReference";
    private static final String TITLE_KEY = "Title";
    private static final String COPYTO_KEY = "CopyTo";
    private ServerComboBoxPanel serversPanel = new ServerComboBoxPanel();
    private DestinationNamePanel destPanel = new DestinationNamePanel(COPYTO_KEY, ImageManager.getIcon(ImageManager.APPLICATION_16), resources);

    public AppCopyDialog(Application application)
    {
        super((Frame)null, "Title", true);
        this.application = application;
        initialization();
    }

    public AppCopyDialog()
    {
        // Passes a null application, so initialization skips prefilling.
        this(null);
    }

    private void initialization()
    {
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        getRootPane().setDefaultButton(okBtn);
        setTitle(getStringSafely(TITLE_KEY));
        setModal(true);
        setResizable(false);

        JLabel appNameLabel = new JLabel();
        appNameLabel.setText(RalnetiaUtilities.constructApplicationLabel(application));
        LabelPanel appPanel = new LabelPanel(appNameLabel);

        Component[] components =
        {
            appPanel,
            serversPanel,
            destPanel,
            buttons
        };

        DialogUtils.addComponentsToContainer(getContentPane(), components);

        JPanel[] panels =
        {
            serversPanel,
            destPanel
        };
        UIUtilities.groupPanelsVertically(panels);
        // The document is replaced before the name is set below, so the prefilled text goes into
        // the new document.
        destPanel.getTextField().setDocument(new CStyledDocument(8));

        // Prefills the source's server, when it has one, and the source's own name.
        if(application != null)
        {
            Server server = application.getServer();
            if(server != null)
                serversPanel.getServerComboBox().setSelectedItem(server);
            destPanel.getTextField().setText(application.getName());
        }
        pack();
    }

    public static void showDialog(Application application)
    {
        StandardDialog esbDialog = new AppCopyDialog(application);
        DialogUtils.centerInOwner(esbDialog);
        esbDialog.show();
    }

    public void handleOk()
    {
        // The cursor is saved so the finally block can restore it on success, failure or early
        // return.
        Cursor cursor = getCursor();
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try
        {
            String destAppName = destPanel.getTextField().getText();
            Server destServer = (Server)serversPanel.getServerComboBox().getSelectedItem();

            Properties props = new Properties();
            // Reads the source application's server and name, so handleOk needs a non-null
            // application that has a server.
            props.setProperty("srcservername", application.getServer().getName());
            props.setProperty("srcappname", application.getName());
            props.setProperty("destappname", destAppName);
            props.setProperty("destservername", destServer.getName());

            String appCopyRequest = EssCommandManager.sendCommandGetString("AppCopy",
                props);
            RalnetiaMessageList messageList = new RalnetiaMessageList();
            messageList.importXml(appCopyRequest);
            ArrayList messages = messageList.getList();
            // A missing or empty reply returns without showing anything; the finally block still
            // hides the dialog.
            if(messages == null || messages.size() == 0)
                return;
            // Only the first message's status decides the outcome: 0 creates the copy in the UI
            // and hides the dialog, and any other value returns focus to the name field.
            if(((RalnetiaMessage)messages.get(0)).getStatus() == 0)
            {
                UIFactory.createApplication(destServer, destAppName);
                setVisible(false);
            }
            else
                destPanel.getTextField().requestFocus();

            String copyDescription = application.getServer().getName() + ":" + application.getName() + "->" +
                destServer.getName() + ":" + destAppName;
            // All messages are shown whatever the status, with the dialog title used for both
            // titles.
            DisplayMessages.displayMessages(messages, getTitle(), getTitle(), false);
        }
        catch(Exception e)
        {
            // Any exception from sending or parsing is shown as an error message under the
            // dialog's title key.
            StandardMessages.showExceptionMessage(resources, TITLE_KEY, new String[0],
                new boolean[0], e, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
        }
        finally
        {
            setCursor(cursor);
            // Hides the dialog on every path, including failure.
            setVisible(false);
        }
    }

    public void handleWindowOpened()
    {
        // Puts the caret in the destination name field when the dialog opens.
        destPanel.getTextField().requestFocus();
    }

}
