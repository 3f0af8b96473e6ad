package com.ralnetia.eas.ralnetia.ui.outline;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.InputMap;
import javax.swing.KeyStroke;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * This class is used as the controller for the <code>ETree</code> control,
 * responding to mouse and other events and processing them appropriately.
 */
public class ETreeAdapter implements MouseListener, TreeSelectionListener,
                                     TreeWillExpandListener {
    private ETree          tree              = null;
    private boolean        inExpansion       = false; // this will be true while being expanded
    private ETreePopupMenu popupMenu         = null;  // the popup menu

    private ETreeAdapter () {}

    /**
     * Constructs a new instance of the tree adapter.
     *
     * @param tree  The tree associated with this adapter.
     */
    public ETreeAdapter (ETree tree) {
        // The adapter registers itself as mouse, selection and will-expand listener on the tree,
        // so each adapter should be built once per tree.
        this.tree = tree;
        this.tree.addMouseListener(this);
        this.tree.addTreeSelectionListener(this);
        this.tree.addTreeWillExpandListener(this);
        popupMenu = new ETreePopupMenu(tree);
        updateInputMap();
    }

/**
 * This method checks to see if the mouse event represents a request to
 * display the popup menu. If so, the popup is displayed; otherwise,
 * nothing happens.
 */

    private boolean checkPopup (MouseEvent e) {

        // Popup trigger detection is platform dependent: some platforms report it on press, others
        // on release, which is why the mouse-pressed, released and clicked handlers all route
        // here.
        if (e.isPopupTrigger ()) {
            TreePath path = tree.getPathForLocation (e.getX (), e.getY ());
            // Right-clicking an unselected node moves the selection to it, so the menu acts on
            // that node; right-clicking inside an existing multi-selection keeps the whole
            // selection.
            if (!tree.isPathSelected (path)) {
                tree.setSelectionPath (path);
            }
            if (popupMenu != null) {
                popupMenu.customizeMenu (tree);
                // The menu is shown only if customizeMenu left at least one item, so an empty
                // popup never appears.
                if (popupMenu.getComponentCount() != 0) {
                    popupMenu.show (tree, e.getX (), e.getY ());
                }
            }
            // Returns true for any popup trigger, even when no menu was shown.
            return true;
        }
        return false;
    }

/**
 * Called when a mouse click occurs in the tree.
 */

    public void mouseClicked (MouseEvent e) {
        checkPopup (e);
    }

/**
 * Called when the mouse is pressed on the tree.
 */

    public void mousePressed (MouseEvent e) {
        checkPopup (e);
    }

/**
 * Called when the mouse is released over the tree.
 */

    public void mouseReleased (MouseEvent e) {
        checkPopup (e);
    }

    /**
 * Called when the mouse enters the tree.
 */

    public void mouseEntered (MouseEvent e) {
    }
/**
 * Called when the mouse exits the tree.
 */

    public void mouseExited (MouseEvent e) {
    }

    /**
 * Called when tree selections change (value changed).
 */

    public void valueChanged (TreeSelectionEvent e) {
        // The toolbar state follows the selection, so it is refreshed on every selection change.
        if (tree != null) {
            EditorFrame editorFrame = tree.getEditorFrame();
            if (editorFrame != null)
                editorFrame.updateToolbarState();
        }
    }

    /**
     * Called when the tree will expand.
     *
     * @param ev The <code>TreeExpansionEvent</code> occurred.
     */
    public void treeWillExpand (TreeExpansionEvent ev) throws ExpandVetoException {
        // The flag stays true for the whole on-demand population, and the outer finally clears it
        // even if population throws.
        setInExpansion (true);
        try {
            // populate the tree model on demand
            Cursor oldCursor = null;
            Object lastPathComponent = ev.getPath().getLastPathComponent();
            // Only expansions of this tree's own outline nodes are handled; other nodes expand
            // untouched.
            if (ev.getSource() == tree && lastPathComponent instanceof OutlineTreeNode) {
                OutlineTreeNode node = (OutlineTreeNode)lastPathComponent;
                // Children are loaded only on the first expansion; a node that already has
                // children is not refetched.
                if (node.getChildCount() == 0) {
                    // populate the children
                    Component frameAncestor = OutlineFrame.locateFrameAncestor(tree);
                    if (frameAncestor != null)
                        oldCursor = tree.getCursor();

                    try {
                        if (frameAncestor != null)
                            frameAncestor.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                        TreeModel model = tree.getModel();
                        if (model instanceof ETreeModel)
                            ((ETreeModel)model).populateChildrenFor(node);
                    } finally {
                        // The finally restores the previous cursor even if population throws, so
                        // the wait cursor cannot stick.
                        if (frameAncestor != null && oldCursor != null)
                            frameAncestor.setCursor(oldCursor);
                    }
                }
            }
        } finally {
            setInExpansion (false);
        }
    }

    /**
     * Called when the tree will collapse.
     *
     * @param ev The <code>TreeExpansionEvent</code> occurred.
     */
    public void treeWillCollapse (TreeExpansionEvent ev) throws ExpandVetoException {
    }

    /**
     * This method get the expansion flag describing whether or not the tree is
     * in an expansion state.
     */
     public boolean getInExpansion () {  return inExpansion; }

    /**
     * This method set the expansion flag describing whether or not the tree is
     * in an expansion state.
     */
    private void setInExpansion (boolean expanding) { inExpansion = expanding; }

    private void updateInputMap () {
        if (tree != null) {
            tree.getActionMap ();
            InputMap im = tree.getInputMap ();

            im.put (KeyStroke.getKeyStroke (KeyEvent.VK_EQUALS, 0, false), "editFormula");
            im.put (KeyStroke.getKeyStroke (KeyEvent.VK_COPY, 0, false), "copyMembers");
            im.put (KeyStroke.getKeyStroke (KeyEvent.VK_CUT, 0, false), "cutMembers");
            im.put (KeyStroke.getKeyStroke (KeyEvent.VK_PASTE, 0, false), "pasteChild");

            im.put (KeyStroke.getKeyStroke (KeyEvent.VK_INSERT, 0, false), "addChild");
            // Modifier mask 2 is the Ctrl mask, so Ctrl+Insert adds a sibling while plain Insert
            // adds a child; Ctrl+Enter below opens properties.
            im.put (KeyStroke.getKeyStroke (KeyEvent.VK_INSERT, 2, false), "addSibling");
            im.put (KeyStroke.getKeyStroke (KeyEvent.VK_DELETE, 0, false), "deleteMembers");
            im.put (KeyStroke.getKeyStroke (KeyEvent.VK_ENTER, 2, false), "editProperties");
        }
    }
}
