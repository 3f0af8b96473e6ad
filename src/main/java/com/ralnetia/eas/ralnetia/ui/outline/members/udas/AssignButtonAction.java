/*
 * Button action that delegates to the panel's assignUDA, which queues assign-to-all transactions
 * for the selected members.
 */
package com.ralnetia.eas.ralnetia.ui.outline.members.udas;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class AssignButtonAction extends AbstractAction
{
   private final UDAPanel panel;

   AssignButtonAction(UDAPanel p)
   {
      panel = p;
   }

   public void actionPerformed(ActionEvent evtn)
   {
      panel.assignUDA();
   }

}
