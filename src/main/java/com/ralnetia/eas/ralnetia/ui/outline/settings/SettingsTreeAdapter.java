package com.ralnetia.eas.ralnetia.ui.outline.settings;

import com.ralnetia.eas.ralnetia.ui.outline.EditorFrame;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;

import java.awt.Component;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Keeps the settings tree's model bound to whatever editor frame currently holds the tree, and
 * shows context menus for nodes.
 */
public class SettingsTreeAdapter implements HierarchyListener, MouseListener
{
    /**
     * SettingsTree (subordinate to this adapter/listener) handle
     */
    private SettingsTree stree = null;

    /**
     * A cached EditorFrame ancestor of this tree.
     */
    private EditorFrame frame = null;

    /**
     * Constructs a new tree adapter for the given settings tree. This will add
     * hierarchy and mouse listener behaviors to make the tree interact with the
     * owning frame in a meaningful way.
     * 
     * @param owner
     *        The tree to be managed by this adapter.
     */
    public SettingsTreeAdapter(SettingsTree owner)
    {
        stree = owner;
        // An empty outline stands in until the tree is placed inside an editor frame.
        stree.setModel(new SettingsTreeModel(new Representation()));
        stree.addHierarchyListener(this);
        stree.addMouseListener(this);
    }

    /**
     * Hierarchy listener implemented to track change of the owning frame (and
     * reset the tree model accordingly).
     */
    public void hierarchyChanged(HierarchyEvent event)
    {
        // Only interested in parent change events
        if (event.getID() == HierarchyEvent.HIERARCHY_CHANGED && event.getChangeFlags() == HierarchyEvent.PARENT_CHANGED)
        {
            EditorFrame ancestor = EditorFrame.locateEditorAncestor(stree);

            // Did we just rebind to a different owner?
            if (ancestor != null && ancestor != frame)
            {
                // Build a new model for the new ancestor
                createNewModel(ancestor);

                // Update our cached frame ref
                frame = ancestor;
            }

            // Otherwise, if we have no owner, clear cached frame ref
            else if (ancestor == null)
            {
                // No frame this time
                frame = null;
            }
        }
    }

    /**
     * Causes a new SettingsTreeModel to be created for the outline assigned to
     * the specified frame.
     * 
     * @param frame_
     *        The EditorFrame whose outline is to be used for creation.
     */
    private void createNewModel(EditorFrame frame_)
    {
        Representation rep = frame_.getRepresentation();
        SettingsTreeModel model = new SettingsTreeModel(rep);

        stree.setModel(model);
        expandEntireTree(model);
        // Row 0 is the root, so a node is always selected after rebinding.
        stree.setSelectionRow(0); // select root
    }

    private void expandEntireTree(SettingsTreeModel model)
    {
        Object root = model.getRoot();

        if (root instanceof SettingsTreeNode)
        {
            expandNode(model, (SettingsTreeNode) root);
        }
    }

    /**
     * Expands depth first from this node, so every descendant path ends up expanded.
     */
    private void expandNode(SettingsTreeModel model, SettingsTreeNode node)
    {
        TreeNode path[] = node.getPath();
        TreePath treePath = new TreePath(path);

        stree.expandPath(treePath);

        Enumeration childEnum = node.children();

        while (childEnum.hasMoreElements())
        {
            Object child = childEnum.nextElement();

            if (child instanceof SettingsTreeNode)
            {
                expandNode(model, (SettingsTreeNode) child);
            }
        }
    }

    /**
     * Checks to see if there's anything under the mouse event. If so, the node
     * under the mouse will be selected as the current tree path. If the event
     * signals a popup on a tree node, displays that node's context menu items
     * (as provided by SettingsTreeNode.getContextMenuItems()).
     * 
     * @param event
     *        The mouse event to be tested.
     * @return TRUE if the event is a popup trigger; FALSE otherwise.
     */
    private boolean checkPopup(MouseEvent event)
    {
        // Uses the node under the pointer rather than the current selection, so a click on empty
        // space does nothing.
        TreePath curPath = stree.getPathForLocation(event.getX(), event.getY());
        TreePath prevPath = stree.getSelectionPath();

        // If nothing selectable below the mouse, nothing to do
        if (curPath == null)
        {
            return false;
        }

        // If the event was on a mouse-down, ensure that the selected path
        // is synchronized with the mouse event's current location.
        if (event.getID() == MouseEvent.MOUSE_PRESSED)
        {
            // If we're editing, ignore the event
            if (stree.isEditing())
            {
                return false;
            }

            // Otherwise, select this node (if it's not already current)
            else if (curPath.equals(prevPath) == false)
            {
                stree.setSelectionPath(curPath);
            }
        }

        // Is this a popup event?
        if (event.isPopupTrigger())
        {
            Object userObj = stree.getLastSelectedPathComponent();
            Component[] menuItems = null;

            if (userObj != null)
            {
                JPopupMenu menu = new JPopupMenu();
                menuItems = new Component[0];

                if (userObj instanceof SettingsTreeNode)
                {
                    menuItems = ((SettingsTreeNode) userObj).getContextMenuItems();

                    if (menuItems != null)
                    {
                        for (int i = 0; i < menuItems.length; i++)
                        {
                            menu.add(menuItems[i]);
                        }
                    }
                }

                // Nodes with no items show no empty menu, yet the event still counts as a popup
                // trigger.
                if (menu.getComponentCount() != 0)
                {
                    // Brings menu items built earlier in line with the current look and feel
                    // before showing.
                    SwingUtilities.updateComponentTreeUI(menu);
                    menu.show(stree, event.getX(), event.getY());
                }
            }

            return true;
        }

        return false;
    }

    /**
     * Implemented to display the appropriate context menu on a click event.
     * 
     * @param event
     *        The affected mouse event.
     */
    public void mouseClicked(MouseEvent event)
    {
        checkPopup(event);
    }

    /**
     * Implemented to display the appropriate context menu on a mouse-press
     * event.
     * 
     * @param event
     *        The affected mouse event.
     */
    public void mousePressed(MouseEvent event)
    {
        checkPopup(event);
    }

    /**
     * Implemented to display the appropriate context menu on a mouse-release
     * event.
     * 
     * @param event
     *        The affected mouse event.
     */
    public void mouseReleased(MouseEvent event)
    {
        checkPopup(event);
    }

    /**
     * Mouse listener method implemented as a no-op.
     * 
     * @param e
     *        The affected mouse event.
     */
    public void mouseEntered(MouseEvent e)
    {
        /*
         * No action
         */
    }

    /**
     * Mouse listener method implemented as a no-op.
     * 
     * @param e
     *        The affected mouse event.
     */
    public void mouseExited(MouseEvent e)
    {
        /*
         * No action
         */
    }
}
