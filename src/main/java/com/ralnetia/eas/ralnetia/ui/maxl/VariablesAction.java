package com.ralnetia.eas.ralnetia.ui.maxl;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Forwards to the owner's view to show the variables; built with a label, an integer and an icon.
 */
class VariablesAction extends MaxlAction.MxlAction {
  private final MaxlAction maxlAction;
  VariablesAction(MaxlAction owner, String s, int i, Icon icon) {
    owner.super(s, i, icon);
    maxlAction = owner;
  }

  public void actionPerformed(ActionEvent actionevent) {
    maxlAction.view.showVariables();
  }
}
