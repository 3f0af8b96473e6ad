/*
 * A single shared panel with a label and a combo box offering the underscore, pipe and caret
 * entries. getInstance binds the panel to one AttrNamesSeparatorTreeNode, shows that node's label
 * and selects the entry for its code. The item listener turns each newly selected entry back into
 * a code from 0 to 2 and stores it in the bound node. Every node shares this instance, so the
 * binding done in getInstance decides which node receives the edit.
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
 * <code>AttrNamesSeparatorTreeNodeEditor</code>
 */
public class AttrNamesSeparatorTreeNodeEditor extends JPanel {
  /**
   * Each entry is a distinct String object because the listener compares the selected item by
   * reference. The texts match the ones the node shows for codes 0, 1 and 2.
   */
  private static String underscoreObject = new String("_ underscore");
  private static String pipeObject = new String("| pipe");
  private static String caretObject = new String("^ caret");

  private AttrNamesSeparatorTreeNode source = null;
  private JLabel label = new JLabel();
  private JComboBox cbox = new JComboBox();

  /**
   * Created once when the class loads; the constructor is private, so this is the only instance.
   */
  private static AttrNamesSeparatorTreeNodeEditor theInstance = new AttrNamesSeparatorTreeNodeEditor();

  private AttrNamesSeparatorTreeNodeEditor() {
    DefaultComboBoxModel model = new DefaultComboBoxModel(new Object[] { underscoreObject, pipeObject, caretObject });
    this.cbox.setModel(model);
    this.cbox.addItemListener(new BoxListener());

    setLayout(new BorderLayout());
    // "West" is the BorderLayout.WEST constraint, which places the label left of the combo box.
    add(this.label, "West");
    add(this.cbox, BorderLayout.CENTER);
  }

  public static AttrNamesSeparatorTreeNodeEditor getInstance(AttrNamesSeparatorTreeNode node) {
    theInstance.setSource(node);
    theInstance.setLabelText(node.getLabelText());
    // This runs after setSource, so the item event fired by the selection change writes back to
    // the newly bound node.
    theInstance.setSelection(node.getSetting());
    return theInstance;
  }

  public void setLabelText(String text) {
    this.label.setText(text);
  }

  public String getLabelText() {
    return this.label.getText();
  }

  protected void setSource(AttrNamesSeparatorTreeNode node) {
    this.source = node;
  }

  public AttrNamesSeparatorTreeNode getSource() {
    return this.source;
  }

  public void setSelection(short value) {
    // Codes outside 0 to 2 fall back to the underscore entry. If that changes the selection, the
    // listener stores 0 in the node; for example, code 9 becomes 0.
    Object selObject = underscoreObject;
    if (value == 0)
      selObject = underscoreObject;
    else if (value == 1)
      selObject = pipeObject;
    else if (value == 2)
      selObject = caretObject;

    // ** a selection change generates an item event
    this.cbox.setSelectedItem(selObject);
  }

  private class BoxListener
      implements ItemListener {
    public void itemStateChanged(ItemEvent e) {
      int attrNamesSep = 0;
      Object selectedItem = e.getItem();

      // Only SELECTED events are handled. The paired DESELECTED event for the previous entry is
      // skipped.
      if (e.getStateChange() == e.SELECTED) {
        if (selectedItem == AttrNamesSeparatorTreeNodeEditor.underscoreObject)
          attrNamesSep = 0;
        else if (selectedItem == AttrNamesSeparatorTreeNodeEditor.pipeObject)
          attrNamesSep = 1;
        else if (selectedItem == AttrNamesSeparatorTreeNodeEditor.caretObject)
          attrNamesSep = 2;

        // With no node bound yet, such as during construction, the event is dropped.
        if (AttrNamesSeparatorTreeNodeEditor.this.source != null)
          AttrNamesSeparatorTreeNodeEditor.this.source.setSetting((short) attrNamesSep);
      }
    }
  }
}
