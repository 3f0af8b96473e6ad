package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.api.dataprep.ActionSplit;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.StandardDialog;

import java.awt.Component;
import java.awt.Frame;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JDialog;

/**
 * Modal dialog that adds a split action for the selected column, splitting it after a chosen
 * number of characters.
 */
public class DPFieldSplitDialog extends StandardDialog
{
    private final static String TITLE_KEY        = "SplitField";
    private final static String HELPREFERENCE_KEY = "HelpReference";

    private ResourceBundle resources = null;

    private DPFieldSplitPanel splitPanel = null;
    private DPAssociatedObject associatedObject = null;
    private DPTable table = null;
    private DPUndoFieldEdit undoFieldEdit = null;
    /**
     * Model index of the column being split, taken once when the dialog opens, so the view column
     * order at OK time makes no difference.
     */
    private int currentColumn = 0;

    public DPFieldSplitDialog(Frame frame, String title, boolean bModel, DPAssociatedObject associatedObject, DPTable table,
        DPUndoFieldEdit undoFieldEdit)
    {
        super(frame, title, bModel);

        this.associatedObject = associatedObject;
        this.table = table;
        this.undoFieldEdit = undoFieldEdit;

        initialize();
    }

    private boolean initialize()
    {
        // load the resource bundle
        resources = ResourceUtilities.getBundle(getClass(), Locale.getDefault());

        // dispose the dialog when it is closed
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        // make the button as the "default" button for this dialog
        getRootPane().setDefaultButton(okBtn);

        // add any other customizations for components we're using for
        // our content panel
        setTitle(getStringFromResources(TITLE_KEY));
        // Forced modal whatever bModel was, so the table selection cannot change while the dialog
        // is open.
        setModal(true);
        setResizable(false);

        // initialize the current column field from the table
        currentColumn =
            table.getColumnModel().getColumn(table.getSelectedColumn()).getModelIndex();

        // initialize the content panel
        splitPanel = new DPFieldSplitPanel(resources, table.getColumnName(table.getSelectedColumn()));

        // add our content and button panels to the dialog
        Component comps[] = { splitPanel, buttons };
        DialogUtils.addComponentsToContainer(getContentPane(), comps);

        // set the help URL for this dialog
        helpBtn.setDefaultURL(resources, HELPREFERENCE_KEY);

        // pack the dialog and we're done!
        pack();
        return true;
    }

    /**
     *
     * @param key String
     * @return String
     */
    private String getStringFromResources(String key)
    {
        return ResourceUtilities.getStringSafely(resources, key);
    }

    public void handleCancel()
    {
        // get rid of it ... no need to save anything
        dispose();
    }

    public void handleOk()
    {
        // The count is read before dispose(), while the panel still holds the user's entry.
        short numCharacters = splitPanel.getNumCharacters();

        // no need to keep the dialog around ...
        dispose();

        // now set the split action in the rules object
        //.1 create a new ActionSplit object
        ActionSplit atnSplit = new ActionSplit();

        // set the necessary attributes
        atnSplit.setColumn((short)(currentColumn + 1));   // 1 based in Ess
        // Columns are 1 based for the split action; for example, model column 0 is sent as 1.
        atnSplit.setNumChars(numCharacters);

        // save the field widths before the split
        table.saveColumnWidths(associatedObject);

        // call the DPAction method to process the Split Action
        DPActionSplit.doSplitAction(associatedObject, atnSplit, table, undoFieldEdit);

        // restore the columns and their sizes
        table.restoreColumnWidths(associatedObject);

        // Marks the rules object as changed even though the split was applied locally, through
        // DPActionSplit.
        associatedObject.setModified(true);
    }

    /**
     * The "File Properties" title passed here is replaced in initialize by the localized
     * SplitField title.
     */
    public static void showDialog(DPAssociatedObject associatedObject, DPTable table,
        DPUndoFieldEdit undoFieldEdit)
    {
        // show the split field dialog
        StandardDialog propsDlg = new DPFieldSplitDialog(
                                                    ConsoleManager.getConsoleInstance().getFrameComponent(),
                                                    "File Properties", true, associatedObject, table,
                                                    undoFieldEdit);
        DialogUtils.centerInOwner(propsDlg);
        propsDlg.show();
    }
}
