package com.ralnetia.eas.ralnetia.ui.outline;

import java.awt.event.ActionEvent;

/**
 * Action used to copy member(s) to a clipboard.
 */
class CopyAction
        extends ETreeAction
{
    /**
     * Creates a new CopyAction object.
     * 
     * @param source RalnetiaTree that is triggering the action
     */
    public CopyAction(ETree source)
    {
        super("copyMembers", source);  // NLS EXCLUDE
    }

    /**
     * If the current selected members can be copied, enables the action, else
     * disables the action.
     * 
     * @return true if action should be enabled, else false
     */
    public boolean isEnabled()
    {
        if (source != null)
        {
            // Enablement is worked out again on every query, following the tree's current
            // selection.
            setEnabled(source.isCopyAvailable());
        }

        return super.isEnabled();
    }

    /**
     * Performs the copy
     * 
     * @param e Event that triggered the action
     */
    public void actionPerformed(ActionEvent e)
    {
        if (source != null)
        {
            // The tree decides what to copy; this action only forwards the request.
            source.performCopy();
        }
    }
}
