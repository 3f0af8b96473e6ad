/*
 * A tabbed pane that groups four data-file property panels: delimiter, field edits, header and
 * ignore tokens. Each panel gets the shared associated object and false for its wizard flag, and
 * the tab titles come from the bundle passed in.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.i18n.ResourceUtilities;

import java.util.ResourceBundle;

import javax.swing.JTabbedPane;

public class DPFilePropsTabbedPane extends JTabbedPane
{
    private DPAssociatedObject associatedObject = null;

    private ResourceBundle resources = null;

    private DPSplitPane splitPane = null;

    private DPUndoFieldEdit undoFieldEdit = null;

    /**
     * Constructor
     * 
     * @param associatedObject
     * @param splitPane
     * @param undoFieldEdit
     * @param bundle
     */
    public DPFilePropsTabbedPane(DPAssociatedObject associatedObject,
            DPSplitPane splitPane, DPUndoFieldEdit undoFieldEdit,
            ResourceBundle bundle)
    {
        // All four fields are set before initialize, which builds the tabs from them.
        this.resources = bundle;
        this.associatedObject = associatedObject;
        this.splitPane = splitPane;
        this.undoFieldEdit = undoFieldEdit;
        initialize();
    }

    private boolean initialize()
    {
        addTab(ResourceUtilities.getStringSafely(resources, "Delimiter"),
                new DPFilePropsFilePanel(associatedObject, false));

        // The field edits panel takes the table from the split pane's table panel, so splitPane
        // must already have one when this pane is built.
        addTab(ResourceUtilities.getStringSafely(resources, "FieldEdits"),
                new DPFilePropsFieldEditsPanel(associatedObject, splitPane
                        .getTablePanel().getTable(), undoFieldEdit, false));

        addTab(ResourceUtilities.getStringSafely(resources, "Header"),
                new DPFilePropsHeaderPanel(associatedObject, false));

        addTab(ResourceUtilities.getStringSafely(resources, "IgnoreTokens"),
                new DPFilePropsIgnoreTokensPanel(associatedObject, false));

        return true;
    }
}
