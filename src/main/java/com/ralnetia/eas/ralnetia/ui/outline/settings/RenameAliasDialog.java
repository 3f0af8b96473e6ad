/*
 * Shows a modal dialog over the console frame for renaming an alias table. It shows the table's
 * current name and a field for the new one. On OK the field is checked for text and Transport is
 * asked to rename the table. On success the table is renamed, an AliasTableRenameEvent is passed
 * to the representation and the dialog hides. On failure an error message is shown and the dialog
 * stays open with focus back on the name field.
 */
package com.ralnetia.eas.ralnetia.ui.outline.settings;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.outline.AliasTable;
import com.ralnetia.eas.ralnetia.ui.controls.DestinationNamePanel;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.ralnetia.ui.outline.event.AliasTableRenameEvent;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.LabelPanel;
import com.ralnetia.eas.ui.StandardDialog;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.TextFieldEmptyException;
import com.ralnetia.eas.ui.UIUtilities;
import com.ralnetia.eas.ui.VerticalPairPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public final class RenameAliasDialog extends StandardDialog
{
    private static final String HELPREFERENCE_KEY = "HelpReference";

    private static final String TITLE_KEY = "Title";

    private static final String EMPTYNAME_KEY = "EmptyNameWarning";

    private static final String CURRENT_KEY = "AliasTableCurrentName";

    private static final String TABLENAME_KEY = "AliasTableName";

    private static final String RENAME_FAILED_KEY = "RenameFailed";

    private Representation representation = null;

    private AliasTable table = null;

    JLabel currentLabel = new JLabel(CURRENT_KEY);

    JLabel currentValue = new JLabel("");

    LabelPanel labelPanel = new LabelPanel(currentValue);

    DestinationNamePanel namePanel = new DestinationNamePanel(TABLENAME_KEY, null, resources);

    VerticalPairPanel currentPanel = new VerticalPairPanel(currentLabel, labelPanel);

    public static void showDialog(Representation rep, AliasTable table)
    {
        JFrame owner = ConsoleManager.getConsoleInstance().getFrameComponent();
        StandardDialog dlg = new RenameAliasDialog(owner, rep, table);

        DialogUtils.centerInOwner(dlg);
        // The dialog is modal, so this call blocks until the dialog is hidden or disposed.
        dlg.show();
    }

    private RenameAliasDialog()
    {
        /*
         * Empty constructor to prevent parameterless construction.
         */
    }

    /**
     * Constructor given an owning frame, a representation and the alias table to rename.
     * 
     * @param owner
     *        The owning frame.
     */
    protected RenameAliasDialog(Frame owner, Representation rep, AliasTable table)
    {
        super(owner, true);
        representation = rep;
        this.table = table;
        initialize();
    }

    /**
     * Common initialization code.
     */
    private void initialize()
    {
        Container contentPane = getContentPane();
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setTitle(TITLE_KEY);
        setModal(true);
        setResizable(false);

        final JComponent[] components = new JComponent[] { currentPanel, namePanel, buttons };

        // Tab order runs through the name panel's controls, then the buttons.
        DialogUtils.setFocusOrder(new JComponent[][] { namePanel.getFocusControls(), buttons.getFocusControls() });
        DialogUtils.addComponentsToContainer(contentPane, components);

        // Make sure the textfield has the focus
        namePanel.getSecondComponent().requestFocus();
        // Runs after all components are added; currentLabel, built from a resource key, is passed
        // to it explicitly.
        LocalizeUtils.localizeWindow(resources, this, new Component[] { currentLabel });

        // The label is filled once here and never updated, so handleOk can still read the old name
        // from it after the table is renamed.
        currentValue.setText(table.getName());
        helpBtn.setDefaultURL(resources, HELPREFERENCE_KEY);
        // Without a representation OK stays disabled, since handleOk passes the representation to
        // Transport and to the event.
        okBtn.setEnabled(representation != null);
        pack();
    }

    public void handleOk()
    {
        String text = "";

        try
        {
            text = UIUtilities.checkRequiredTextField(namePanel.getTextField(), true, resources, TITLE_KEY, EMPTYNAME_KEY);
        }
        catch (TextFieldEmptyException e)
        {
            // no message, since one has already been displayed at this point.
            return;
        }

        // Both names are passed while the table still holds the old one, and the table is renamed
        // only if Transport returns true.
        if (Transport.renameAliasTable(representation, table.getName(), text))
        {
            table.setName(text);
            // The old name comes from currentValue, because table.getName() already returns the
            // new name at this point.
            AliasTableRenameEvent ev = AliasTableRenameEvent.create(representation, table, currentValue.getText());
            representation.eventTaken(ev);
            setVisible(false);
        }
        else
        {
            StandardMessages.showMessage(resources, TITLE_KEY, RENAME_FAILED_KEY, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            namePanel.getSecondComponent().requestFocus();
        }
    }

    @Override
    public void handleWindowOpened()
    {
        // Repeats the focus request made in initialize, now that the window is showing.
        namePanel.getSecondComponent().requestFocus();
    }
}
