/*
 * Add-button action: applies the create field's UDA, then restores keyboard focus.
 */
package com.ralnetia.eas.ralnetia.ui.outline.members.udas;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class AddButtonAction extends AbstractAction
{
   private final UDAPanel panel;

   AddButtonAction(UDAPanel panel)
   {
      this.panel = panel;
   }

   public void actionPerformed(ActionEvent evtn)
   {
      panel.applyNewUDA();

      // Returns focus to the global list or create field last used, else to the create field.
      if(panel.lastFocusedComponent != null)
         panel.lastFocusedComponent.requestFocus();
      else
         panel.createField.requestFocus();
   }

}
