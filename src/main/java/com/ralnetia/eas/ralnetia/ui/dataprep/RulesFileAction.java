package com.ralnetia.eas.ralnetia.ui.dataprep;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;

/**
 * An AbstractAction subclass for rules files; it takes no action.
 */
class RulesFileAction extends AbstractAction {

    private final DPOpenRulesFileDialog owner;

    RulesFileAction(DPOpenRulesFileDialog dialog) {
        this.owner = dialog;
    }

    /**
     * Invoked when an action occurs.
     */
    public void actionPerformed(ActionEvent ae) {

      // Files are accepted but nothing is done with them. A caller must pass its own action to the
      // dialog to have an effect.
      Object source = ae.getSource();
      if (source instanceof File) {
      }
    }
}
