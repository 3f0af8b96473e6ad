/*
 * Runs on Enter in the create field, applying the typed UDA without the add button's focus
 * restore.
 */
package com.ralnetia.eas.ralnetia.ui.outline.members.udas;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CreateFieldAction extends AbstractAction
{
   private final UDAPanel panel;

   CreateFieldAction(UDAPanel panel)
   {
      this.panel = panel;
   }

   public void actionPerformed(ActionEvent evtn)
   {
      panel.applyNewUDA();
   }

}
