package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.api.dataprep.ActionCreate;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.StandardDialog;

import java.awt.Component;
import java.awt.Frame;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Allows user to specify which fields to join
 */
public class DPFieldCreateFromJoinDialog extends StandardDialog
{
    private static final String TITLE_KEY = "CreateFieldUsingJoin";
    private static final String HELPREFERENCE_KEY = "HelpReference";

    private ResourceBundle resources = null;

    private DPFieldCreateFromJoinPanel createFromJoinPanel = null;
    private DPAssociatedObject associatedObject = null;
    private DPTable table = null;
    private int currentColumn = 0;
    private DPUndoFieldEdit undoFieldEdit = null;

    /**
     * Constructor for DPFieldCreateFromJoinDialog.
     * @param owner     the dialog's parent
     * @param modal boolean
     */
    public DPFieldCreateFromJoinDialog(Frame owner, boolean modal, DPAssociatedObject dpObject, DPTable dpTable, DPUndoFieldEdit undoEdit)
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
        // okBtn, helpBtn and buttons are inherited from StandardDialog.
        this.getRootPane().setDefaultButton(okBtn);

        // Replace the earlier title bar with a localized one
        setTitle(getStringFromResources(TITLE_KEY));

        this.setModal(true);
        setResizable(false);
        // Assumes a column is selected; getSelectedColumn returns -1 otherwise, and getColumn(-1)
        // throws. The view index is converted to a model index.
        currentColumn = table.getColumnModel().getColumn(table.getSelectedColumn()).getModelIndex();

        // Create and add our panels
        createFromJoinPanel = new DPFieldCreateFromJoinPanel(resources, currentColumn, table);

        Component[] components = {createFromJoinPanel, buttons};
        DialogUtils.addComponentsToContainer(this.getContentPane(), components);

        // Set up the help button
        helpBtn.setDefaultURL(resources, HELPREFERENCE_KEY);

        // Pack
        pack();

        return true;
    } // End initialize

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
     * Generate field join action
     */
    public void handleOk()
    {
        ActionCreate action = new ActionCreate();
        short[] columns = createFromJoinPanel.getSelectedColumns();

        // The first selected field number also becomes the position of the new column. With no
        // selection, columns[0] throws ArrayIndexOutOfBoundsException.
        action.setNumColumns((short)(columns.length));
        action.setColumnList(columns);
        action.setNewColumn(columns[0]);
        // The dialog is disposed before the action runs, so the table change happens with the
        // dialog closed.
        dispose();

        // after adding a column the widths need to be saved and reset
        // so the UI doesn't return to default table widths
        table.saveColumnWidths(associatedObject);
        DPActionCreateFromJoin.doCreateFromJoinAction(associatedObject, action, table, undoFieldEdit);
        table.restoreColumnWidths(associatedObject);
        associatedObject.setModified(true);
    } // End handleOK


    /**
      *  handles launching dialog
      */
    public static void showDialog(DPAssociatedObject dpObject, DPTable dpTable, DPUndoFieldEdit undofieldEdit)
    {
        StandardDialog dialog = new DPFieldCreateFromJoinDialog(ConsoleManager.getConsoleInstance().getFrameComponent(), true, dpObject, dpTable, undofieldEdit);

        //Center the dialog over the Mainframe
        DialogUtils.centerInOwner(dialog);
        dialog.show();
    }

} // End Class
