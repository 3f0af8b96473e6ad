/*
 * A Swing tree whose nodes supply their own behaviour. Every mouse press and release selects the
 * row under the pointer. When the event is the platform's popup trigger, the tree shows a context
 * menu built from the selected leaf node's items. A double click that is not a popup trigger calls
 * the selected node's double-click handler. jbInit wires in an FTreeModel, an FTreeAdapter that
 * passes expansion to the nodes, single selection, tooltips and an FTreeCellRenderer.
 */
package com.ralnetia.eas.ralnetia.ui.editor.ftree;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

public class FTree extends JTree implements PopupMenuListener, MouseListener, ActionListener {

  BorderLayout borderLayout1 = new BorderLayout();


  /**
   * Exceptions from jbInit are printed and not rethrown, so a setup that fails part way leaves a
   * tree that is only partly configured.
   */
  public FTree() {
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.setLayout(borderLayout1);


    // The tree listens to its own mouse events, so each press, release and click passes through
    // checkPopup.
    this.addMouseListener(this);
    this.setModel(new FTreeModel());
    // The adapter registers itself on the tree in its own constructor, so no reference to it needs
    // to be kept.
    new FTreeAdapter(this);

    DefaultTreeSelectionModel selMod = new DefaultTreeSelectionModel();
    // With single selection, getLastSelectedPathComponent names the one node that popups and
    // double clicks act on.
    selMod.setSelectionMode( DefaultTreeSelectionModel.SINGLE_TREE_SELECTION );
    this.setSelectionModel( selMod );

    this.setShowsRootHandles( true );

    // A JTree shows tooltips only after it is registered with the ToolTipManager. The renderer
    // then sets the text for each cell.
    ToolTipManager.sharedInstance().registerComponent( this );

    // the renderer uses the tree's own background color
    DefaultTreeCellRenderer tcr = new FTreeCellRenderer();
    tcr.setBackground( getBackground() );
    tcr.setBackgroundNonSelectionColor(  getBackground() );
    this.setCellRenderer( tcr );
  }

  /**
   * Returns true when the event is a popup trigger over a row, whether or not a menu is shown.
   * Returns false when the pointer is over no row or the event is not a trigger. mouseClicked
   * relies on a false result before it treats the click as a double click.
   */
  private boolean checkPopup(MouseEvent e) {
    TreePath popupPath = getPathForLocation(e.getX(), e.getY());
    TreePath selPath = this.getSelectionPath();

    if (popupPath == null) {
      return false;
    }

    // The selection moves on press, not on release. This way a right click retargets the node
    // before the trigger arrives, whichever of the two events the platform uses as the trigger.
    if (e.getID() == MouseEvent.MOUSE_PRESSED && !popupPath.equals( selPath )) {
      setSelectionPath( popupPath);
    }

    if (e.isPopupTrigger()) {
      Object oNode = this.getLastSelectedPathComponent();
      if (oNode != null) {
        JPopupMenu pop = new JPopupMenu();
        Component[] menuItems = new Component[0];

        if (oNode instanceof FTreeNode) {
          FTreeNode tn = (FTreeNode)oNode;
          // Only leaf nodes (no children at this moment) contribute menu items. A branch yields an
          // empty menu.
          if (tn.isLeaf()) {
            menuItems = tn.getContextMenuItems();
            if (menuItems != null) {
              for (int i = 0; i < menuItems.length; i++) {
                pop.add( menuItems[i] );
              }
            }
          }
        }


        // An empty menu is not shown, but the event still counts as a handled popup trigger.
        if (pop.getComponentCount() == 0) {
          return true;
        }
        pop.show( this, e.getX(), e.getY() );
        // Clearing the menu's selection keeps any item from appearing highlighted as the menu
        // opens.
        pop.getSelectionModel().clearSelection();
      }
      return true;
    } // end isTrigger
    return false;
  }


  public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
  }

  public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
  }

  public void popupMenuCanceled(PopupMenuEvent e) {
  }

  public void mouseClicked(MouseEvent e) {
    if (!checkPopup( e ) && e.getClickCount() == 2) {
      Object oTN = this.getLastSelectedPathComponent();
      if (oTN != null && oTN instanceof FTreeNode) {
        FTreeNode tn = (FTreeNode)oTN;
        tn.handleDoubleClick();
      }
    }
  }

  public void mousePressed(MouseEvent e) {
    this.checkPopup( e );
  }

  public void mouseReleased(MouseEvent e) {
    this.checkPopup( e );
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }

  public void actionPerformed(ActionEvent e) {
  }
}
