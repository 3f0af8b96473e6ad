package com.ralnetia.eas.ui.ptree;

import com.ralnetia.eas.client.intf.CMenuDynamicHandler;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class PTree extends JTree implements PopupMenuListener, ActionListener {

    /**
     * Default constructor
     */
    public PTree() {
        jbInit();
    }
    boolean m_enableToolTips = false;
    boolean m_selectable = false;
    PTreeAdapter m_treeAdapter = null;
    PTreeMouseAdapter m_mouAdapter = null;

    /**
     * Contructor
     * 
     * @param root
     *            The root node of the tree.
     */
    public PTree(DefaultMutableTreeNode root) {
        this(root, false);
    }

    /**
     * Constructor
     * 
     * @param root
     *            The root node of the tree.
     * @param asksAllowsChildren
     *            whether the root is allowed to have children.
     */
    public PTree(DefaultMutableTreeNode root, boolean asksAllowsChildren) {
        super(root, asksAllowsChildren);
        // This call registers the tree with the root node before the editors and adapters are set
        // up in jbInit.
        PTreeHelper.setTree(root, this);
        jbInit();
    }

    /**
     * Intialize the component.
     */
    public void jbInit() {
        PTreeNodeEditor nEditor = new PTreeNodeEditor();
        PTreeCellRenderer nRenderer = new PTreeCellRenderer();
        PTreeCellEditor cellEditor = new PTreeCellEditor();
        PTreeNodeEditorRenderer newRen = new PTreeNodeEditorRenderer(this, cellEditor, nEditor);
        this.setCellRenderer(nRenderer);
        this.setEditable(true);

        this.setShowsRootHandles(true);
        this.setCellEditor(newRen);
        DefaultTreeSelectionModel selectModel = new DefaultTreeSelectionModel();
        selectModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        this.setSelectionModel(selectModel);
        int rowHeight = this.getRowHeight();
        if (rowHeight > 0) {
            // This adds 12% to the height. For example, a row height of 16 becomes 16 + 1 = 17,
            // because the extra part is truncated.
            rowHeight += (int)(0.12 * rowHeight);
            this.setRowHeight(rowHeight);
        } else {
            // A height of zero or less means each row is sized by its renderer; subtracting 1
            // keeps the value non-positive.
            this.setRowHeight(rowHeight - 1);
        }

        m_treeAdapter = new PTreeAdapter(this);
        m_mouAdapter = new PTreeMouseAdapter(this);

    }

    /**
     * Utility method to inform the tree model that the children of the root
     * have changed.
     */
    public void updateTreeDataDisplay() {
        DefaultTreeModel defaultTreeModel = (DefaultTreeModel) this.getModel();
        if (defaultTreeModel == null) return;
        for (int i = 0; i < defaultTreeModel.getChildCount(defaultTreeModel.getRoot()); i++) {
            defaultTreeModel.nodeChanged((TreeNode) defaultTreeModel
                    .getChild(defaultTreeModel.getRoot(), i));
        }
        // Setting the model again makes the tree rebuild its whole display, not just the changed
        // root children.
        this.setModel(defaultTreeModel);
    }

    /**
     * An utility method to show popup for the tree An instance of JPopupMenu
     * will be created if the selected node is an instance of PTreeNode
     * 
     * @param e
     *            The MouseEvent
     * @return boolean true if created or false
     */
    boolean checkPopup(MouseEvent e) {
        TreePath path = getPathForLocation(e.getX(), e.getY());
        if (path == null) {
            return false;
        }

        if (e.isPopupTrigger()) {

            if (e.getID() == MouseEvent.MOUSE_PRESSED) {
                // A right-press on a node outside the selection adds that node to the selection.
                // In SINGLE_TREE_SELECTION mode this replaces the selection.
                if (!path.equals(this.getSelectionPath()))
                    this.addSelectionPath(path);
            }

            Object selectObject = this.getLastSelectedPathComponent();
            if (selectObject != null) {
                JPopupMenu popupMenu = new JPopupMenu();
                Component[] menuItems = new Component[0];
                if (selectObject instanceof PTreeNode) {
                    menuItems = ((PTreeNode) selectObject).getContextMenuItems();
                    if (menuItems != null) {
                        for (int i = 0; i < menuItems.length; i++) {
                            popupMenu.add(menuItems[i]);
                        }
                    }
                }
                if (popupMenu.getComponentCount() != 0)
                    popupMenu.show(this, e.getX(), e.getY());
            }
            // This returns true for any popup trigger over a node, even if no menu was shown.
            return true;
        }
        return false;
    }

    /**
     * Invoked when popup menu will become visible.
     * 
     * @param e
     *            The PopupMenuEvent which invoked this callback
     */
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
    }

    /**
     * Invoked when popup menu will become invisible.
     * 
     * @param e
     *            The PopupMenuEvent which invoked this callback.
     */
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    }

    /**
     * Invoked whenever popup menu gets canceled.
     * 
     * @param e
     *            The PopupMenuEvent which invoked this callback.
     */
    public void popupMenuCanceled(PopupMenuEvent e) {
    }

    /**
     * Actionlistener interface implementation
     * 
     * @param e
     *            The ActionEvent which invoked this callback.
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source instanceof CMenuDynamicHandler) {
            Object lastSelection = getLastSelectedPathComponent();
            if (lastSelection instanceof PTreeNode) {

                Object[] params = { e };
                Class[] paramClasses = { e.getClass() };
                try {
                    // The handler name comes from the menu item, and the method is looked up on
                    // the node's class by that name with the event's exact class as its parameter.
                    // If the method is missing or throws, the action does nothing.
                    Method action = lastSelection.getClass().getMethod(((CMenuDynamicHandler) source).getActionHandler(),
                            paramClasses);
                    action.invoke(lastSelection, params);
                } catch (IllegalAccessException iae) {
                    // ignored
                } catch (NoSuchMethodException nsme) {
                    // ignored
                } catch (InvocationTargetException ite) {
                    // ignored
                }
            }
        }
    }

    /**
     * This method will be called by the tree control to notify that a node has
     * been added to the tree at runtime IMPORTANT: After adding the node any
     * action will be to be performed explicitly.
     * 
     * @param parent
     *            The parent node of the new node that was added.
     * @param newNode
     *            The newly added node.
     */
    public void addNode(DefaultMutableTreeNode parent, DefaultMutableTreeNode newNode) {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) ((DefaultTreeModel) getModel()).getRoot();
        DefaultMutableTreeNode node = parent;
        // The model is told about the insertion only if the parent is reachable from the root;
        // detached subtrees are changed silently.
        while (node != null) {
            if (node == root) {
                this.addNode(parent, newNode, true);
                return;
            }
            node = (DefaultMutableTreeNode) node.getParent();
        }
        this.addNode(parent, newNode, false);
    }

    /**
     * This method will be called by the tree control to notify that a node has
     * been added to the tree at runtime.
     * 
     * @param parent
     *            The parent node of the new node that was added.
     * @param newNode
     *            The newly added node.
     * @param informTree
     *            whether to update this action to the tree or not
     */
    public void addNode(DefaultMutableTreeNode parent, DefaultMutableTreeNode newNode, boolean informTree) {
        DefaultTreeModel model = (DefaultTreeModel) this.getModel();
        parent.add(newNode);
        if (informTree)
            model.nodesWereInserted(parent, new int[] { parent.getChildCount() - 1 });
    }

    /**
     * Set the selection portion to the given node
     * 
     * @param selectNode
     *            The node to be set as selected node.
     */

    public void setSelectedNode(DefaultMutableTreeNode selectNode) {
        TreeNode[] path = selectNode.getPath();
        TreePath treePath = new TreePath(path);
        this.setSelectionPath(treePath);
        scrollPathToVisible(treePath);
    }

    /**
     * Select the tree node in the tree.
     * 
     * @param selectNode
     *            The tree node to be selected.
     */

    public void addSelectedNode(DefaultMutableTreeNode selectNode) {
        TreeNode[] path = selectNode.getPath();
        TreePath treePath = new TreePath(path);
        this.addSelectionPath(treePath);
        scrollPathToVisible(treePath);
    }

    /**
     * This method expands the node, expanding its ancestors as needed.
     * 
     * @param expandNode
     *            DefaultMutableTreeNode
     * @return boolean true if the node could be shown and expanded
     */
    public boolean expandNode(DefaultMutableTreeNode expandNode) {
        // This works only on rows that are currently visible. A hidden node makes the method
        // expand its ancestors first, then look again.
        int row = rowFromNode(expandNode);
        if (row < 0) {
            // The root's parent is null, so a node that is not in this tree, or a hidden root,
            // ends the search and returns false.
            DefaultMutableTreeNode parent = (DefaultMutableTreeNode) expandNode.getParent();
            if (parent == null || !expandNode(parent))
                return false;
            row = rowFromNode(expandNode);
            if (row < 0)
                return false;
        }

        if (!isExpanded(row)) {
            this.expandRow(row);
        }
        return true;
    }

    /**
     * This method finds row from node
     * 
     * @param node
     *            DefaultMutableTreeNode
     * @return int
     */
    public int rowFromNode(DefaultMutableTreeNode node) {
        int rows = this.getRowCount();
        for (int i = 0; i < rows; i++) {
            TreePath path = this.getPathForRow(i);
            if (path != null) {
                DefaultMutableTreeNode tNode = (DefaultMutableTreeNode) path.getLastPathComponent();
                if (tNode == node)
                    return i;
            }
        }
        return -1;
    }

    /**
     * This method finds the tree path of the node
     * 
     * @param node
     *            DefaultMutableTreeNode
     * @return TreePath
     */
    public TreePath getPathFromNode(DefaultMutableTreeNode node) {
        int rows = this.getRowCount();
        for (int i = 0; i < rows; i++) {
            TreePath path = this.getPathForRow(i);
            if (path != null) {
                DefaultMutableTreeNode tNode = (DefaultMutableTreeNode) path.getLastPathComponent();
                if (tNode == node)
                    return path;
            }
        }
        return null;
    }

    /**
     * This method return the node that is selected
     */
    public DefaultMutableTreeNode getSelectedNode() {
        TreePath selection = this.getSelectionPath();
        if (selection != null) {
            Object node = selection.getLastPathComponent();
            return (DefaultMutableTreeNode) node;
        }
        return null;
    }

    /**
     * Enables Tool Tips for given tree
     * 
     */
    public void enableTooltips() {
        m_enableToolTips = true;
        // Setting non-null text registers the tree with the ToolTipManager, which is what makes
        // getToolTipText(MouseEvent) get called.
        this.setToolTipText("");
    }

    /**
     * Returns the tooltip for the associated component. It uses the tooltip of
     * the PTreeNode under the mouse, if one is set.
     * 
     * @return String
     * @param event
     *            MouseEvent
     */
    public String getToolTipText(MouseEvent event) {
        if (m_enableToolTips) {
            // The closest path is used, so the node in the nearest row supplies the tooltip even
            // when the mouse is beside the text.
            TreePath path = getClosestPathForLocation(event.getX(), event.getY());
            if (path == null) {
                return super.getToolTipText(event);
            }

            Object selectedObject = path.getLastPathComponent();
            if (selectedObject != null && (selectedObject instanceof PTreeNode)) {
                String tooltipText = ((PTreeNode) selectedObject).getToolTipText();
                if (tooltipText != null) {
                    return tooltipText;
                }
            }
            return super.getToolTipText(event);
        }
        return super.getToolTipText(event);
    }

    /**
     * Dispose this tree.
     */
    public void dispose() {
        if (m_treeAdapter != null)
            m_treeAdapter.dispose();
        if (m_mouAdapter != null)
            m_mouAdapter.dispose();
        m_treeAdapter = null;
        m_mouAdapter = null;
        try {
            // This calls the model's own dispose() if it has one. If that fails for any reason,
            // the root's children are removed one by one instead, without any model event.
            getModel().getClass().getMethod("dispose", null).invoke(getModel(), null);
        } catch (Exception e) {
            if (getModel().getRoot() instanceof DefaultMutableTreeNode) {
                DefaultMutableTreeNode root = (DefaultMutableTreeNode) getModel().getRoot();
                while (root.getChildCount() > 0) {
                    root.remove((MutableTreeNode) root.getChildAt(0));
                }
            }
        }

    }

    public void setSelectable(boolean value) {
        m_selectable = value;
    }

    public boolean getSelectable() {
        return (m_selectable);
    }

    public void removeAllChildren(PTreeNode PTNode) {
        PTNode.removeAllChildren();
    }
}
