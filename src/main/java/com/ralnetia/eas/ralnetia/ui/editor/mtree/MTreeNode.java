/*
 * Abstract base for MTree nodes. The caption is the row text, because toString returns it. The
 * icon and context menu items are read by MTree. The customViewEnabled, draggable and flavors
 * fields keep their defaults unless a subclass changes them. willExpand, handleDoubleClick,
 * installListeners and localizeMenuItems do nothing here, and subclasses can override them.
 * installListeners runs again after a clone and on a change of user object.
 */
package com.ralnetia.eas.ralnetia.ui.editor.mtree;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JTree;

public abstract class MTreeNode extends javax.swing.tree.DefaultMutableTreeNode {

  protected String caption = "";
  protected Icon icon = null;
  /**
   * An empty array, not null, so by default MTree shows no popup.
   */
  protected Component[] contextMenuItems = new Component[0];
  protected boolean customViewEnabled = false;
  protected boolean draggable = false;
  protected List flavors = new ArrayList();

  protected MTreeNode() {
    super();
  }

  protected MTreeNode(Object userObject, boolean allowsChildren, String caption) {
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
   * Searches children from last to first and compares user objects by identity. Among duplicates,
   * the one furthest down is returned. Returns null when no child matches.
   */
  public MTreeNode getChildForUserObject(Object userObject) {
    int iChildren = this.getChildCount();
    for (int i = iChildren-1; i >= 0; i--) {
      Object oChild = this.getChildAt( i );
      if (oChild instanceof MTreeNode) {
        MTreeNode tn = (MTreeNode)oChild;
        if (tn.getUserObject() == userObject) {
          return tn;
        }
      }
    }
    return null;
  }

  /**
   * The clone is shallow, with no parent or children. installListeners runs on it, as it does
   * after a user-object change.
   */
  public Object clone() {
    Object result = super.clone();
    if (result instanceof MTreeNode) {
      ((MTreeNode)result).installListeners();
    }
    return result;
  }

  public void handleDoubleClick() {}

  protected void installListeners() {}

  public void setUserObject(Object userObject) {
    Object previousValue = this.userObject;
    super.setUserObject( userObject );
    // The comparison is by identity, so setting the same object again skips installListeners.
    if( previousValue != userObject ) {
      this.installListeners();
    }
  }
}
