package com.ralnetia.eas.ralnetia.ui.editor.etree;

import com.ralnetia.eas.ui.ptree.PTreeNode;

import java.awt.event.MouseEvent;

import javax.swing.event.TreeSelectionEvent;

/**
 * Root of all tree nodes.  Specifies the various operations required of all
 * nodes.
 */
public abstract class ETreeNode extends PTreeNode
{
    protected ETreeNode()
    {
    }

    protected ETreeNode(Object userObject, boolean allowsChildren, String name)
    {
        super(userObject, allowsChildren, name);
        // Nodes start with no icon; subclasses set their own.
        this.setIcon(null);
    }
    
    /**
     * Default does nothing; subclasses override to react to double clicks.
     */
    public void handleDoubleClick(MouseEvent me)
    {
    }

    /**
     * Called when the current selection changes.
     */
    public void handleValueChanged(TreeSelectionEvent tse)
    {
    }
}
