package com.ralnetia.eas.ralnetia.ui.maxl;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Forwards to the owner's view to expand the script; built with a label and an icon only, with no
 * mnemonic.
 */
class ExpandScriptAction extends MaxlAction.MxlAction {
  private final MaxlAction maxlAction;
  ExpandScriptAction(MaxlAction owner, String s, Icon icon) {
    owner.super(s, icon);
    maxlAction = owner;
  }

  public void actionPerformed(ActionEvent actionevent) {
    maxlAction.view.expandScript();
  }
}
