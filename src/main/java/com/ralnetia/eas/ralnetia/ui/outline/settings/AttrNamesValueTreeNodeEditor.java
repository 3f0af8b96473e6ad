/*
 * A single shared panel with a label and a combo box of five entries, from "None" to "Dimension".
 * getInstance binds it to one AttrNamesValueTreeNode, shows that node's label and selects the
 * entry for its code. The item listener maps each newly selected entry to its code from 0 to 4 and
 * stores that code in the bound node. Since all nodes share this panel, each edit depends on
 * getInstance having bound the right node first.
 */
package com.ralnetia.eas.ralnetia.ui.outline.settings;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * <code>AttrNamesValueTreeNodeEditor</code>
 */
public class AttrNamesValueTreeNodeEditor extends JPanel {
  /**
   * Each entry is a distinct String object, because the listener identifies entries by reference
   * rather than by text.
   */
  private static String noneObject = new String("None");
  private static String parentObject = new String("Parent");
  private static String grandParentObject = new String("Grandparent");
  private static String ancestorObject = new String("Ancestor");
  private static String dimensionObject = new String("Dimension");

  private AttrNamesValueTreeNode source = null;
  private JLabel label = new JLabel();
  private JComboBox cbox = new JComboBox();

  /**
   * Created once when the class loads; the constructor is private, so every node gets this same
   * panel.
   */
  private static AttrNamesValueTreeNodeEditor theInstance = new AttrNamesValueTreeNodeEditor();

  private AttrNamesValueTreeNodeEditor() {
    DefaultComboBoxModel model = new DefaultComboBoxModel(new Object[] { noneObject, parentObject, grandParentObject,
        ancestorObject, dimensionObject });
    this.cbox.setModel(model);
    this.cbox.addItemListener(new BoxListener());

    setLayout(new BorderLayout());
    add(this.label, "West");
    add(this.cbox, BorderLayout.CENTER);
  }

  public static AttrNamesValueTreeNodeEditor getInstance(AttrNamesValueTreeNode node) {
    theInstance.setSource(node);
    theInstance.setLabelText(node.getLabelText());
    // This comes after setSource, so the item event from the selection change goes to the node
    // just bound.
    theInstance.setSelection(node.getSetting());
    return theInstance;
  }

  public void setLabelText(String text) {
    this.label.setText(text);
  }

  public String getLabelText() {
    return this.label.getText();
  }

  protected void setSource(AttrNamesValueTreeNode node) {
    this.source = node;
  }

  public AttrNamesValueTreeNode getSource() {
    return this.source;
  }

  public void setSelection(short value) {
    // Codes outside 0 to 4 fall back to "None". If that changes the selection, the listener stores
    // 0 in the node; for example, code 7 becomes 0.
    Object selObject = noneObject;
    if (value == 0)
      selObject = noneObject;
    else if (value == 1)
      selObject = parentObject;
    else if (value == 2)
      selObject = grandParentObject;
    else if (value == 3)
      selObject = ancestorObject;
    else if (value == 4)
      selObject = dimensionObject;

    // ** a selection change generates an item event
    this.cbox.setSelectedItem(selObject);
  }

  private class BoxListener
      implements ItemListener {
    public void itemStateChanged(ItemEvent e) {
      int attrNamesValue = 0;
      Object selectedItem = e.getItem();

      // DESELECTED events for the previous entry are skipped, so only the new choice is written.
      if (e.getStateChange() == e.SELECTED) {
        // Each entry maps to its position in the model, which matches the text the node shows for
        // that code. For example, "Ancestor" maps to 3.
        if (selectedItem == AttrNamesValueTreeNodeEditor.noneObject)
          attrNamesValue = 0;
        else if (selectedItem == AttrNamesValueTreeNodeEditor.parentObject)
          attrNamesValue = 1;
        else if (selectedItem == AttrNamesValueTreeNodeEditor.grandParentObject)
          attrNamesValue = 2;
        else if (selectedItem == AttrNamesValueTreeNodeEditor.ancestorObject)
          attrNamesValue = 3;
        else if (selectedItem == AttrNamesValueTreeNodeEditor.dimensionObject)
          attrNamesValue = 4;

        // With no node bound yet, such as during construction, the event is dropped.
        if (AttrNamesValueTreeNodeEditor.this.source != null)
          AttrNamesValueTreeNodeEditor.this.source.setSetting((short) attrNamesValue);
      }
    }
  }
}
