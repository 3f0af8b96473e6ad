/*
 * Action carrying a label, an accelerator key stroke and an icon; getMenuItem copies the key
 * stroke onto its menu item, and firing it calls execute on the owning MaxlAction's view.
 */
package com.ralnetia.eas.ralnetia.ui.maxl;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

class ExecuteAction extends MaxlAction.MxlAction {
  private final MaxlAction maxlAction;
  ExecuteAction(MaxlAction owner, String resourceKey, KeyStroke keystroke, Icon icon) {
    owner.super(resourceKey, keystroke, icon);
    maxlAction = owner;
  }

  public void actionPerformed(ActionEvent actionevent) {
    maxlAction.view.execute();
  }
}
