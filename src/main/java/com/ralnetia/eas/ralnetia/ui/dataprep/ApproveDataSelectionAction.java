package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.ui.DefaultFileFilter;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.filechooser.FileFilter;

/**
 * An action that handles the approveSelection method to a JFileChooser.
 */
class ApproveDataSelectionAction extends AbstractAction {

    /** The dialog that we're going to be working for. */
    private final DPOpenDataFileDialog owner;

    /** Creates a new instance. */
    ApproveDataSelectionAction(DPOpenDataFileDialog dialog) {
        this.owner = dialog;
    }

    /** Called when the user selects a file from the JFileChooser. */
    public void actionPerformed(ActionEvent ae) {
        // In multi-selection mode only getSelectedFile is forwarded here, not the whole selection.
        File f = owner.jfc.getSelectedFile();
        ActionEvent fileEvent = new ActionEvent(f, ActionEvent.ACTION_PERFORMED, "file selected", 0);
        // When the accept-all filter is off, the file goes to the selected filter's own action.
        // When it is on, the file goes to the dialog's fileAction.
        if(!owner.jfc.isAcceptAllFileFilterUsed()) {
            FileFilter filter = owner.jfc.getFileFilter();
            if(filter != null) {
                // better be an DefaultFileFilter
                if(filter instanceof DefaultFileFilter) {
                    ((DefaultFileFilter)filter).getAction().actionPerformed(fileEvent);
                    // The dialog is hidden only after an action has run. Otherwise it stays open.
                    owner.setVisible(false);
                    return;
                }
            }
        } else if(owner.fileAction != null) {
            owner.fileAction.actionPerformed(fileEvent);
            owner.setVisible(false);
            return;
        }
    }
}
