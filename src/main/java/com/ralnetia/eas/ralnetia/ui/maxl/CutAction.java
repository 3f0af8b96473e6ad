/*
 * Action built with a label, mnemonic and icon, bound to its owning MaxlAction by owner.super;
 * when fired it calls cut on that owner's view.
 */
package com.ralnetia.eas.ralnetia.ui.maxl;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class CutAction extends MaxlAction.MxlAction {
  private final MaxlAction maxlAction;
  CutAction(MaxlAction owner, String resourceKey, int mnemonic, Icon icon) {
    owner.super(resourceKey, mnemonic, icon);
    maxlAction = owner;
  }

  public void actionPerformed(ActionEvent actionevent) {
    maxlAction.view.cut();
  }
}
