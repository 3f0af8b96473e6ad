package com.ralnetia.eas.ui;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class TreeUtilities {

    /**
     * This is a non-instantiable class.
     */
    private TreeUtilities() {
    }


    /**
     * Expand all nodes in a JTree.
     *
     * @param tree  the JTree to expand
     * @param model the DefaultTreeModel associated with tree
     * @param node  the current node to expand
     */
    public static void expandAll(JTree tree, DefaultTreeModel model, TreeNode node) {

        // The path has to come from the model so that TreePath matches the tree's own paths.
        TreeNode[] treeNodes = model.getPathToRoot(node);

        tree.expandPath(new TreePath(treeNodes));

        int c = node.getChildCount();

        // A leaf ends the recursion; parents are expanded before their children.
        if (c == 0) {
            return;
        }

        for (int i = 0; i < c; i++) {
            expandAll(tree, model, node.getChildAt(i));
        }
    }
}
