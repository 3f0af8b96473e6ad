/*
 * Action built with a label, mnemonic and icon and bound to its owning MaxlAction through
 * owner.super; when fired it calls showVariables on that owner's view.
 */
package com.ralnetia.eas.ralnetia.ui.maxl;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class VariablesAction extends MaxlAction.MxlAction {
  private final MaxlAction maxlAction;
  VariablesAction(MaxlAction owner, String resourceKey, int mnemonic, Icon icon) {
    owner.super(resourceKey, mnemonic, icon);
    maxlAction = owner;
  }

  public void actionPerformed(ActionEvent actionevent) {
    maxlAction.view.showVariables();
  }
}
