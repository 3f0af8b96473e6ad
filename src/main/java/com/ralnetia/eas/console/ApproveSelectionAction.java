package com.ralnetia.eas.console;

import com.ralnetia.eas.ui.StandardDialog;
import com.ralnetia.eas.ui.StandardMessages;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;

class ApproveSelectionAction
    extends AbstractAction {

    private final SaveAsDialog this$0;
    ApproveSelectionAction(SaveAsDialog sad) {
        this$0 = sad;
    }

    /**
     * A missing or blank name shows an error; otherwise the filter's extension is added before the
     * save is checked.
     */
    public void actionPerformed(ActionEvent e) {
        File f = this$0.jfc.getSelectedFile();
        if (f == null ||
            this$0.isEmptyFileName(f.getName())) {
            StandardMessages.
                showErrorMessage(
                        ( (StandardDialog)  ( (Object) this$0)).resources,
                    "Title",
                    "EmptyFileNameMessage");
            return;
        }
        File outf = this$0.getFullFileName(f);
        this$0.doSaveAsAction(outf);
    }
}
