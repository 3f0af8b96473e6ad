/*
 * Action built with a label, mnemonic and icon, bound to its owning MaxlAction by owner.super;
 * when fired it calls undo on that owner's view.
 */
package com.ralnetia.eas.ralnetia.ui.maxl;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class UndoAction extends MaxlAction.MxlAction {
  private final MaxlAction maxlAction;
  UndoAction(MaxlAction owner, String resourceKey, int mnemonic, Icon icon) {
    owner.super(resourceKey, mnemonic, icon);
    maxlAction = owner;
  }

  public void actionPerformed(ActionEvent actionevent) {
    maxlAction.view.undo();
  }
}
