/*
 * Copies a user group to a chosen server under a destination name, with an option to replace an
 * existing group there. showDialog opens it only for Group objects. initialize lays out the source
 * label, server combo, name panel and replace box, and prefills the group's server and name.
 * handleOk validates the name and sends the copy through UsrGrpRequestHelper.requestCopyGroup,
 * hiding the dialog only on success.
 */
package com.ralnetia.eas.ralnetia.ui.dlgs;

import com.ralnetia.eas.client.intf.CStyledDocument;
import com.ralnetia.eas.ralnetia.defs.Group;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.UsrGrpRequestHelper;
import com.ralnetia.eas.ralnetia.ui.controls.DestinationNamePanel;
import com.ralnetia.eas.ralnetia.ui.controls.ServerComboBoxPanel;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.LabelPanel;
import com.ralnetia.eas.ui.SimplePanel;
import com.ralnetia.eas.ui.StandardDialog;
import com.ralnetia.eas.ui.StandardMessages;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class GroupCopyDialog extends StandardDialog
{
    /**
     * These are resource keys for the check box text, the help page, the dialog and message title,
     * and the destination name panel's label.
     */
    private final static String            REPLACEGROUP_KEY  = "ReplaceGroup";

    private final static String            HELPREFERENCE_KEY = "HelpReference";

    private final static String            TITLE_KEY         = "CopyGroup";

    private final static String            DESTINATION_KEY   = "Groupname";

    private Group                          group             = null;

    private ServerComboBoxPanel            serverPanel       = new ServerComboBoxPanel();

    private DestinationNamePanel           destPanel         = new DestinationNamePanel(DESTINATION_KEY,
                                                                     ImageManager.getIcon(ImageManager.GROUP_16), resources);

    private JCheckBox                      replaceBox        = new JCheckBox(REPLACEGROUP_KEY);

    /**
     * Creates a new GroupCopyDialog.
     * @param owner Frame from which the dialog is displayed
     * @param title String to display in the dialog's title bar
     * @param modal True for a modal dialog, false for one that allows other
     * windows to be active at the same time
     */
    private GroupCopyDialog(Frame owner, String title, boolean modal)
    {
        super(owner, title, modal);
    }

    /**
     * Creates a new modal dialog for copying the given group.
     */
    public GroupCopyDialog(Group group)
    {
        // Delegates to the private constructor with no owner, then stores the group before
        // initialize, which reads it for the label and the prefills.
        this(null, TITLE_KEY, true);
        this.group = group;

        initialize();
    }

    /**
     * Builds a dialog with an empty title and never calls initialize, so no components are added.
     */
    private GroupCopyDialog()
    {
        this(null, "", true);
    }

    private void initialize()
    {
        this.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
        getRootPane().setDefaultButton(okBtn);
        setTitle(TITLE_KEY);
        setModal(true);
        setResizable(false);
        serverPanel.getSecondComponent().requestDefaultFocus();

        JLabel label = new JLabel();
        LabelPanel labelPanel;

        label.setText(RalnetiaUtilities.constructObjectLabel(group));
        labelPanel = new LabelPanel(label);

        SimplePanel replacePanel = new SimplePanel(replaceBox);

        Component[] components = {labelPanel, serverPanel, destPanel, replacePanel, buttons};
        DialogUtils.addComponentsToContainer(getContentPane(), components);

        Component[] localizableComponents = {replaceBox};
        LocalizeUtils.localizeWindow(resources, this, localizableComponents);

        helpBtn.setDefaultURL(resources, HELPREFERENCE_KEY);
        pack();

        // The text field gets a new CStyledDocument before the group name is written. Setting a
        // document replaces the field's content, so this must come before setText or the prefilled
        // name would be lost.
        destPanel.getTextField().setDocument(new CStyledDocument(30));

        // A null group leaves the server combo and the name field untouched.
        if (group != null)
        {
            serverPanel.getServerComboBox().setSelectedItem(group.getServer());
            destPanel.getTextField().setText(group.getName());
        }
    }

    public static void showDialog(Object objClicked)
    {
        // Any other object is ignored and no dialog appears.
        if (objClicked instanceof Group)
        {
            final StandardDialog dialog = new GroupCopyDialog((Group)objClicked);
            DialogUtils.centerInOwner(dialog);
            dialog.show();
        }
    }

    public void handleOk()
    {
        String destName = destPanel.getTextField().getText().trim();
        // A blank or all-space name shows an error message and leaves the dialog open with focus
        // on the field.
        if (destName.equalsIgnoreCase(""))
        {
            StandardMessages.showMessage(resources, TITLE_KEY, "EnterGroupName", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            destPanel.getTextField().grabFocus();
            return;
        }
        Cursor cursor = getCursor();
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // The finally block restores the previous cursor on the failure return and on any
        // exception thrown by the request.
        try
        {
            if (!UsrGrpRequestHelper.requestCopyGroup(group, (Server)serverPanel.getServerComboBox().getSelectedItem(),
                    destName, replaceBox.isSelected()))
            {
                StandardMessages.showMessage(resources, TITLE_KEY, "CopyGroupFailed", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        finally
        {
            setCursor(cursor);
        }
        // Success only hides the dialog rather than calling super.handleOk.
        setVisible(false);
    }

    public void handleWindowOpened()
    {
        destPanel.getTextField().requestFocus();
    }

}
