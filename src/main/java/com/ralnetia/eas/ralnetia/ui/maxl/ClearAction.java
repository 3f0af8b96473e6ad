/*
 * Action built with a label and icon, bound to its owning MaxlAction; when fired it calls clear on
 * that owner's view.
 */
package com.ralnetia.eas.ralnetia.ui.maxl;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class ClearAction extends MaxlAction.MxlAction {
  private final MaxlAction maxlAction;
  ClearAction(MaxlAction owner, String resourceKey, Icon icon) {
    owner.super(resourceKey, icon);
    maxlAction = owner;
  }

  public void actionPerformed(ActionEvent actionevent) {
    maxlAction.view.clear();
  }
}
