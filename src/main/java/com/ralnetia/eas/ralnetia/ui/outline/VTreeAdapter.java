/*
 * Wires a VTree's mouse and will-expand events to two behaviours: a context menu that the tree
 * fills when the platform's popup gesture arrives, and loading of a node's children just before it
 * opens. The constructor attaches the adapter to the tree it is given, so creating one is all that
 * is needed to hook it up.
 */
package com.ralnetia.eas.ralnetia.ui.outline;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPopupMenu;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * The VTreeAdapter class handles right-click popups and on-demand loading of children for trees in the outline viewer.
 */
public class VTreeAdapter implements MouseListener, TreeSelectionListener, TreeWillExpandListener {

private VTree tree;

private VTreeAdapter() {
  tree = null;
}

public VTreeAdapter( VTree a_tree ) {
  tree = a_tree;
  tree.addMouseListener( this );
  tree.addTreeSelectionListener( this );
  tree.addTreeWillExpandListener( this );
}

/**
 * Returns true on any popup trigger, even when the tree added no items and so no menu was shown.
 */
private boolean checkPopup( MouseEvent source ) {
  if( source.isPopupTrigger() ) {
    JPopupMenu menu = new JPopupMenu();
    tree.populateContextMenu(menu);
    if (menu.getComponentCount() != 0) {
      menu.show( tree, source.getX(), source.getY() );
    }
    return true;
  }
  return false;
}

public void mouseClicked( MouseEvent source ) {
  checkPopup( source );
}

public void mousePressed( MouseEvent source ) {
  // Selects the row under the pointer first, so a popup opened by this same press acts on the
  // clicked node; a press on empty space keeps the current selection.
  TreePath path = tree.getPathForLocation( source.getX(), source.getY() );
  TreePath selectedPath = tree.getSelectionPath();
  if( path != null && !path.equals( selectedPath ) )
    tree.setSelectionPath( path );
  checkPopup( source );
}

public void mouseReleased( MouseEvent source ) {
  checkPopup( source );
}

public void mouseEntered( MouseEvent source ) {
}

public void mouseExited( MouseEvent source ) {
}

public void valueChanged( TreeSelectionEvent source ) {
}

public void treeWillExpand( TreeExpansionEvent source ) throws ExpandVetoException {
  Object last = source.getPath().getLastPathComponent();
  if( source.getSource() == tree && last instanceof VTreeNode ) {
    VTreeNode treeNode = (VTreeNode)last;
    // Only a node with no children is loaded; a node whose load added nothing is tried again on
    // its next expansion.
    if( treeNode.getChildCount() == 0 ) {
      Component frame = ViewerFrame.locateViewerAncestor(tree);
      Cursor treeCursor = null;
      if (frame != null)
        treeCursor = tree.getCursor();
      try {
        if (frame != null)
          frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        TreeModel model = tree.getModel();
        if( model instanceof VTreeModel )
          ((VTreeModel)model).populateChildrenFor(treeNode);
      }
      finally {
        // Sets the frame's cursor to the one read from the tree before loading, even if population
        // throws.
        if (frame != null)
          if (treeCursor != null)
            frame.setCursor(treeCursor);
      }
    }
  }
}

public void treeWillCollapse( TreeExpansionEvent source ) throws ExpandVetoException {
}
}
