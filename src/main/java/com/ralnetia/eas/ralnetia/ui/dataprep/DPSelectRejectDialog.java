package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.StandardDialog;

import java.awt.Component;
import java.awt.Frame;

/**
 *  This class displays the select/reject record Dialog.
 * 
 *
 */
public class DPSelectRejectDialog extends StandardDialog {

    // STATIC VARIABLES
/** @stereotype constant */
    private static final String SELECTHELPREFERENCE_KEY = "SelectHelpReference";

/** @stereotype constant */
    private static final String REJECTHELPREFERENCE_KEY = "RejectHelpReference";

/** @stereotype constant */
    private static final String SELECT_TITLE_KEY = "Select Record";

/** @stereotype constant */
    private static final String REJECT_TITLE_KEY = "Reject Record";

    /**
     * Shared by all instances. Each constructor overwrites it before initialise reads it.
     */
    private static short        selectRejectMode        = 0;

    // PRIVATE INSTANCE VARIABLES
    private DPSelectRejectPanel dpSelectRejectPanel     = null;

    private DPAssociatedObject associatedObject         = null;

    // FINISH PRIVATE INSTANCE VARIABLES

    /**
     * Constructor for DPSelectRejectDialog.
     * 
     * @param selectReject
     * @param associatedObject
     * @param table
     */
    public DPSelectRejectDialog(
            short selectReject,
            DPAssociatedObject associatedObject,
            DPTable table) {
        // No owner frame and an empty title. The title is set in initialise according to the mode.
        super((Frame) null, "", true);
        DPSelectRejectDialog.selectRejectMode = selectReject;
        this.associatedObject = associatedObject;
        initialise(selectReject, table);
    }

    /**
     * @param selectReject
     * @param table
     */
    private void initialise(short selectReject, DPTable table) {

        setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);

        // mode 0 is select, anything else is reject
        if (selectRejectMode == 0) {
            // The title constants are used as titles directly, not looked up in resources.
            setTitle(SELECT_TITLE_KEY);
        } else {
            setTitle(REJECT_TITLE_KEY);
        }

        setModal(true);
        setResizable(false);

        dpSelectRejectPanel = new DPSelectRejectPanel(selectReject,
                associatedObject, table, false);
        Component[] components = {dpSelectRejectPanel};
        DialogUtils.addComponentsToContainer(getContentPane(), components);

        if (selectRejectMode == 0) {
            // The help target follows the same select/reject split as the title.
            helpBtn.setDefaultURL(resources, SELECTHELPREFERENCE_KEY);
        } else {
            helpBtn.setDefaultURL(resources, REJECTHELPREFERENCE_KEY);
        }

        // Packed after the panel is added so the dialog sizes to fit it.
        pack();

        // OK is enabled only when the associated object is editable.
        okBtn.setEnabled(associatedObject.isEditable());
    }

    /**
     * @see com.ralnetia.eas.ui.StandardDialog#handleOk()
     */
    public void handleOk() {
        // The panel stores the user's choices before the dialog hides. The object is marked
        // modified on every OK.
        dpSelectRejectPanel.handleOkButton();
        setVisible(false);

        // mark the object as modified
        associatedObject.setModified(true);
    }

    /**
     * Method showDialog.
     * 
     * @param selectReject
     * @param associatedObject
     * @param table
     */
    public static void showDialog(
            short selectReject,
            DPAssociatedObject associatedObject,
            DPTable table) {

        StandardDialog dialog = new DPSelectRejectDialog(selectReject,
                associatedObject, table);

        DialogUtils.centerInOwner(dialog);
        // The dialog is modal, so this call returns only after the dialog is hidden or disposed.
        dialog.show();
    }

}
