/*
 * A shared combo-box editor with true and false entries. setSelection selects the entry matching a
 * boolean, and getSelection converts the selected entry back into a boolean.
 */
package com.ralnetia.eas.ralnetia.ui.outline.settings;

import com.ralnetia.eas.ui.tree.ComboBoxNodeEditor;

import javax.swing.DefaultComboBoxModel;

/**
 * <code>BooleanTreeNodeEditor</code>
 */
public class BooleanTreeNodeEditor extends ComboBoxNodeEditor {
  /**
   * setSelection always picks one of these two objects. getSelection casts whatever is selected to
   * Boolean.
   */
  private static Boolean trueObject = new Boolean(true);
  private static Boolean falseObject = new Boolean(false);

  private static BooleanTreeNodeEditor theInstance = new BooleanTreeNodeEditor();

  private BooleanTreeNodeEditor() {
    DefaultComboBoxModel model = new DefaultComboBoxModel(new Object[] { trueObject, falseObject });
    this.cbox.setModel(model);
  }

  /**
   * This is private, so only this class can use it. It copies the node's label and setting but
   * keeps no link to the node.
   */
  private static BooleanTreeNodeEditor getInstance(BooleanTreeNode node) {
    theInstance.setLabelText(node.getLabelText());
    theInstance.setSelection(node.getSetting());
    return theInstance;
  }

  public boolean getSelection() {
    return ((Boolean) this.cbox.getSelectedItem()).booleanValue();
  }

  /**
   * Sets selection in the combo box to the given value.
   * 
   * @param value
   *          of combo box selection
   */
  public void setSelection(boolean value) {
    // true selects trueObject and false selects falseObject.
    Object selObject = trueObject;
    if (!value)
      selObject = falseObject;
    this.cbox.setSelectedItem(selObject);
  }
}
