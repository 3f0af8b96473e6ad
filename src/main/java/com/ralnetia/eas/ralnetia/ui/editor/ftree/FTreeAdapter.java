/*
 * Passes tree expansion on to the nodes. The constructor registers one adapter as expansion,
 * will-expand and selection listener on the given FTree. Before a path expands, the adapter calls
 * willExpand on the path's last node when that node is an FTreeNode. The other callbacks do
 * nothing.
 */
package com.ralnetia.eas.ralnetia.ui.editor.ftree;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

public class FTreeAdapter
  implements TreeExpansionListener, TreeWillExpandListener, TreeSelectionListener {
  private FTree tree = null;

  private FTreeAdapter() {
  }

  public FTreeAdapter( FTree tree ) {
    this.tree = tree;
    tree.addTreeExpansionListener( this );
    tree.addTreeWillExpandListener( this );
    tree.addTreeSelectionListener( this );
  }

  public void treeExpanded( TreeExpansionEvent e ) {
  }

  public void treeCollapsed( TreeExpansionEvent e ) {
  }

  /**
   * This runs before the expansion takes place, so any change willExpand makes to the node's
   * children is already there when the tree lays out the new rows. No expansion is ever vetoed.
   */
  public void treeWillExpand( TreeExpansionEvent tee ) throws ExpandVetoException {
    TreePath tp = tee.getPath();
    Object oTN = tp.getLastPathComponent();

    if (oTN instanceof FTreeNode) {
      FTreeNode tn = (FTreeNode)oTN;
      tn.willExpand();
    }
  }

  public void treeWillCollapse( TreeExpansionEvent tee ) throws ExpandVetoException {
  }

  public void valueChanged( TreeSelectionEvent tse ) {
  }
}
