package com.ralnetia.eas.ralnetia.ui.outline;

import java.awt.event.ActionEvent;

/**
 * Action that deletes member(s).
 */
class DeleteAction
        extends ETreeAction
{
    /**
     * Creates a new DeleteAction object.
     * 
     * @param source RalnetiaTree that is triggering the action
     */
    public DeleteAction(ETree source)
    {
        super("deleteMembers", source);  // NLS EXCLUDE
    }

    /**
     * If the current selected members can be deleted, enables the action,
     * else disables the action.
     * 
     * @return true if action should be enabled, else false
     */
    public boolean isEnabled()
    {
        if (source != null)
        {
            // Enablement follows the tree's current selection on every query.
            setEnabled(source.isDeleteItemAvailable());
        }

        return super.isEnabled();
    }

    /**
     * Deletes the selected members from the model
     * 
     * @param e Event that triggered the action
     */
    public void actionPerformed(ActionEvent e)
    {
        if (source != null)
        {
            // The tree removes its own selected items; a null source does nothing.
            source.deleteSelectedItems();
        }
    }
}
