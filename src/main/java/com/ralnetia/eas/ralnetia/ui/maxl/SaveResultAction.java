/*
 * Action built with only a label and bound to its owning MaxlAction; when fired it calls
 * saveResult on that owner's view.
 */
package com.ralnetia.eas.ralnetia.ui.maxl;

import java.awt.event.ActionEvent;

class SaveResultAction extends MaxlAction.MxlAction {
  private final MaxlAction maxlAction;
  SaveResultAction(MaxlAction owner, String resourceKey) {
    owner.super(resourceKey);
    maxlAction = owner;
  }

  public void actionPerformed(ActionEvent actionevent) {
    maxlAction.view.saveResult();
  }
}
