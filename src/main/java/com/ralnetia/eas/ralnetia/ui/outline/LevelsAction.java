/*
 * Tree action that opens the levels dialog for the tree's representation, enabled while the tree
 * allows level definitions.
 */
package com.ralnetia.eas.ralnetia.ui.outline;

import com.ralnetia.eas.ralnetia.ui.outline.dlgs.LevelsDialog;

import java.awt.event.ActionEvent;

class LevelsAction extends ETreeAction
  {
    public LevelsAction(ETree source)
      {
        super("levelsAction", source);
      }
      
    /**
     * The enabled state is refreshed from the tree on every query. Without a source the stored
     * state is returned unchanged.
     */
    public boolean isEnabled()
      {
        if(source!=null)
          {
            setEnabled(source.isLevelDefinitiionAvailable());
          }
        return super.isEnabled();
      }

    public void actionPerformed(ActionEvent e)
      {
        if (source != null)
          {
            // The dialog receives the representation and the tree, just as in the generations
            // action.
            LevelsDialog.showDialog(source.getRepresentation(), source);
          }
      }
  }
