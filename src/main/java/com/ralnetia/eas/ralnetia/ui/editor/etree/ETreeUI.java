package com.ralnetia.eas.ralnetia.ui.editor.etree;

import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreePath;

/**
 * This class implements a specific UI for an ETree.
 *
 */
public class ETreeUI extends BasicTreeUI
{

    public ETreeUI()
    {
    }
    
    /**
     * Expands or collapses a node based on the current state.
     */
    public void toggleExpandState(TreePath path)
    {
        // Delegates unchanged, widening access to the superclass behaviour.
        super.toggleExpandState(path);
    }
    
    /**
     * Updates the expanded state of descendants of <code>path</code>.
     */
    public void updateExpandedDescendants(TreePath path)
    {
        // Delegates unchanged so callers can refresh descendants after expansion.
        super.updateExpandedDescendants(path);
    }
}
