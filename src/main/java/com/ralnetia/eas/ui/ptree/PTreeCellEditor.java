package com.ralnetia.eas.ui.ptree;

import java.awt.Component;

import javax.swing.JTree;

/**
 * This is the editor for the tree.
 */
public class PTreeCellEditor extends PTreeCellRenderer {

    /**
     * This method overrides TreeCellRenderer get TreeCellRendererComponent
     * 
     * @param tree
     *            JTree
     * @param value
     *            Object
     * @param selected
     *            boolean
     * @param expanded
     *            boolean
     * @param leaf
     *            boolean
     * @param row
     *            int
     * @param hasFocus
     *            boolean
     * @return Component
     */

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
            boolean leaf, int row, boolean hasFocus) {
        Component c = super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        // The caption's icon is cleared after super has set it, so the editor shows only the
        // text; this order is needed because super always sets an icon.
        caption.setIcon(null);
        return c;
    }
}
