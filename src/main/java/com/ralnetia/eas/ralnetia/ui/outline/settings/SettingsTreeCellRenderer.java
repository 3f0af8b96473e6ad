/*
 * Adds a way to get the text and colour items that SettingsTree prints for each node.
 */
package com.ralnetia.eas.ralnetia.ui.outline.settings;

import com.ralnetia.eas.ui.tree.StandardTreeCellRenderer;
import com.ralnetia.eas.ui.tree.StandardTreeNode;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.tree.TreeNode;

public class SettingsTreeCellRenderer extends StandardTreeCellRenderer
{
    /** Exposes the superclass preferred size.
     *  
     * @return preferred size
     */
    protected Dimension getSuperClassPreferredSize()
    {
        return super.getPreferredSize();
    }
    
    public Object[] getNodeObjects(TreeNode tn)
    {
        if (tn instanceof StandardTreeNode)
        {
            StandardTreeNode stn = (StandardTreeNode) tn;
            // Label, blue colour, a two-space gap, then the value text, which
            // SettingsTree.printTreeNode adds in this order.
            return new Object[]{stn.getLabelText(), Color.blue, "  ", stn.getValueText()};
        }
        // Empty rather than null, so printTreeNode still ends the line for other node types.
        return new Object[]{};
    }

}
