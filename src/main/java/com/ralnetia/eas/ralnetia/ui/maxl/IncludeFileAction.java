/*
 * Action built with a label and icon and bound to its owning MaxlAction; firing it calls
 * includeFile on the owner's view, from either menu holding it.
 */
package com.ralnetia.eas.ralnetia.ui.maxl;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class IncludeFileAction extends MaxlAction.MxlAction {
  private final MaxlAction maxlAction;
  IncludeFileAction(MaxlAction owner, String resourceKey, Icon icon) {
    owner.super(resourceKey, icon);
    maxlAction = owner;
  }

  public void actionPerformed(ActionEvent actionevent) {
    maxlAction.view.includeFile();
  }
}
