package com.ralnetia.eas.ralnetia.ui.outline;

import java.awt.event.ActionEvent;

/**
 * Add sibling action.
 */
class AddSiblingAction
  extends ETreeAction {


  /**
   * Create the "Add Sibling to selected item" action.
   */
  public AddSiblingAction(ETree source) {
    super("addSibling", source);
  }

  /**
   * Enable/disable action based on tree node status
   */
  public boolean isEnabled() {
    // Recomputed on each query so it matches the tree's current selection; without a source the
    // last stored state is returned.
    if (source != null) {
      setEnabled(source.isAddSiblingAvailable());
    }

    return super.isEnabled();
  }


  /**
   * Add a Sibling to the selected tree node
   */
  public void actionPerformed(ActionEvent e) {
    if (source != null) {
      source.addSiblingToSelectedItem();
    }
  }
  
}
