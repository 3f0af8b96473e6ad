/*
 * Action with a label and mnemonic but no icon, bound to its owning MaxlAction; firing it calls
 * replace on the owner's view.
 */
package com.ralnetia.eas.ralnetia.ui.maxl;

import java.awt.event.ActionEvent;

class ReplaceAction extends MaxlAction.MxlAction {
  private final MaxlAction maxlAction;
  ReplaceAction(MaxlAction owner, String resourceKey, int mnemonic) {
    owner.super(resourceKey, mnemonic);
    maxlAction = owner;
  }

  public void actionPerformed(ActionEvent actionevent) {
    maxlAction.view.replace();
  }
}
