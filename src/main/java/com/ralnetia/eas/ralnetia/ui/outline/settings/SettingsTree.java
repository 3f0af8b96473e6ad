package com.ralnetia.eas.ralnetia.ui.outline.settings;

import com.ralnetia.eas.ralnetia.ui.outline.EditorFrame;
import com.ralnetia.eas.ui.print.CPrintable;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Tree of outline settings that keeps its owning editor frame informed whenever cell editing
 * starts or stops.
 */
public class SettingsTree extends JTree
{
    /**
     * Adapter that binds this tree to its owning frame and handles mouse events.
     */
    private SettingsTreeAdapter adapter = new SettingsTreeAdapter(this);

    /**
     * Constructs a new settings tree.
     */
    public SettingsTree()
    {
        setShowsRootHandles(true);
        // Losing focus or changing selection commits the edit instead of dropping it.
        setInvokesStopCellEditing(true);
        // Single selection keeps the popup menu tied to one node.
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        // Set up an appropriate cell renderer.
        SettingsTreeCellRenderer renderer = new SettingsTreeCellRenderer();
        setCellRenderer(renderer);
        setCellEditor(new SettingsTreeEditor(this, renderer));

        // isEditable() just tells JTree if it allows the editor to be invoked, so make sure
        // this bit is set!
        setEditable(true);
    }

    /** Implementation to print the tree
     * @param printable CPrinable
     */
    public void print(CPrintable printable)
    {
        TreeModel model = getModel();
        Object root = model.getRoot();

        if (root instanceof TreeNode)
        {
            printTreeNode(printable, 0, (TreeNode) root);
        }
    }

    /** Recursively prints tree nodes
     * @param printable CPrintable
     * @param depth Depth in tree (levels) we are currently
     * @param tn TreeNode to print
     */
    private void printTreeNode(CPrintable printable, int depth, TreeNode tn)
    {
        // Assumes the renderer installed in the constructor has not been replaced; any other
        // renderer fails this cast.
        SettingsTreeCellRenderer treeRenderer = (SettingsTreeCellRenderer) getCellRenderer();

        // For visual appeal, indent nodes not at the root level
        if ((depth * 4) > 0)
        {
            StringBuffer sbDepth = new StringBuffer();
            for (int i = (depth * 4); i >= 0; i--)
            {
                sbDepth.append(" ");
            }
            Object strDepth = sbDepth.toString();
            printable.addObject(strDepth);
        }

        // get and print node objects (text and symbols) such as folder labels, counts, etc.
        Object[] objs = treeRenderer.getNodeObjects(tn);
        // A node yielding no objects still ends its line, because the renderer returns an empty
        // array, never null.
        if (objs != null)
        {
            for (int i = 0; i < objs.length; i++)
            {
                printable.addObject(objs[i]);
            }
            printable.startNewLine();
        }

        // Print any children nodes.
        int childCount = tn.getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            printTreeNode(printable, depth + 1, tn.getChildAt(i));
        }
    }

    /**
     * Cancels the editing sequence and returns to the initial state. Overridden
     * to let the editor know that the component is no longer in editing mode.
     */
    public void cancelEditing()
    {
        // The base class cancels first, then the frame is told no control is editing.
        super.cancelEditing();

        EditorFrame owner = EditorFrame.locateEditorAncestor(this);

        if (owner != null)
        {
            owner.setEditingControl(null);
        }
    }

    /**
     * Invoked to edit the node at the specified treepath. Overridden to tell
     * the editor that the tree is about to start editing a node.
     * 
     * @param path
     *        Path to the node whose label is to be edited.
     */
    public void startEditingAtPath(TreePath path)
    {
        // The frame is told before editing starts, so it knows the editing control while the
        // editor is live.
        EditorFrame owner = EditorFrame.locateEditorAncestor(this);

        if (owner != null)
        {
            owner.setEditingControl(this);
        }

        super.startEditingAtPath(path);
    }

    /**
     * Invoked to stop editing and accept any partially edited value as the
     * value of the editable item. If editing was in progress when this is
     * called, the view's <CODE>EditorFrame.setEditingControl</CODE> will be
     * accordingly updated. Overridden in order to keep the EditorFrame
     * representation in synch with it.
     * 
     * @return TRUE indicating success in immediately stopping the editing
     *         session, FALSE otherwise.
     */
    public boolean stopEditing()
    {
        // Editing may refuse to stop, so the frame is updated from the actual editing state rather
        // than being cleared outright.
        boolean retVal = super.stopEditing();
        EditorFrame owner = EditorFrame.locateEditorAncestor(this);

        if (owner != null)
        {
            owner.setEditingControl((isEditing()) ? this : null);
        }

        return retVal;
    }

}
