/*
 * Tree action that opens the generations dialog for the tree's representation, enabled while the
 * tree allows generation definitions.
 */
package com.ralnetia.eas.ralnetia.ui.outline;

import com.ralnetia.eas.ralnetia.ui.outline.dlgs.GenerationsDialog;

import java.awt.event.ActionEvent;

class GenerationsAction extends ETreeAction
  {
    public GenerationsAction(ETree source)
      {
        super("defineGenerations", source);
      }
      
    /**
     * Writes the tree's current answer into the stored state before returning it, so each call
     * reflects the present selection.
     */
    public boolean isEnabled()
      {
        if(source!=null)
          {
            setEnabled(source.isGenerationDefinitionAvailable());
          }
        return super.isEnabled();
      }

    public void actionPerformed(ActionEvent e)
      {
        if (source != null)
          {
            // The dialog receives both the representation being edited and the tree.
            GenerationsDialog.showDialog(source.getRepresentation(), source);
          }
      }
  }
