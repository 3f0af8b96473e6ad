/*
 * Opens the chosen data file in the owning dialog's editor frame. A File source is opened
 * directly, while a DefaultNamedObject source hides the dialog first; with no frame, or any other
 * source, nothing happens.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.ralnetia.defs.DefaultNamedObject;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;

/**
 * An AbstractAction subclass that launches a data file opened in DPOpenDataFileDialog.
 */
class DataFileAction extends AbstractAction {

    private final DPOpenDataFileDialog owner;

    DataFileAction(DPOpenDataFileDialog dialog) {
        this.owner = dialog;
    }

    /**
     * Invoked when an action occurs.
     */
    public void actionPerformed(ActionEvent ae) {

      // The event source, not the command string, carries the selection.
      Object source = ae.getSource();
      if (source instanceof File) {
        if(owner.dataPrepEditorFrame != null) {
          owner.dataPrepEditorFrame.openDataFile((File)source);
        }
      }
      else if (source instanceof DefaultNamedObject) {
        owner.setVisible(false);
        if(owner.dataPrepEditorFrame != null) {
          owner.dataPrepEditorFrame.openDataFile((DefaultNamedObject)source);
        }
      }
    }
}
