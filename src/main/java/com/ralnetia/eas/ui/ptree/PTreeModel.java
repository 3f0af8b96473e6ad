/*
 * DefaultTreeModel that keeps a back reference to its PTree through setTree and getTree. The
 * no-argument constructor starts from a DefaultMutableTreeNode captioned "Root" that asks about
 * allowed children. dispose detaches the root's direct children.
 */
package com.ralnetia.eas.ui.ptree;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public class PTreeModel extends DefaultTreeModel
{
  protected PTree tree = null;

  /**
   * With one argument DefaultTreeModel sets asksAllowsChildren to false; this constructor is
   * private, so only this class can call it.
   */
  private PTreeModel(TreeNode root)
  {
    super(root);
  }

  public PTreeModel(DefaultMutableTreeNode root, boolean asksAllowsChildren)
  {
    super(root, asksAllowsChildren);
  }

  public PTreeModel()
  {
    // With asksAllowsChildren true a node is a leaf only if it disallows children, so an empty
    // node that allows them still shows as expandable.
    super(new DefaultMutableTreeNode("Root"), true);
  }

  /**
   * Notifies listeners that the node has changed.
   *
   */
  public void nodeChanged(TreeNode node)
  {
    super.nodeChanged(node);
    TreeNode parent = node.getParent();
    if (parent instanceof PTreeNode && node instanceof PTreeNode)
    {
      PTreeNode pParent = (PTreeNode) parent;
    }
  }

  public void setTree(PTree tree)
  {
    this.tree = tree;
  }

  public PTree getTree()
  {
    return tree;
  }

  public void dispose()
  {
    if (getRoot() instanceof DefaultMutableTreeNode)
    {
      DefaultMutableTreeNode root = (DefaultMutableTreeNode)getRoot();
      // Child 0 is removed until none remain; these direct node removals fire no model events and
      // leave grandchildren attached to their own parents.
      while (root.getChildCount() > 0)
      {
        MutableTreeNode child = (MutableTreeNode)root.getChildAt(0);
        root.remove(child);
      }
    }

  }

}
