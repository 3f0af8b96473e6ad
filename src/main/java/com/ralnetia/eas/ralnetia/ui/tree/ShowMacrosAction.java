/*
 * Swing action that asks its ServerMacrosNode to open the macros frame for that node's owner when
 * the action fires.
 */
package com.ralnetia.eas.ralnetia.ui.tree;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ShowMacrosAction extends AbstractAction
{
  private final ServerMacrosNode owner;

  ShowMacrosAction(ServerMacrosNode owner, String key)
  {
    super(key);
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e)
  {
    owner.showMacros();
  }
}
