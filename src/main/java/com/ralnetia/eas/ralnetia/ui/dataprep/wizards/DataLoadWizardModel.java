/*
 * Holds the objects that the wizard dialog, its panels and helpers share: the wizard page, the
 * content split pane, the associated object being prepared, its table, table panel and text area,
 * and an opened data object. The associated object is created up front; the other fields stay null
 * until their setters are called.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep.wizards;

import com.ralnetia.eas.ralnetia.ui.dataprep.DPAssociatedObject;
import com.ralnetia.eas.ralnetia.ui.dataprep.DPTable;
import com.ralnetia.eas.ralnetia.ui.dataprep.DPTablePanel;
import com.ralnetia.eas.ralnetia.ui.dataprep.DPTextArea;
import com.ralnetia.eas.ralnetia.ui.dataprep.DPUndoFieldEdit;

public class DataLoadWizardModel
{
    private DataLoadSimpleWizardPanel wizardPanel = null;

    private ContentSplitPane contentSplitPane = null;

    /**
     * Created eagerly because callers such as cancel and validation dereference it without a null
     * check.
     */
    private DPAssociatedObject associatedObject = new DPAssociatedObject();

    private DPTable table = null;

    private DPUndoFieldEdit undoFieldEdit = null;

    private DPTablePanel tablePanel = null;

    private DPTextArea textArea = null;

    /**
     * Typed as Object, so callers must cast what they read back.
     */
    private Object openedDataObject = null;

    public DataLoadWizardModel()
    {
    }

    public DPAssociatedObject getAssociatedObject()
    {
        return associatedObject;
    }

    /**
     * Accepts null, after which callers that dereference the associated object would throw.
     */
    public void setAssociatedObject(DPAssociatedObject dpAssociatedObject)
    {
        associatedObject = dpAssociatedObject;
    }

    public void setWizardPanel(DataLoadSimpleWizardPanel panel)
    {
        wizardPanel = panel;
    }

    public DataLoadSimpleWizardPanel getWizardPanel()
    {
        return wizardPanel;
    }

    public void setTable(DPTable dpTable)
    {
        table = dpTable;
    }

    public DPTable getTable()
    {
        return table;
    }

    public DPUndoFieldEdit getUndoFieldEdit()
    {
        return undoFieldEdit;
    }

    public void setTablePanel(DPTablePanel panel)
    {
        tablePanel = panel;
    }

    public DPTablePanel getTablePanel()
    {
        return tablePanel;
    }

    public void setTextArea(DPTextArea area)
    {
        textArea = area;
    }

    public DPTextArea getTextArea()
    {
        return textArea;
    }

    public ContentSplitPane getContentSplitPane()
    {
        return contentSplitPane;
    }

    public void setConentSplitPane(ContentSplitPane csp)
    {
        contentSplitPane = csp;
    }

    public void setOpenedDataObject(Object dataObject){
        openedDataObject = dataObject;
    }

    public Object getOpenedDataObject(){
        return openedDataObject;
    }
}
