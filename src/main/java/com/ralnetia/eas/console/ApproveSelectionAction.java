/*
 * Handles action events from the save dialog's file chooser: a missing or blank file name shows an
 * error, and any other name gets the current filter's extension added before the dialog's save
 * routine takes the file.
 */
package com.ralnetia.eas.console;

import com.ralnetia.eas.ui.StandardMessages;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;

class ApproveSelectionAction
    extends AbstractAction {

    private final SaveAsDialog dialog;
    ApproveSelectionAction(SaveAsDialog sad) {
        dialog = sad;
    }

    public void actionPerformed(ActionEvent e) {
        File f = dialog.jfc.getSelectedFile();
        if (f == null ||
            dialog.isEmptyFileName(f.getName())) {
            StandardMessages.
                showErrorMessage(
                    dialog.resources,
                    "Title",
                    "EmptyFileNameMessage");
            return;
        }
        File outf = dialog.getFullFileName(f);
        dialog.doSaveAsAction(outf);
    }
}
