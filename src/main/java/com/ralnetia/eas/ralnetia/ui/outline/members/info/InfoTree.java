/*
 * Provides a single-selection, editable JTree whose cells are drawn by one InfoTreeRenderer and
 * edited by an InfoTreeEditor built on that same renderer. It starts with an empty InfoTreeModel
 * until a caller sets another. resetModel clears the root's children in place.
 */
package com.ralnetia.eas.ralnetia.ui.outline.members.info;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

public class InfoTree
    extends    JTree
{
    public InfoTree() {
        super(new InfoTreeModel());
        // Makes the tree commit rather than cancel an open edit when editing is ended another way,
        // such as by selecting a different node.
        setInvokesStopCellEditing(true);
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        
        InfoTreeRenderer renderer = new InfoTreeRenderer();
        
        setCellRenderer(renderer);
        setCellEditor(new InfoTreeEditor(this, renderer));
        setEditable(true);
    }
    
    // -------------------------------------------------------------------------
    
    public InfoTreeModel getModelAsTreeModel() { return (InfoTreeModel)getModel(); }

    // -------------------------------------------------------------------------

    public DefaultMutableTreeNode getRootAsMutableTreeNode() {
        // Requires that the installed model be an InfoTreeModel whose root is a
        // DefaultMutableTreeNode.
        return (DefaultMutableTreeNode)((InfoTreeModel)getModel()).getRoot();
    }

    // -------------------------------------------------------------------------

    public void resetModel() {
        getRootAsMutableTreeNode().removeAllChildren();
    }
}
