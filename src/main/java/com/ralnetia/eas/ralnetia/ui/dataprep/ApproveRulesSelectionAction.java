package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.ui.DefaultFileFilter;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.filechooser.FileFilter;

/**
 * An action that handles the approveSelection method to a JFileChooser.
 */
class ApproveRulesSelectionAction extends AbstractAction {

    /** The dialog that we're going to be working for. */
    private final DPOpenRulesFileDialog owner;

    /** Creates a new instance. */
    ApproveRulesSelectionAction(DPOpenRulesFileDialog dialog) {
        this.owner = dialog;
    }

    /** Called when the user selects a file from the JFileChooser. */
    public void actionPerformed(ActionEvent ae) {
        File f = owner.jfc.getSelectedFile();
        ActionEvent fileEvent = new ActionEvent(f, ActionEvent.ACTION_PERFORMED, "file selected", 0);

        // Every filter that accepts the file fires its own action. The dialog is hidden after each
        // of them.
        FileFilter[] filters = owner.jfc.getChoosableFileFilters();
        for(int i=0; i<filters.length; i++) {
            if(filters[i].accept(f)) {
                if(filters[i] instanceof DefaultFileFilter) {
                    ((DefaultFileFilter)filters[i]).getAction().actionPerformed(fileEvent);
                    owner.setVisible(false);
                }
            }
        }
    }
}
