package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.DialogUtils;

import java.awt.Frame;
import java.io.File;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JTabbedPane;

/**
 * File Properties dialog
 */
public class DPFilePropsDialog extends JDialog
{
    /**
     * Loaded in the constructor and passed to the tabbed pane for its localized strings.
     */
    private ResourceBundle          resources           = null;
    private JTabbedPane             tabbedPane          = null;
    private DPAssociatedObject      associatedObject    = null;
    private DPSplitPane             splitPane           = null;
    private final static String   TITLE_KEY           = "FileProperties";
    private DPUndoFieldEdit         undoFieldEdit       = null;

    /**
     * The DPFilePropsDialog class constructor
     *
     * @param parent Frame
     * @param modal boolean
     * @param associatedObject DPAssociatedObject
     * @param dpSplitPane DPSplitPane
     * @param undoFieldEdit DPUndoFieldEdit
     */
    public DPFilePropsDialog(Frame parent, boolean modal, final DPAssociatedObject associatedObject,
        DPSplitPane dpSplitPane, DPUndoFieldEdit undoFieldEdit)
    {
        super(parent, TITLE_KEY, modal);
        resources = ResourceUtilities.getBundle(getClass(), Locale.getDefault());
        setTitle(ResourceUtilities.getStringSafely(resources, TITLE_KEY));
        this.associatedObject = associatedObject;
        splitPane = dpSplitPane;
        this.undoFieldEdit = undoFieldEdit;
        initialize();
    }

    private boolean initialize()
    {
        setSize(450, 450);
        tabbedPane = new DPFilePropsTabbedPane(associatedObject, splitPane, undoFieldEdit, resources);
        getContentPane().add(tabbedPane);
        return true;
    }

    /**
     * The static showDialog method creates and displays the dialog
     *
     * @param associatedObject DPAssociatedObject
     * @param dpSplitPane DPSplitPane
     * @param undoFieldEdit DPUndoFieldEdit
     */
    public static void showDialog(DPAssociatedObject associatedObject, DPSplitPane dpSplitPane,
        DPUndoFieldEdit undoFieldEdit)
    {
        // Create the dialog and center it in its owner
        DPFilePropsDialog propsDialog = new DPFilePropsDialog(ConsoleManager.getConsoleInstance().getFrameComponent(),
            true, associatedObject, dpSplitPane, undoFieldEdit);
        DialogUtils.centerInOwner(propsDialog);
        propsDialog.show();
    }

    public void handleCancel()
    {
        setVisible(false);
    }

    /**
     * The handleOk callback updates the associated object's file, does any new parsing if needed
     * and recreates the table
     */
    public void handleOk()
    {
        // Index into the tabs, advanced after each call; the tabs are assumed to be File, Field
        // Edits, Header and Ignore Tokens, in that order.
        int tabSelected = 0;

        // flag array filled in by the tabs: [0] set when the fields need to be recreated,
        //                                   [1] set when the records need to be re-read
        boolean flags[] = {false, false};

        // save the column widths before doing the update
        splitPane.getTablePanel().getTable().saveColumnWidths(associatedObject);

        // first call the file tab
        ( (DPFilePropsFilePanel)tabbedPane.getComponentAt(tabSelected)).handleOkButton(flags);
        // Every tab may set the flags, so all of them must run before the flags are read below.
        tabSelected++;

        // second call the field edit
        ( (DPFilePropsFieldEditsPanel)tabbedPane.getComponentAt(tabSelected)).handleOkButton(flags);
        tabSelected++;

        // third call the header tab
        ( (DPFilePropsHeaderPanel)tabbedPane.getComponentAt(tabSelected)).handleOkButton(flags);
        tabSelected++;

        // fourth call the ignore tokens tab
        boolean closeNow = ( (DPFilePropsIgnoreTokensPanel)tabbedPane.getComponentAt(tabSelected)).
            handleOkButton(flags);

        // create a data file class to use to reread the file if records or fields were edited
        DPDataFile dataFile = new DPDataFile(associatedObject, splitPane);

        // get the file information
        StringBuffer dataStr = new StringBuffer();
        // These buffers are filled by getDataFileInfo and used only when the records are re-read.
        StringBuffer headerStr = new StringBuffer();
        StringBuffer trailerStr = new StringBuffer();
        StringBuffer filePath = new StringBuffer();

        dataFile.getDataFileInfo(dataStr, headerStr, trailerStr, filePath);

        // The configuration values may have changed, if so, re-read the records
        if (flags[1])
        {
            // The value if the 2nd flag entry is true reparse the records and fields
            // use the appropriate populate based on the existence of records

            if ((associatedObject.getDataRecordList() == null) ||
                (associatedObject.getDataRecordList().size() == 0))
            {
                // If the records didn't exist before, create them this
                // time around
                dataFile.createFieldsFromRecords(associatedObject.getAssociatedServerName());
            }

            else
            {
                 // records already exist, but may have been changed
                 // so re-read the file and create the records
                 dataFile.readHeaderRecords(dataStr.toString(), headerStr.toString(),
                      trailerStr.toString(), new File(filePath.toString()));
                 // The header records are read first, then the data file, both using the same
                 // delimiter, header, trailer and path settings.
                 dataFile.readDataFile(dataStr.toString(), headerStr.toString(), trailerStr.toString(),
                     new File(filePath.toString()));
            }
        }

        // The field edits values may have changed, create the field Info list and fields
        else if (flags[0])
        {
            // The value if the 1st flag entry is true reparse the fields only
            dataFile.createFieldsFromRecords(associatedObject.getAssociatedServerName());
        }

        // close the dialog, if requested
        if (closeNow)
        {
            // The ignore tokens tab can keep the dialog open, but the changes are still applied
            // and the object is marked modified.
            setVisible(false);
        }

        // restore the column widths
        splitPane.getTablePanel().getTable().restoreColumnWidths(associatedObject);

        // Always set, even when no flag was raised and nothing was re-read.
        associatedObject.setModified(true);
    }
}
