/*
 * Action built with a label and icon and bound to its owning MaxlAction through owner.super; when
 * fired it calls expandScript on that owner's view.
 */
package com.ralnetia.eas.ralnetia.ui.maxl;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class ExpandScriptAction extends MaxlAction.MxlAction {
  private final MaxlAction maxlAction;
  ExpandScriptAction(MaxlAction owner, String resourceKey, Icon icon) {
    owner.super(resourceKey, icon);
    maxlAction = owner;
  }

  public void actionPerformed(ActionEvent actionevent) {
    maxlAction.view.expandScript();
  }
}
