package com.ralnetia.eas.ralnetia.ui.outline;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.JSplitPane;

/** Closes all views other than current one */
class CloseOtherViewsAction
    extends ETreeAction
{
    /**
     * Creates a new CloseOtherViewsAction object.
     * 
     * @param source ETree calling this action
     */
    public CloseOtherViewsAction(ETree source)
    {
        // The key names the action and is not translated.
        super("closeOtherViews", source);  // NLS EXCLUDE
    }

    /**
     * Helper method to gather all ETrees in a given component.
     * 
     * @param container User Interface Component to search for ETrees.
     * 
     * @param array A reference to a java.util.ArrayList that is populated
     * with the ETrees contained in the component's class hierarchy.
     */
    private void getETreeDescendants(Container container, ArrayList array)
    {
        if (container != null)
        {
            Component[] components = container.getComponents();

            for (int i = 0; i < components.length; i++)
            {
                // Recursion stops at an ETree, so trees nested inside another tree are not
                // collected.
                if (components[i] instanceof ETree)
                {
                    ETree tree = (ETree)components[i];

                    array.add(tree);
                }
                else if (components[i] instanceof Container)
                {
                    getETreeDescendants((Container)components[i], array);
                }
            }
        }
    }

    /**
     * If this action will close any views, it is enabled, else disabled.
     * 
     * @return true if action should be enabled, else false
     */
    public boolean isEnabled()
    {
        if (source != null)
        {
            // This assumes the tree sits three levels below its split pane; a fourth-level split
            // pane means other views exist to close.
            setEnabled(source.getParent().getParent().getParent() instanceof JSplitPane);
        }

        return super.isEnabled();
    }

    /**
     * Close all current views except the current one.
     * 
     * @param e Event that triggered the action
     */
    public void actionPerformed(ActionEvent e)
    {
        if (source != null)
        {
            // Make "source" absolutely the only "view" left.
            Component nextChild = source.getParent().getParent();
            // nextChild is the view panel that will be kept; the search starts above it.
            Container grandParent = nextChild.getParent();

            // Climb to the first ancestor that is not a split pane
            while (grandParent != null)
            {
                if (grandParent instanceof JSplitPane)
                {
                    grandParent = grandParent.getParent();
                }
                else
                {
                    break;
                }
            }

            // A view with no non-split ancestor is left as is.
            if (grandParent == null)
            {
                return;
            }

            ArrayList list = new ArrayList();

            // Trees are gathered before removeAll, since afterwards they are no longer reachable
            // from grandParent.
            getETreeDescendants(grandParent, list);
            grandParent.removeAll();
            // This puts the kept view back in place of the whole split hierarchy; grandParent is
            // assumed to use BorderLayout.
            grandParent.add(nextChild, BorderLayout.CENTER);

            Object[] trees = list.toArray();

            for (int i = 0; i < trees.length; i++)
            {
                // The kept tree is skipped so only the discarded views get their close work.
                if ( (trees[i] instanceof ETree) && (trees[i] != source))
                {
                    ((ETree)trees[i]).postCloseWork();
                }
            }
        }
    }
}
