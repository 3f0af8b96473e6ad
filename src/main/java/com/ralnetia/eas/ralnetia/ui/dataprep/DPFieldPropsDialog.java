package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.api.dataprep.FieldAttributeInfo;
import com.ralnetia.eas.ralnetia.ui.DataPrepRequestHelper;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.DialogUtils;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JDialog;

/**
 * Field Properties dialog
 */
public class DPFieldPropsDialog extends JDialog
{
    private DPAssociatedObject      associatedObject                = null;
    private DPFieldPropsTabbedPane  tabbedPane                      = null;
    private DPTable                 table                           = null;
    /**
     * Working copies of the rules object's field attribute list; the tab panels edit these, and
     * they replace the originals only in handleOk, so Cancel leaves the rules object untouched.
     */
    private LinkedList              copyFieldAttributeInfoList      = new LinkedList();
    /**
     * Working copy of the header (summary) field attribute list, handled the same way as the
     * detailed copy.
     */
    private LinkedList              copyHdrFieldAttributeInfoList   = new LinkedList();
    private ResourceBundle          resources                       = null;
    private static final String     TITLE_KEY                       = "FieldProperties";


    /**
     * The DPFieldPropsDialog class constructor
     *
     * @param parent Frame
     * @param modal boolean
     * @param associatedObject DPAssociatedObject
     * @param dpTable DPTable
     */
    public DPFieldPropsDialog(Frame parent, boolean modal, final DPAssociatedObject associatedObject,
        DPTable dpTable)
    {
        // TITLE_KEY is only a placeholder title here; the localized title is set once the resource
        // bundle is loaded.
        super(parent, TITLE_KEY, modal);
        resources = ResourceUtilities.getBundle(getClass(), Locale.getDefault());
        setTitle(ResourceUtilities.getStringSafely(resources, TITLE_KEY));
        this.associatedObject = associatedObject;
        table = dpTable;
        initialize();
    }

    /**
     * Column widths are saved before anything changes so that handleOk can restore them after the
     * table is rebuilt.
     */
    private boolean initialize()
    {
        setSize(500, 500);

        // save columns widths
        table.saveColumnWidths(associatedObject);

        // first create a copy of the field attribute info list (the detailed data, need to
        // copy information for Cancel

        for (int iIndex = 0; iIndex < associatedObject.getRulesObject().getFieldAttributeInfoList().size(); iIndex++)
        {
            // Each entry is copied through the FieldAttributeInfo copy constructor rather than
            // shared, so edits made in the tabs do not reach the rules object until OK.
            copyFieldAttributeInfoList.add(new FieldAttributeInfo ((FieldAttributeInfo)associatedObject.getRulesObject().getFieldAttributeInfoList().get(iIndex)));
        }

        // second, create a copy of the field header info list (the summary info)

        for (int iIndex = 0; iIndex < associatedObject.getHdrFieldAttributeInfoList().size(); iIndex++)
        {
            copyHdrFieldAttributeInfoList.add(new FieldAttributeInfo((FieldAttributeInfo)associatedObject.getHdrFieldAttributeInfoList().get(iIndex)));
        }

        // All three tab panels receive the same two copy lists, so an edit made on one tab is seen
        // by the others.
        tabbedPane = new DPFieldPropsTabbedPane(associatedObject, table, copyFieldAttributeInfoList,
             copyHdrFieldAttributeInfoList, resources);
        getContentPane().add(tabbedPane);

        return true;
    }

    /**
     * The static showDialog method creates and displays the dialog
     *
     * @param associatedObject DPAssociatedObject
     * @param dpTable DPTable
     */
    public static void showDialog(DPAssociatedObject associatedObject, DPTable dpTable)
    {
        DPFieldPropsDialog dialog = new DPFieldPropsDialog(ConsoleManager.getConsoleInstance().getFrameComponent(),
            true, associatedObject, dpTable);
        DialogUtils.centerInOwner(dialog);
        // The dialog is modal, so show() blocks until it is hidden by OK or Cancel.
        dialog.show();
    }

    /**
     * Hiding is enough to cancel: the copies are dropped and the rules object was never changed.
     */
    public void handleCancel()
    {
        setVisible(false);
    }

    /**
     * The handleOk callback updates the field attribute information of the Rules object,
     * it then applies these changes to the associated object essentially reformatting if needed
     */
    public void handleOk()
    {
        ( (DPFieldPropsGlobalSettingsPanel)tabbedPane.getComponentAt(0)).handleOkButton();

        ( (DPFieldPropsDataLoadPanel)tabbedPane.getComponentAt(1)).handleOkButton();
        ( (DPFieldPropsDimBuildPanel)tabbedPane.getComponentAt(2)).handleOkButton();

        // if the copies are not empty, store them in the object's field info lists

        if (copyFieldAttributeInfoList.size() != 0)
        {
           // An empty copy never replaces the list, so a rules object that had no fields keeps its
           // own list instead of receiving an empty one.
           associatedObject.getRulesObject().setFieldAttributeInfoList(copyFieldAttributeInfoList);
        }
        if (copyHdrFieldAttributeInfoList.size() != 0)
        {
            associatedObject.setHdrFieldAttributeInfoList(copyHdrFieldAttributeInfoList);
        }

        // close dialog before going to server
        setVisible(false);

        // The server rebuilds the data records using the field attributes that were just stored,
        // so this call has to follow the list updates above.
        ArrayList tempRecordList = DataPrepRequestHelper
            .requestApplyFieldAttributes(associatedObject.getDataRecordList(),
                associatedObject,
                associatedObject.getAssociatedServerName());

        // The selected column is read before setFileData rebuilds the table, because the rebuild
        // may lose the selection.
        int recColumn = table.getSelectedColumn();

        table.setFileData(associatedObject, tempRecordList);

        // update the table, return any current select column
        table.changeSelection(0, recColumn, false, false);

        // restore any columns saved
        table.restoreColumnWidths(associatedObject);

        associatedObject.setModified(true);
    }

    /**
     * Each panel saves its edits for the current column before the selection moves; otherwise
     * those edits would be written against the wrong field.
     */
    public void handlePrev()
    {

        DPFieldPropsGlobalSettingsPanel globalPanel =
            (DPFieldPropsGlobalSettingsPanel)tabbedPane.getComponentAt(0);
        DPFieldPropsDataLoadPanel dataLoadPanel =
            (DPFieldPropsDataLoadPanel)tabbedPane.getComponentAt(1);
        DPFieldPropsDimBuildPanel dimBuildPanel =
            (DPFieldPropsDimBuildPanel)tabbedPane.getComponentAt(2);

        // first make sure all changes are updated to the association rules object
        globalPanel.saveData();
        dataLoadPanel.saveData();
        dimBuildPanel.saveData();

        // select the previous column in the table
        table.selectColumn(table.getSelectedColumn() - 1);

        // The panels are told to move only after the table selection has changed, so they load the
        // newly selected column.
        globalPanel.handlePrevButton();
        dataLoadPanel.handlePrevButton();
        dimBuildPanel.handlePrevButton();
    }

    /**
     * Same order as handlePrev: save, move the table selection, then let the panels reload.
     */
    public void handleNext()
    {
        DPFieldPropsGlobalSettingsPanel globalPanel =
            (DPFieldPropsGlobalSettingsPanel)tabbedPane.getComponentAt(0);
        DPFieldPropsDataLoadPanel dataLoadPanel =
            (DPFieldPropsDataLoadPanel)tabbedPane.getComponentAt(1);
        DPFieldPropsDimBuildPanel dimBuildPanel =
            (DPFieldPropsDimBuildPanel)tabbedPane.getComponentAt(2);

        // first make sure all changes are updated to the association rules object
        globalPanel.saveData();
        dataLoadPanel.saveData();
        dimBuildPanel.saveData();

        // select the next column in the table
        table.selectColumn(table.getSelectedColumn() + 1);

        globalPanel.handleNextButton();
        dataLoadPanel.handleNextButton();
        dimBuildPanel.handleNextButton();
    }

    /**
     * The handleOutline method displays the associate database dialog with
     * the properly drop downs show
     */
    public void handleOutline()
    {
        // Modal; when it returns, a null selected database means the user made no choice and
        // nothing changes.
        DPAssociateOutlineDialog outlineDialog = new DPAssociateOutlineDialog(
                                                     ConsoleManager.getConsoleInstance().getFrameComponent(),
                                                     ResourceUtilities.getStringSafely(resources, "AssociateOutline"), true,
                                                     associatedObject);
        DialogUtils.centerInOwner(outlineDialog);
        outlineDialog.show();
        if (outlineDialog.getSelectedDatabase() != null)
        {
            associatedObject.setAssociatedDatabase(outlineDialog.getSelectedDatabase());
            // The association is set first, so that the panels below refresh their drop-downs from
            // the new database.
            DPDimBuildUtil.setAssociationWithDb(associatedObject);
            // update the dialog widgets to reflect the change
            ( (DPFieldPropsDataLoadPanel)tabbedPane.getComponent(1)).handleOutlineButton();
            ( (DPFieldPropsDimBuildPanel)tabbedPane.getComponent(2)).handleOutlineButton();
        }
    }
}
