/*
 * Action built with only a label, bound to its owning MaxlAction through owner.super; when fired
 * it calls hideResult on that owner's view.
 */
package com.ralnetia.eas.ralnetia.ui.maxl;

import java.awt.event.ActionEvent;

class HideResultAction extends MaxlAction.MxlAction {
  private final MaxlAction maxlAction;
  HideResultAction(MaxlAction owner, String resourceKey) {
    owner.super(resourceKey);
    maxlAction = owner;
  }

  public void actionPerformed(ActionEvent actionevent) {
    maxlAction.view.hideResult();
  }
}
