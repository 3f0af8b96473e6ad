/*
 * Delete-button action; the panel removes associations from the assigned list and queues any
 * transactions that come back.
 */
package com.ralnetia.eas.ralnetia.ui.outline.members.udas;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DeleteButtonAction extends AbstractAction
{
   private final UDAPanel panel;

   DeleteButtonAction(UDAPanel panel)
   {
      this.panel = panel;
   }

   public void actionPerformed(ActionEvent evtn)
   {
      panel.deleteUDA();
   }

}
