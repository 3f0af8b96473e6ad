package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.api.dataprep.ActionCreateText;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.StandardDialog;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Generates a new field based on text entered in the resulting field
 */
public class DPFieldCreateFromTextDialog extends StandardDialog
{
    private static final String TITLE_KEY = "CreateUsingText";
    private static final String HELPREFERENCE_KEY = "HelpReference";

    private ResourceBundle resources = null;
    /**
     * Package-private so the anonymous window listener can reach it; it is null until initialize
     * creates it.
     */
    DPFieldCreateFromTextPanel createTextPanel = null;
    private DPAssociatedObject associatedObject = null;
    private DPTable table = null;
    private int currentColumn = 0;
    private DPUndoFieldEdit undoFieldEdit = null;

    /**
     * Constructor for DPFieldCreateFromTextDialog.
     *
     * @param owner     the dialog's parent
     * @param modal boolean
     */
    public DPFieldCreateFromTextDialog(Frame owner, boolean modal, DPAssociatedObject dpObject, DPTable dpTable, DPUndoFieldEdit undoEdit)
    {
        super(owner, "", modal);
        associatedObject = dpObject;
        table = dpTable;
        undoFieldEdit = undoEdit;
        initialize();
    } // End constructor

    private boolean initialize()
    {
        resources = ResourceUtilities.getBundle(this.getClass(), Locale.getDefault());
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        this.getRootPane().setDefaultButton(okBtn);
        // Replace the earlier title bar with a localized one
        setTitle(getStringFromResources(TITLE_KEY));
        this.setModal(true);
        setResizable(false);
        // Fixed at construction time from the selected view column, converted to a model index. No
        // selected column makes this throw.
        currentColumn = table.getColumnModel().getColumn(table.getSelectedColumn()).getModelIndex();
        // Create and add our panels
        createTextPanel = new DPFieldCreateFromTextPanel(resources);
        Component[] components = {createTextPanel, buttons};
        DialogUtils.addComponentsToContainer(this.getContentPane(), components);
        // Set up the help button
        helpBtn.setDefaultURL(resources, HELPREFERENCE_KEY);
        // Pack
        pack();
        // set the default focus once the window is opened
        addWindowListener(new WindowAdapter()
        {
            public void windowOpened(WindowEvent e) {
                super.windowOpened(e);

                createTextPanel.setDefaultFocus();
            }
        });
        return true;
    } // End initialize

    /**
     * retrieve a localized string from the resources
     */
    private String getStringFromResources(String code)
    {
        return (ResourceUtilities.getStringSafely(resources, code));
    } // End getStringFromResources

    /**
     * perform cancel action
     */
    public void handleCancel()
    {
        dispose();
    } // End handleCancel

    /**
     * Generate create from text field action
     */
    public void handleOk()
    {
        ActionCreateText action = new ActionCreateText();

        // The new field is numbered from 1, so it takes the number of the selected column; model
        // column 2 becomes field 3.
        action.setNewColumn((short)(currentColumn + 1));
        action.setText(createTextPanel.getTextInField());
        // Disposed first, so the create action runs with the dialog already closed.
        dispose();
        // after adding a column the widths need to be saved and reset
        // so the UI doesn't return to default table widths
        table.saveColumnWidths(associatedObject);
        DPActionCreateFromText.doCreateFromTextAction(associatedObject, action, table, undoFieldEdit);
        table.restoreColumnWidths(associatedObject);
        associatedObject.setModified(true);
    } // End handleOk

    /**
     *  handles launching dialog
     */
    public static void showDialog(DPAssociatedObject dpObject, DPTable dpTable, DPUndoFieldEdit undofieldEdit)
    {
        StandardDialog dialog = new DPFieldCreateFromTextDialog(ConsoleManager.getConsoleInstance().getFrameComponent(), true, dpObject, dpTable, undofieldEdit);
        //Center the dialog over the Mainframe
        DialogUtils.centerInOwner(dialog);
        dialog.show();
    } // End showDialog

} // End Class
