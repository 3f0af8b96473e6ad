/*
 * Provides a tree node whose value is a JCheckBox. The cell renderer obtains that same box from
 * getTreeCellRendererComponent and lays it beside the caption. An item listener added in
 * setCheckBox repaints the owning tree whenever the box changes state. The box comes from a
 * JCheckBox user object, given at construction or through setUserObject, or is created fresh by
 * the five-argument constructor. getPrintableObjects and drawObject report the caption together
 * with the box state, and nodeRemoved drops the box.
 */
package com.ralnetia.eas.ui.ptree;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.print.PageFormat;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.basic.BasicCheckBoxUI;
import javax.swing.plaf.basic.BasicRadioButtonUI;

/**
 * Tree node with checkbox value for VALUE field.
 *
 */
public class PTreeCheckBoxNode extends PTreeNode {

  protected int nodeTag = 0;
  private JCheckBox checkBox = null;
  protected boolean nodeSelected = false;
  protected boolean expanded = false;

  public PTreeCheckBoxNode()
  {
  }

  public PTreeCheckBoxNode(Object userObject, boolean editable, String helpText)
  {
    super(userObject, editable, helpText);
    // A user object that is not a JCheckBox leaves checkBox null, and the state accessors and
    // drawObject then throw NullPointerException.
    if (userObject instanceof JCheckBox)
      setCheckBox((JCheckBox)userObject);
  }

  public PTreeCheckBoxNode(Object userObject, String helpText, boolean deletable)
  {
    super(userObject, helpText, deletable);
    if (userObject instanceof JCheckBox)
      setCheckBox((JCheckBox)userObject);
  }

  public PTreeCheckBoxNode(Object userObject, String helpText, boolean editable, int nodeTag, Icon icon)
  {
    this(userObject, editable, helpText);
    setIcon(icon);
    this.nodeTag = nodeTag;
    // This constructor always replaces any box taken from the user object with a new transparent
    // one, after storing the icon and tag.
    setCheckBox(new JCheckBox());
    checkBox.setOpaque(false);
  }

  public void setCheckBoxState(boolean selected)
  {
    // Requires a check box to be set.
    checkBox.setSelected(selected);
  }

  public boolean getCheckBoxState()
  {
    return checkBox.isSelected();
  }

  public void willExpand()
  {
    expanded = true;
  }

  public Component getTreeCellRendererComponent(JTree tree, Object value,
                                                boolean selected,
                                                boolean expanded, boolean leaf,
                                                int row, boolean hasFocus)
  {
    // Returns the same instance for every row and state; when it is null the renderer shows only
    // the caption.
    return checkBox;
  }

  /***************** Printing & Footer Overrides ******************************/

  public void setUserObject(Object o)
  {
    Object userObj = userObject;
    super.setUserObject(o);
    // Only a different JCheckBox instance replaces the box; a user object that is not a check box
    // keeps the old box.
    if (userObj != o && o instanceof JCheckBox)
      setCheckBox((JCheckBox)o);
  }

  public Object[] getPrintableObjects()
  {
    if (checkBox != null)
      return new Object[] { getCaption(), (checkBox.isSelected()?"X":"") };
    else
      return new Object[] { getCaption() };
  }

  public int getHeight(Font font)
  {
    int h = super.getHeight(font);
    Icon icon = getCheckIcon();
    // Example: a text height of 14 with a 13-pixel icon gives 14, and an 18-pixel icon gives 18.
    return icon == null ? h : Math.max(icon.getIconHeight(), h);
  }

  private Icon getCheckIcon()
  {
    Icon icon = null;
    ButtonUI ui = checkBox.getUI();
    // The icon is the Basic UI's default icon; other UI classes give null, and getHeight then uses
    // the text height alone.
    if (ui instanceof BasicRadioButtonUI)
      icon = ( (BasicRadioButtonUI) ui).getDefaultIcon();
    else if (ui instanceof BasicCheckBoxUI)
      icon = ( (BasicCheckBoxUI) ui).getDefaultIcon();
    return icon;
  }

  public int drawObject(Graphics graphics, PageFormat pageFormat, int w, int h,
                        int scale)
  {
    boolean enabled = checkBox.isEnabled();
    // The box is enabled for the duration of painting so the icon is drawn in its enabled look,
    // and it is restored afterwards.
    checkBox.setEnabled(true);
    int offW = paintCheckIcon(getCheckIcon(), graphics, w, h, scale, checkBox.isSelected());
    // The caption is drawn after the icon's width with a leading space, and the widths together
    // are returned as the width used.
    offW += super.drawText(graphics, " " + getCaption(), w + offW, h, scale);
    checkBox.setEnabled(enabled);
    return offW;
  }

  /***************** Node Life-Cycle Overrides ********************************/

  void setCheckBox(final JCheckBox checkBox)
  {
    this.checkBox = checkBox;
    if (this.checkBox != null)
    {
      // Each call adds a new listener to the given box; the repaint is skipped while the node has
      // no tree.
      this.checkBox.addItemListener(new ItemListener()
      {
        public void itemStateChanged(ItemEvent e)
        {
          Component tree = (Component)getTree();
          if (tree != null)
            tree.repaint();
        }
      });
    }
  }

  public void nodeRemoved()
  {
    // The reference is dropped before the base cleanup.
    this.checkBox = null;
    super.nodeRemoved();
  }

}
