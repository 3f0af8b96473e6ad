/*
 * Tree action that opens the settings dialog on its formula page, enabled only while the tree
 * reports that member properties are available.
 */
package com.ralnetia.eas.ralnetia.ui.outline;

import com.ralnetia.eas.ralnetia.ui.outline.members.SettingsDialog;

import java.awt.event.ActionEvent;

class FormulaAction extends ETreeAction
  {
    public FormulaAction(ETree source)
      {
        super("editFormula", source);
      }

    /**
     * Each query first stores a fresh state from the tree, so the result follows the current
     * selection rather than a cached value.
     */
    public boolean isEnabled()
      {
        if(source!=null)
          {
            setEnabled(source.isMemberPropertyAvailable());
          }
        return super.isEnabled();
      }

    public void actionPerformed(ActionEvent e)
      {
        if (source != null)
          {
            // 5 selects the formula page of the settings dialog
            SettingsDialog.showDialog(source, (short) 5);
          }
      }
  }
