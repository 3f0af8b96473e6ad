package com.ralnetia.eas.ralnetia.ui.maxl;

import java.awt.event.ActionEvent;

/**
 * Built with only a label; on an event it clears the view's results.
 */
class ClearResultAction extends MaxlAction.MxlAction {
  private final MaxlAction maxlAction;
  ClearResultAction(MaxlAction owner, String resourceKey) {
    owner.super(resourceKey);
    maxlAction = owner;
  }

  public void actionPerformed(ActionEvent actionevent) {
    maxlAction.view.clearResult();
  }
}
