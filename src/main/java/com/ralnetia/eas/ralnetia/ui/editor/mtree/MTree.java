/*
 * A Swing tree that works like FTree but adds menu actions dispatched by reflection. jbInit
 * installs MTreeUI, MTreeModel, an MTreeAdapter and single selection. Presses and releases select
 * the row under the pointer. On a popup trigger, any selected MTreeNode, branch or leaf, supplies
 * the menu items. A double click that is not a trigger calls the node's handleDoubleClick.
 * actionPerformed takes events whose source is a CMenuDynamicHandler. It calls the method that
 * source names on the selected node, passing the event.
 */
package com.ralnetia.eas.ralnetia.ui.editor.mtree;

import com.ralnetia.eas.client.intf.CMenuDynamicHandler;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

public class MTree extends JTree implements PopupMenuListener, MouseListener, ActionListener {

  BorderLayout borderLayout1 = new BorderLayout();


  public MTree() {
    try {
      jbInit();
    }
    catch (Exception e) {
      // Exceptions from jbInit are printed and not rethrown, so a setup that fails part way leaves
      // a tree that is only partly configured.
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    // MTreeUI only delegates to BasicTreeUI, so rows are drawn and expanded as in the basic look.
    this.setUI( new MTreeUI() );
    this.addMouseListener(this);
    this.setModel(new MTreeModel());
    new MTreeAdapter(this);

    DefaultTreeSelectionModel selMod = new DefaultTreeSelectionModel();
    // With single selection, getLastSelectedPathComponent names the one node that popups, double
    // clicks and menu actions use.
    selMod.setSelectionMode( DefaultTreeSelectionModel.SINGLE_TREE_SELECTION );
    this.setSelectionModel( selMod );

    this.setShowsRootHandles( true );
  }

  /**
   * Returns true for a popup trigger over a row, even when no menu is shown. Returns false when
   * the pointer is over no row or the event is not a trigger. mouseClicked checks for a false
   * result before it handles a double click.
   */
  private boolean checkPopup(MouseEvent e) {
    TreePath popupPath = getPathForLocation(e.getX(), e.getY());
    TreePath selPath = this.getSelectionPath();

    if (popupPath == null) {
      return false;
    }

    // Selecting on press retargets the node before the trigger arrives, whether the platform
    // signals the trigger on press or on release.
    if (e.getID() == MouseEvent.MOUSE_PRESSED && !popupPath.equals( selPath )) {
      setSelectionPath( popupPath);
    }

    if (e.isPopupTrigger()) {
      Object oNode = this.getLastSelectedPathComponent();
      if (oNode != null) {
        JPopupMenu pop = new JPopupMenu();
        Component[] menuItems = new Component[0];

        // Unlike FTree, every MTreeNode, leaf or branch, may contribute items.
        if (oNode instanceof MTreeNode) {
          MTreeNode tn = (MTreeNode)oNode;
          menuItems = tn.getContextMenuItems();
          if (menuItems != null) {
            for (int i = 0; i < menuItems.length; i++) {
              pop.add( menuItems[i] );
            }
          }
        }

        // An empty menu is not shown, but the event still counts as a handled trigger.
        if (pop.getComponentCount() == 0) {
          return true;
        }
        pop.show( this, e.getX(), e.getY() );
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
      if (oTN != null && oTN instanceof MTreeNode) {
        MTreeNode tn = (MTreeNode)oTN;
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

  /**
   * The menu item that fires the event names a handler method. That method is looked up on the
   * selected node and called with the event.
   */
  public void actionPerformed(ActionEvent e) {
    Object oDynamicItem = e.getSource();
    if (oDynamicItem instanceof CMenuDynamicHandler) {
      Object oSelectedTreeNode = this.getLastSelectedPathComponent();
      if (oSelectedTreeNode instanceof MTreeNode) {
        // call the handler method named by the menu item on the selected node
        Class[] handlerSig = new Class[] {
            e.getClass()
        };
        Object[] handlerArgs = new Object[] {
            e
        };
        // getMethod searches the node's runtime class for a public method with that name, whose
        // one parameter is exactly the event's runtime class. A handler declared with a supertype
        // parameter is not found. For example, the name "rename" with an ActionEvent calls
        // node.rename(ActionEvent). A missing method, an access error or an exception inside the
        // handler is caught, and the action then has no effect.
        Class cTN = oSelectedTreeNode.getClass();
        try {
          cTN.getMethod( ( (CMenuDynamicHandler)oDynamicItem).getActionHandler(), handlerSig).invoke(oSelectedTreeNode, handlerArgs);
        }
        catch (IllegalAccessException ex) {
        }
        catch (NoSuchMethodException ex) {
        }
        catch (InvocationTargetException ex) {
        }
      }
    }
  }
}
