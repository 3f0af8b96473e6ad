/*
 * A single shared panel with a label on the left and a combo box offering "prefix" and "suffix".
 * getInstance binds the panel to one AttrNamesPrefixTreeNode, copies that node's label and selects
 * the entry matching its code. The item listener then maps each newly selected entry back to 0 or
 * 1 and writes that code to the bound node. Because one instance serves every node, each edit must
 * start with getInstance so that writes reach the right node.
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
 * <code>AttrNamesPrefixTreeNodeEditor</code>
 */
public class AttrNamesPrefixTreeNodeEditor extends JPanel {
  /**
   * These are built with new String because the listener matches entries by reference. Equal text
   * coming from anywhere else would not match.
   */
  private static String prefixObject = new String("prefix");
  private static String suffixObject = new String("suffix");

  private AttrNamesPrefixTreeNode source = null;
  private JLabel label = new JLabel();
  private JComboBox cbox = new JComboBox();

  /**
   * Created once when the class loads and reused for every node; the constructor is private.
   */
  private static AttrNamesPrefixTreeNodeEditor theInstance = new AttrNamesPrefixTreeNodeEditor();

  private AttrNamesPrefixTreeNodeEditor() {
    DefaultComboBoxModel model = new DefaultComboBoxModel(new Object[] { prefixObject, suffixObject });
    this.cbox.setModel(model);
    this.cbox.addItemListener(new BoxListener());

    setLayout(new BorderLayout());
    add(this.label, "West");
    add(this.cbox, BorderLayout.CENTER);
  }

  public static AttrNamesPrefixTreeNodeEditor getInstance(AttrNamesPrefixTreeNode node) {
    theInstance.setSource(node);
    theInstance.setLabelText(node.getLabelText());
    // The source is set first, so the item event fired by this selection change writes the node's
    // own code back to that same node.
    theInstance.setSelection(node.getSetting());
    return theInstance;
  }

  public void setLabelText(String text) {
    this.label.setText(text);
  }

  public String getLabelText() {
    return this.label.getText();
  }

  protected void setSource(AttrNamesPrefixTreeNode node) {
    this.source = node;
  }

  public AttrNamesPrefixTreeNode getSource() {
    return this.source;
  }

  public void setSelection(short value) {
    // Codes other than 0 and 1 fall back to "prefix". If that changes the current selection, the
    // listener writes 0 to the node, so a code of 5 becomes 0.
    Object selObject = prefixObject;
    if (value == 0)
      selObject = prefixObject;
    else if (value == 1) selObject = suffixObject;

    // ** a selection change generates an item event
    this.cbox.setSelectedItem(selObject);
  }

  private class BoxListener
      implements ItemListener {
    public void itemStateChanged(ItemEvent e) {
      int attrNamesPrefix = 0;
      Object selectedItem = e.getItem();

      // The DESELECTED event for the old entry is ignored; only the newly selected entry is mapped
      // to a code.
      if (e.getStateChange() == e.SELECTED) {
        if (selectedItem == AttrNamesPrefixTreeNodeEditor.prefixObject)
          attrNamesPrefix = 0;
        else if (selectedItem == AttrNamesPrefixTreeNodeEditor.suffixObject)
          attrNamesPrefix = 1;

        // Events fired before any getInstance call, such as during construction, find no source
        // and change nothing.
        if (AttrNamesPrefixTreeNodeEditor.this.source != null)
          AttrNamesPrefixTreeNodeEditor.this.source.setSetting((short) attrNamesPrefix);
      }
    }
  }
}
