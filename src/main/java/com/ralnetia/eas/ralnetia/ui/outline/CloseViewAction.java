package com.ralnetia.eas.ralnetia.ui.outline;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.JSplitPane;

/**
 * Action used to close a view in a split pane.
 */
class CloseViewAction
    extends ETreeAction
{
    /**
     * Creates a new CloseViewAction object.
     * 
     * @param source RalnetiaTree that triggers the action
     */
    public CloseViewAction(ETree source)
    {
        super("closeView", source);
    }

    /**
     * If this action will close a view, it is enabled, else disabled.
     * 
     * @return true if action should be enabled, else false
     */
    public boolean isEnabled()
    {
        if (source != null)
        {
            // Closing is only possible when the view is one side of a split pane, three levels
            // above the tree.
            setEnabled(source.getParent().getParent().getParent() instanceof JSplitPane);
        }

        return super.isEnabled();
    }

    /**
     * Close the current view.
     * 
     * @param e Event that triggered the action
     */
    public void actionPerformed(ActionEvent e)
    {
        if (source != null)
        {
            Component component = source.getParent().getParent();
            Component parent = component.getParent();

            if (parent instanceof JSplitPane)
            {
                Container grandParent = parent.getParent();

                // With nested splits, the sibling of the closed view replaces the inner split
                // inside the outer one.
                if (grandParent instanceof JSplitPane)
                {
                    // grandParent is parent's parent
                    JSplitPane grandParentPanel = (JSplitPane)grandParent;
                    Component grandParentComponent = null;

                    // parent is split panel that holds the view to close and
                    // another view
                    if ( ( (JSplitPane)parent).getLeftComponent() == component)
                    {
                        grandParentComponent = ( (JSplitPane)parent).getRightComponent();
                    }
                    else
                    {
                        grandParentComponent = ( (JSplitPane)parent).getLeftComponent();
                    }

                    // A missing sibling leaves the layout unchanged and skips the close work.
                    if (grandParentComponent != null)
                    {
                        // have component we are closing's relative take its
                        // place
                        if (grandParentPanel.getLeftComponent() == parent)
                        {
                            grandParentPanel.setLeftComponent(grandParentComponent);
                        }
                        else
                        {
                            grandParentPanel.setRightComponent(grandParentComponent);
                        }

                        // do any work needed for closing a view
                        source.postCloseWork();
                    }
                }
                else
                {
                    // have component we are closing take a seat, the remaining
                    // view should be the close view's relative
                    Component relativeView = null;
                    // The outermost split is replaced by the remaining view, on the assumption
                    // that grandParent uses BorderLayout.
                    JSplitPane parentPane = (JSplitPane)parent;

                    if (parentPane.getLeftComponent() == component)
                    {
                        relativeView = parentPane.getRightComponent();
                    }
                    else
                    {
                        relativeView = parentPane.getLeftComponent();
                    }

                    // The split is removed before its child is re-added, since a component is
                    // moved out of the split when added elsewhere.
                    grandParent.remove(parent);
                    grandParent.add(relativeView, BorderLayout.CENTER);

                    // do any work needed for closing a view
                    source.postCloseWork();
                }
            }
        }
    }
}
