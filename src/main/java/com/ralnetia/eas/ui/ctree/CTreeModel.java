package com.ralnetia.eas.ui.ctree;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Tree model that keeps CTreeNode children in caption order and mirrors removals into the tabbed
 * views of the attached CTree.
 */
public class CTreeModel extends DefaultTreeModel
{
  protected CTree tree = null;

  private CTreeModel(TreeNode root)
  {
    super(root);
  }
  
  private CTreeModel(CTreeNode root, boolean asksAllowsChildren)
  {
    super(root, asksAllowsChildren);
  }

  /**
   * Starts with a placeholder root and asks nodes whether they allow children, so leaf icons
   * follow getAllowsChildren.
   */
  public CTreeModel()
  {
    super(new DefaultMutableTreeNode("Root"), true);
  }

  // overwrite setRoot
  public void setRoot(TreeNode root)
  {
    super.setRoot(root);
    if (root instanceof CTreeRootNode)
    {
      ((CTreeRootNode)root).setModel(this);
    }
  }

  // overwrite nodeChanged
  public void nodeChanged(TreeNode node)
  {
    // The parent is read before notifying so the reorder below uses the node's position at the
    // time of the change.
    TreeNode parent = node.getParent();

    super.nodeChanged(node);

    // update the child order
    if (parent != null && (parent instanceof CTreeNode) && (node instanceof CTreeNode))
    {
      // if this node is now in the 'wrong' position
      // change its position to correct it
      boolean isSelected = isNodeSelected(node);
      // record the expanded state everything below this point
      getAllExpandedState(node);
      // True only when the node actually moved; otherwise the tree state is still intact and
      // nothing is restored.
      if (((CTreeNode)parent).updateChildOrder((CTreeNode)node))
      {
        if (isSelected)
        {
          // we modified the tree so reselect the node
          selectNode(node);
        }
        // set everything that was expanded below here back to expanded
        setAllExpandedState(node);
      }
    }
  }
  
  /**
   * When removeFromTabs is false only the tree is notified and the tabbed views keep their copies
   * of the nodes.
   */
  public void nodesWereRemoved(TreeNode node,
                               int[] childIndices,
                               Object[] children,
                               boolean removeFromTabs)
  {
    super.nodesWereRemoved(node, childIndices, children);
    
    if (tree != null && removeFromTabs)
    {
      CTreeTabbedPane container = tree.getExpectedTabbedContainer();
      if (container != null)
      {
        // remove the tree nodes from the tabbed panes also
        container.removeNodesFromAllViews(children);
      }
    }
  }

  public void childNodesWereRemoved(TreeNode source,
                                    int[] childIndices,
                                    Object[] removedChildren,
                                    boolean removeFromTabs)
  {
    // Uses the three-argument base notification; the removed nodes were children of source, so the
    // views drop all of source's children.
    super.nodesWereRemoved(source, childIndices, removedChildren);
    
    if (tree != null && removeFromTabs)
    {
      CTreeTabbedPane container = tree.getExpectedTabbedContainer();
      if (container != null)
      {
        // remove the tree nodes from the tabbed panes also
        container.removeChildNodesFromAllViews(source);
      }
    }
  }

  public void setTree(CTree tree)
  {
    this.tree = tree;
  }

  public CTree getTree()
  {
    return this.tree;
  }

  /**
   * Only direct children of the root are searched, and matching is by identity, not equals.
   */
  public void removeNodesFor(Object userObject)
  {
    Object root = getRoot();
    if (root != null && (root instanceof CTreeNode))
    {
      CTreeNode parent = (CTreeNode)root;
      int numChildren = getChildCount(parent);
      // Iterates backwards so removing index i does not shift the indices still to be visited.
      for (int i = numChildren - 1; i >= 0; i--)
      {
        Object child = getChild(parent, i);
        if (child instanceof CTreeNode)
        {
          Object childRef = ((CTreeNode)child).getUserObject();
          if (childRef == userObject)
          {
            // remove this node
            parent.remove(i);

            /* need to call nodesWereRemoved on itself */
            nodesWereRemoved(parent, new int[]{i}, new Object[]{child});
          }
        } // end if CTreeNode
      } // end for loop
    } // end if root
  }
  
  /**
   * Empties, but keeps, each root child whose user object is identical to userObject.
   */
  public void removeChildNodesFor(Object userObject)
  {
    Object root = getRoot();
    if (root != null && (root instanceof CTreeNode))
    {
      CTreeNode parent = (CTreeNode)root;
      int numChildren = getChildCount(parent);
      for (int i = numChildren - 1; i >= 0; i--)
      {
        Object child = getChild(parent, i);
        if (child instanceof CTreeNode)
        {
          CTreeNode grandChild = (CTreeNode)child;
          Object childRef = grandChild.getUserObject();
          if (childRef == userObject)
          {
            // remove the children in this node
            CTreeNode[] removedChildren = grandChild.getChildrenAsArray();
            int numRemovedChildren = removedChildren.length;
            int[] removedIndexes = new int[numRemovedChildren];

            for (int k = 0; k < numRemovedChildren; k++)
            {
              // All indexes are taken before any removal, so each entry is the child's original
              // position.
              removedIndexes[k] = getIndexOfChild(child,removedChildren[k]);
            }
            for (int k = 0; k < numRemovedChildren; k++)
            {
              grandChild.remove(removedChildren[k]);
            }

            /* need to call nodesWereRemoved on the matching child */
            nodesWereRemoved((CTreeNode)child, removedIndexes, removedChildren);
          }
        } // end if CTreeNode
      } // end for loop
    } // end if root
  }

  /**
   * Returns true only when the parent collates its children and the node is the last component of
   * the tree's single selection path.
   */
  public boolean isNodeSelected(TreeNode node)
  {
    // whether this node is selected relative to its siblings
    TreeNode parent = node.getParent();

    if (parent != null && (parent instanceof CTreeNode) &&
                          (node instanceof CTreeNode))
    {
      if (((CTreeNode)parent).areChildrenCollated())
      {
        int index = parent.getIndex(node);

        if (tree != null)
        {
          TreePath path = tree.getSelectionPath();
          if ((path != null) &&
              (path.getLastPathComponent() == node))
          {
            // this node is already selected in the tree
            return true;
          }
        }
      }
    }

    return false;
  }


  /**
   * False when no tree is attached.
   */
  public boolean isNodeExpanded(TreeNode node)
  {
    if (tree != null)
    {
      TreeNode[] nodes = getPathToRoot(node);

      if (nodes != null)
      {
        TreePath path = new TreePath(nodes);
        return tree.isExpanded(path);
      }
    }

    return false;
  }

  //
  // Order of calling functions
  //
  //    1) getAllExpandedState(node);
  //    2) setAllExpandedState(node);
  //
  public void getAllExpandedState(TreeNode node)
  {
    if (node != null && node instanceof CTreeNode)
    {
      CTreeNode treeNode = (CTreeNode)node;
      TreeNode child = null;
      int childCount = treeNode.getChildCount();
      boolean isExpanded = isNodeExpanded(node);
      treeNode.setExpandedState(isExpanded);
      if (isExpanded)
      {
        for(int i=0; i<childCount; i++)
        {
          child = treeNode.getChildAt(i);
          // record the state of each child below an expanded node
          getAllExpandedState(child);
        }
      } // if isExpanded of node
    } // else if node != null && instanceof CTreeNode
  } // getAllExpandedState

  //
  // Order of calling functions
  //
  //    1) getAllExpandedState(node);
  //    2) setAllExpandedState(node);
  //
  public void setAllExpandedState(TreeNode node)
  {
    if (node != null && node instanceof CTreeNode)
    {
      CTreeNode treeNode = (CTreeNode)node;
      TreeNode child = null;

      // restore the recorded state of this node and its children
      if (treeNode.getExpandedState())
      {
        expandNode(node);  
        int childCount = treeNode.getChildCount();
        for(int i=0; i<childCount; i++)
        {
          child = treeNode.getChildAt(i);
          setAllExpandedState(child);
        }
      } // end if isExpanded of node
    } // end if node != null
  } // end setAllExpandedState()


  public void selectNode(TreeNode node)
  {
    if (tree != null)
    {
      TreeNode[] nodes = getPathToRoot(node);

      if (nodes != null)
      {
        TreePath path = new TreePath(nodes);
        tree.setSelectionPath(path);
      }
    }
  }

  public void expandNode(TreeNode node)
  {
    if (tree != null)
    {
      TreeNode[] nodes = getPathToRoot(node);

      if (nodes != null)
      {
        TreePath path = new TreePath(nodes);
        tree.expandPath(path);
      }
    }
  }
}
