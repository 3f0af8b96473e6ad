/*
 * Action with a label, mnemonic and icon, tied to its owning MaxlAction by owner.super; firing it
 * calls showOptions on that owner's view.
 */
package com.ralnetia.eas.ralnetia.ui.maxl;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class OptionsAction extends MaxlAction.MxlAction {
  private final MaxlAction maxlAction;
  OptionsAction(MaxlAction owner, String resourceKey, int mnemonic, Icon icon) {
    owner.super(resourceKey, mnemonic, icon);
    maxlAction = owner;
  }

  public void actionPerformed(ActionEvent actionevent) {
    maxlAction.view.showOptions();
  }
}
