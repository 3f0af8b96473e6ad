/*
 * Wraps a DbDataLoadPanel in a modal dialog and hands that panel the shared button bar; the panel
 * holds the data load and dimension build choices. The short constants are the mode and status
 * codes the results dialog compares against. On OK the dialog hides itself before the panel runs
 * handleDataLoadNDimBuild(). It shows itself again if that call returns false.
 */
package com.ralnetia.eas.ralnetia.ui.dlgs;

import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.StandardDialog;

import java.awt.Cursor;
import java.awt.Frame;

/**
 * Dialog to Choose and Options for Data Load and Dim Build
 */

public class DbDataLoadDialog extends StandardDialog {

    /**
     * DATALOAD and DIMBUILD are mode codes. PARTIALOK, OK and BAD are status codes, which
     * DbDataLoadResultsDialog compares with StatusElement values.
     */
    public static final short DATALOAD = 0;
    public static final short DIMBUILD = 1;
    public static final short PARTIALOK = 0;
    public static final short OK = 1;
    public static final short BAD = 2;

    private DbDataLoadPanel topPanel = null;

    private Database database = null;
    private static final String TITLE_KEY = "DataLoadDatabase";
    private static final String HELPREFERENCE_KEY = "HelpReference";

    public DbDataLoadDialog(Database db) {
       super(( Frame) null, TITLE_KEY, true);
       database = db;
       initialize();
    }

    /** Initializes this StandardDialog. */
    private void initialize() {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        getRootPane().setDefaultButton(okBtn);
        setResizable(false);
        helpBtn.setDefaultURL(resources, HELPREFERENCE_KEY);
        // The panel receives the database and the dialog's button bar. It lays out both inside
        // this single content component.
        topPanel = new DbDataLoadPanel(database,buttons,false);
        getContentPane().add(topPanel);

        pack();
    }

    public void handleOk() {
        Cursor oldCursor = getCursor();
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        setCursor(oldCursor);
        okBtn.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        // The dialog is hidden while the panel does the work. A false result brings the dialog
        // back with its entries unchanged, so the user can adjust them and retry.
        setVisible(false);
        if (!topPanel.handleDataLoadNDimBuild()) {
            setVisible(true);
            return;
        }
        setCursor(oldCursor);
    }

    public static void showDialog(Database db) {
        StandardDialog dlsd = new DbDataLoadDialog(db);
        //position the dlg based on the frame position
        DialogUtils.centerInOwner(dlsd);
        dlsd.show();
    }
}
