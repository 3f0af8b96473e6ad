package com.ralnetia.eas.ralnetia.ui.outline.settings;

import com.ralnetia.eas.ui.tree.StandardTreeNode;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renders an alias table node as its label alone (the table name with its default and active
 * markers), without the value part that other settings nodes show. One instance serves every
 * AliasNode. It renders the label itself rather than through StandardTreeCellRenderer, which
 * would ask the node for its component again.
 */
public class AliasNodeRenderer extends DefaultTreeCellRenderer
{
    private static AliasNodeRenderer instance = null;

    private AliasNodeRenderer()
    {
        // Like the other settings nodes, alias tables are drawn without icons.
        setIcon(null);
        setClosedIcon(null);
        setOpenIcon(null);
        setLeafIcon(null);
    }

    /**
     * Lazily creates the one shared renderer. It is synchronized so that two threads cannot each
     * build their own.
     */
    public static synchronized AliasNodeRenderer getInstance()
    {
        if (instance == null)
        {
            instance = new AliasNodeRenderer();
        }
        return instance;
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
                                                  boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
        // A value that is not a StandardTreeNode is passed to the default renderer unchanged.
        Object text = (value instanceof StandardTreeNode) ? ((StandardTreeNode) value).getLabelText() : value;
        return super.getTreeCellRendererComponent(tree, text, selected, expanded, leaf, row, hasFocus);
    }
}
