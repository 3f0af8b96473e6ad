/*
 * When run, walks a tree model depth-first from its root and calls nodeChanged on each TreeNode so
 * that views redraw every node; UIUtilities.updateTreeUI queues it on the event thread.
 */
package com.ralnetia.eas.ui;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

class TreeUpdateRunner implements Runnable {

    private DefaultTreeModel model;

    public TreeUpdateRunner(DefaultTreeModel model) {
        this.model = model;
    }

    private void notifyChanged(Object node) {

        // Nodes that are not TreeNode instances are skipped along with their whole subtree,
        // because nodeChanged accepts only TreeNode.
        if (node == null || (!(node instanceof TreeNode))) {
            return;
        }

        // Failures for a single node are ignored; the children are still visited.
        try {
            model.nodeChanged((TreeNode) node);
        } catch (Exception ex) {
        }

        int childCount = model.getChildCount(node);

        for (int i = 0; i < childCount; i++) {
            Object child = model.getChild(node, i);

            if (child != null) {
                notifyChanged(child);
            }
        }
    }

    public void run() {
        if (model != null) {
            notifyChanged(model.getRoot());
        }
    }


}
