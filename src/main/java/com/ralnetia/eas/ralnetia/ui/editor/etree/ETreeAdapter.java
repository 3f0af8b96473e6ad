/*
 * Forwards an ETree's will-expand and selection events to the ETreeNode they concern, and ignores
 * the other expansion events. It registers itself as a listener in its constructor.
 */
package com.ralnetia.eas.ralnetia.ui.editor.etree;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;

/**
 * Listener to handle ETree events
 */
public class ETreeAdapter implements TreeExpansionListener, 
                                     TreeWillExpandListener,
                                     TreeSelectionListener
{
    private ETree tree = null;
    
    /**
     * Being private, this constructor ensures every adapter is built for, and registered on, a
     * tree.
     */
    private ETreeAdapter()
    {
    }

    public ETreeAdapter(ETree theTree)
    {
        tree = theTree;                                    
        tree.addTreeExpansionListener(this);
        tree.addTreeWillExpandListener(this);
        tree.addTreeSelectionListener(this);
    }

    public void treeExpanded(TreeExpansionEvent event)
    {
    }

    public void treeCollapsed(TreeExpansionEvent event)
    {
    }

    public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException
    {
        // The node is notified before the tree expands it.
        Object node = event.getPath().getLastPathComponent();
        if ((node != null) && (node instanceof ETreeNode))
        {
            ((ETreeNode)node).willExpand();
        }
    }
    
    public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException
    {
    }
    
    public void valueChanged(TreeSelectionEvent event) 
    {
        // getPath returns the first path whose selection changed, which on a deselection is the
        // path being removed. The notified node can therefore be the one losing selection.
        Object node = event.getPath().getLastPathComponent();
        if ((node != null) && (node instanceof ETreeNode))
        {
            ((ETreeNode)node).handleValueChanged(event);
        }
    }
}
