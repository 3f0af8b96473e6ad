package com.ralnetia.eas.ralnetia.ui.outline;

import java.awt.event.ActionEvent;

/**
 * Add child action.
 */
class AddChildAction
  extends ETreeAction {


  /**
   * Create the "Add Child to selected item" action.
   */
  public AddChildAction(ETree source) {
    super("addChild", source);
  }

  /**
   * Enable/disable action based on tree node status
   */
  public boolean isEnabled() {
    // The enabled state is recomputed from the tree on every query instead of being stored, so it
    // follows the current selection.
    if (source != null) {
      setEnabled(source.isAddChildAvailable());
    }

    return super.isEnabled();
  }


  /**
   * Add a child to the selected tree node
   */
  public void actionPerformed(ActionEvent e) {
    if (source != null) {
      source.addChildToSelectedItem();
    }
  }
  
}
