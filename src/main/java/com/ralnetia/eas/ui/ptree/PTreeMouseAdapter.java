/*
 * Registers itself on the given PTree in the constructor and routes mouse events to PTreeNode
 * handlers. Each click first goes through tree.checkPopup, and only when that returns false does a
 * left double-click call handleDoubleClick or a right click call handleRightClick on the last
 * selected PTreeNode. Presses and releases also go to checkPopup. dispose unregisters the adapter.
 */
package com.ralnetia.eas.ui.ptree;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.SwingUtilities;

public class PTreeMouseAdapter implements MouseListener
{

  PTree tree = null;

  public PTreeMouseAdapter(PTree tree)
  {
    this.tree = tree;
    tree.addMouseListener(this);
  }

  public void mouseClicked(MouseEvent e)
  {
    Object selected;
    // A true result from checkPopup ends handling of the click.
    if (tree.checkPopup(e))
    {
      ;                        // Take care of popup triggering behavior
    }
    else if (SwingUtilities.isLeftMouseButton(e))
    {
      if (e.getClickCount() == 2)
      {
        // Acts on the last selected node, which need not be the node under the pointer; the click
        // coordinates are passed along unchanged.
        selected = tree.getLastSelectedPathComponent();
        if (selected != null && (selected instanceof PTreeNode))
          ( (PTreeNode) selected).handleDoubleClick(e.getX(), e.getY());
      }
    }
    else if (SwingUtilities.isRightMouseButton(e))
    {
      selected = tree.getLastSelectedPathComponent();
      if (selected != null && (selected instanceof PTreeNode))
        ( (PTreeNode) selected).handleRightClick(e.getX(), e.getY());
    }
  }

  public void mousePressed(MouseEvent e)
  {
    // Press and release are both checked because the popup trigger arrives on press on some
    // platforms and on release on others.
    tree.checkPopup(e);
  }

  public void mouseReleased(MouseEvent e)
  {
    tree.checkPopup(e);
  }

  public void mouseEntered(MouseEvent e){}
  public void mouseExited(MouseEvent e){}

  public void dispose()
  {
    if (tree != null)
      tree.removeMouseListener(this);
    tree = null;
  }
}
