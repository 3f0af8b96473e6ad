/*
 * Abstract base for FTree nodes. The caption is the row text, because toString returns it. The
 * icon and context menu items are read by FTreeCellRenderer and FTree. willExpand,
 * handleDoubleClick, installListeners and localizeMenuItems do nothing here, and subclasses can
 * override them. installListeners runs again after a clone and whenever the user object changes to
 * a different object.
 */
package com.ralnetia.eas.ralnetia.ui.editor.ftree;

import java.awt.Component;
import java.text.Collator;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JTree;

public abstract class FTreeNode extends javax.swing.tree.DefaultMutableTreeNode {

  protected String caption = "";
  protected Icon icon = null;
  /**
   * An empty array, not null, so by default FTree adds no items and shows no popup.
   */
  protected Component[] contextMenuItems = new Component[0];

  protected FTreeNode() {
    super();
  }

  protected FTreeNode(Object userObject, boolean allowsChildren, String caption) {
    super( userObject, allowsChildren );
    this.caption = caption;
  }

  public void willExpand() {}

  public Component[] getContextMenuItems() {
    return contextMenuItems;
  }

  public void localizeMenuItems(Component[] menuItems, ResourceBundle bundle) {}

  public String toString() {
    return caption;
  }

  public Component getTreeCellRendererComponent(JTree parent, Object value, boolean selected, boolean expanded, boolean leaf, int iLevel, boolean focused) {
    return null;
  }

  public Icon getIcon() {
    return icon;
  }

  protected void setIcon(Icon icon) {
    this.icon = icon;
  }

  public String getCaption() {
    return caption;
  }

  public void setCaption( String caption ) {
    this.caption = caption;
  }

  /**
   * Children are searched from last to first, and user objects are compared by identity (==), so
   * an equal but distinct object does not match. When several children hold the same object, the
   * one furthest down is returned. Returns null when no child matches.
   */
  public FTreeNode getChildForUserObject(Object userObject) {
    int iChildren = this.getChildCount();
    for (int i = iChildren-1; i >= 0; i--) {
      Object oChild = this.getChildAt( i );
      if (oChild instanceof FTreeNode) {
        FTreeNode tn = (FTreeNode)oChild;
        if (tn.getUserObject() == userObject) {
          return tn;
        }
      }
    }
    return null;
  }

  /**
   * DefaultMutableTreeNode.clone gives a shallow copy with no parent and no children.
   * installListeners then runs on the copy, just as it does after a user-object change.
   */
  public Object clone() {
    Object result = super.clone();
    if (result instanceof FTreeNode) {
      ((FTreeNode)result).installListeners();
    }
    return result;
  }

  public void handleDoubleClick() {}

  protected void installListeners() {}

  public void setUserObject(Object userObject) {
    Object previousValue = this.userObject;
    super.setUserObject( userObject );
    // The comparison is by identity, so setting the same object again does not rerun
    // installListeners.
    if( previousValue != userObject ) {
      this.installListeners();
    }
  }

  /**
   * Inserts the child before the first FTreeNode sibling whose caption sorts after it under the
   * default-locale Collator. It appends the child when there is no such sibling. Siblings that are
   * not FTreeNodes are skipped. Equal captions land after the existing ones. Example: with
   * siblings "apple" and "cherry", adding "banana" goes in at index 1. Order is kept only if the
   * children are already sorted, and captions must be non-null for the Collator.
   */
  public void addSortedChild(FTreeNode child) {
    int iChildren = this.getChildCount();
    if (iChildren != 0) {
      Collator c = Collator.getInstance();
      for (int i = 0; i < iChildren; i++) {
        Object oBefore = this.getChildAt(i);
        if (oBefore instanceof FTreeNode) {
          FTreeNode sibling = (FTreeNode)oBefore;
          int compared = c.compare(sibling.getCaption(), child.getCaption());
          if (compared > 0) {
            this.insert(child, i);
            return;
          }
        }
      }
    }
    this.add(child);
  }
}
