/*
 * Passes tree expansion on to the nodes. The constructor registers one adapter as expansion,
 * will-expand and selection listener on the given MTree. Before a path expands, the adapter calls
 * willExpand on the path's last node when that node is an MTreeNode. The other callbacks do
 * nothing.
 */
package com.ralnetia.eas.ralnetia.ui.editor.mtree;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

public class MTreeAdapter
  implements TreeExpansionListener, TreeWillExpandListener, TreeSelectionListener {
  private MTree tree = null;

  private MTreeAdapter() {
  }

  public MTreeAdapter( MTree tree ) {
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
   * This runs before expansion, so children that willExpand adds or changes are already in place
   * when the tree lays out the expanded rows. No expansion is vetoed.
   */
  public void treeWillExpand( TreeExpansionEvent tee ) throws ExpandVetoException {
    TreePath tp = tee.getPath();
    Object oTN = tp.getLastPathComponent();

    if (oTN instanceof MTreeNode) {
      MTreeNode tn = (MTreeNode)oTN;
      tn.willExpand();
    }
  }

  public void treeWillCollapse( TreeExpansionEvent tee ) throws ExpandVetoException {
  }

  public void valueChanged( TreeSelectionEvent tse ) {
  }
}
