package com.ralnetia.eas.ralnetia.ui.outline;

import com.ralnetia.eas.ui.print.CPrintable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * VTree is the tree used within VTreePane (outline viewer).
 */
public class VTree extends JTree implements HierarchyListener {

    /** Constructor */
    public VTree() {
        super();
        setLayout(new BorderLayout());
        // A model with no representation is used until a viewer frame ancestor is found.
        setModel(new VTreeModel());
        addHierarchyListener(this);
        setShowsRootHandles(true);
        setCellRenderer(new VTreeCellRenderer());

        // Adapter built for this tree.
        adapter = new VTreeAdapter(this);
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    // PUBLIC
    ////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Builds a new VTreeModel with the ViewerFrame's representation
     * and viewer options.
     */
    private void createNewModel() {
        // Models tied to a frame take the frame's representation, outline model and viewer
        // options; with no frame an empty model is used.
        VTreeModel model = null;

        if (frame != null) {
            model = new VTreeModel(frame.getRepresentation());
        } else {
            model = new VTreeModel();
        }

        setModel(model);

        if (frame != null) {
            VTreeModel treeModel = model;

            // Only done when a frame exists; that frame's representation must not be null here.
            treeModel.setOutlineModel(frame.getRepresentation().getOutlineModel());
            treeModel.setViewerOptions(frame.getViewerOptions());
        }
    }


    /**
     * Indicates whether this is the primary tree.
     *
     * @return <b>true</b> if this is the primary tree, <b>false</b> otherwise.
     */
    public boolean getPrimaryTree() {
        return primaryTree;
    }

    /**
     * Indicates that this is the primary tree.
     *
     * @param isPrimary <b>true</b> if this is the primary tree, <b>false</b> otherwise.
     */
    public void setPrimaryTree(boolean isPrimary) {
        primaryTree = isPrimary;
    }


    /**
     * Walks up the ancestors to try to find an expected VTreePane.
     *
     * @return The expected VTreePane ancestor, or null if not found.
     */
    public VTreePane getExpectedPaneContainer() {
        VTreePane expectedPane = null;
        Component component = getParent();

        while (component != null) {
            if (component instanceof VTreePane) {
                expectedPane = (VTreePane) component;

                break;
            }

            component = component.getParent();
        }

        return expectedPane;
    }

    /**
     * Walks up the ancestors to find a VTabbedPane.
     *
     * @return The expected VTabbedPane ancestor, or null if not found.
     */
    public VTabbedPane getExpectedTabbedPaneContainer() {
        VTabbedPane expectedPane = null;
        Component component = getParent();

        while (component != null) {
            if (component instanceof VTabbedPane) {
                expectedPane = (VTabbedPane) component;

                break;
            }

            component = component.getParent();
        }

        return expectedPane;
    }

    /**
     * Provides access to populate the context menu.
     *
     * @param pContextMenu -- the context menu to be populated.
     */
    public void populateContextMenu(JPopupMenu pContextMenu) {
        // The returned path is not used.
        getSelectionPath();

        JMenuItem[] menuItems = new JMenuItem[0];
        VTreePane treePane = this.getExpectedPaneContainer();
        VTabbedPane tabbedPane = this.getExpectedTabbedPaneContainer();

        if (treePane != null) {
            treePane.populateContextMenu(pContextMenu);
        }

        // The array is always empty, so only the pane's items are added.
        for (int index = 0; index < menuItems.length; ++index) {
            pContextMenu.add(menuItems[index]);
        }
    }// populateContextMenu

    /**
     * A new model is built only when the viewer frame ancestor changes; losing the ancestor just
     * drops the frame and keeps the model.
     */
    public void hierarchyChanged(HierarchyEvent event) {
        // Only react when the parent has changed
        if ((event.getID() == HierarchyEvent.HIERARCHY_CHANGED) && (event.getChangeFlags() == HierarchyEvent.PARENT_CHANGED)) {
            ViewerFrame currentFrame = ViewerFrame.locateViewerAncestor(this);

            if ((currentFrame != null) && (currentFrame != frame)) {
                frame = currentFrame;
                createNewModel();
            } else {
                if (currentFrame == null) {
                    frame = null;
                }
            }
        }
    }

    public void print(CPrintable printable, boolean printAll) {

        // Prints only the visible rows, each at its depth in the model; collapsed children are
        // skipped.
        if (!printAll) {
            // only the rows currently shown in the tree
            int rows = this.getRowCount();

            for ( int i = 0; i < rows; i++ ) {
                TreePath path = this.getPathForRow(i);
                TreeNode node = (TreeNode) path.getLastPathComponent();
                printTreeNode(printable, getLevel(node), node, false);
            }
        } else {
            // Prints the whole subtree from the root, whatever is expanded.
            Object root = this.getModel().getRoot();

            if (root instanceof TreeNode) {
                printTreeNode(printable, 0, (TreeNode) root, true);
            }
        }
    }

    /**
     * Depth from the root: the root is 0 and its children are 1.
     */
    int getLevel(TreeNode node) {
        int nLevel = 0;
        TreeNode lParent = node.getParent();
        while (lParent != null) {
            nLevel++;
            lParent = lParent.getParent();
        }
        return nLevel;
    }

    /**
     * Requires the renderer to be an outline tree cell renderer and every node an outline tree
     * node; otherwise the casts throw.
     */
    private void printTreeNode(CPrintable printable, int level, TreeNode node, boolean recursive) {
        TreeCellRenderer renderer = this.getCellRenderer();
        OutlineTreeCellRenderer priRenderer = (OutlineTreeCellRenderer) renderer;
        // The loop writes space+1 blanks, so level 1 gives 5 spaces and level 2 gives 9; the root
        // gets no indent.
        int space = 4 * level;

        if (space > 0) {
            StringBuffer whiteSpace = new StringBuffer();
            for (; space >= 0; space--) {
                whiteSpace.append(" ");
            }
            printable.addObject(whiteSpace.toString());
        }

        Object[] nodeObjs = priRenderer.getNodeObjects((OutlineTreeNode) node);

        // A null array prints nothing and ends no line for this node, but its children are still
        // printed when recursing.
        if (nodeObjs != null) {
            if (nodeObjs.length != 0) {
                for (int i = 0; i < nodeObjs.length; i++) {
                    printable.addObject(nodeObjs[i]);
                }
            } else {
                printable.addObject(node.toString());
            }
            printable.startNewLine();
        }

        if (recursive) {
            int cc = node.getChildCount();
            for (int i = 0; i < cc; i++) {
                printTreeNode(printable, level + 1, node.getChildAt(i), true);
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    // MEMBERS
    ////////////////////////////////////////////////////////////////////////////////////////
    private VTreeAdapter adapter = null;

    private boolean primaryTree = true;

    private ViewerFrame frame = null;

}
