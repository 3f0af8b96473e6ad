package com.ralnetia.eas.ralnetia.ui.outline;

import java.awt.event.ActionEvent;

/**
 * Cuts the selected members, with enablement taken from the source tree.
 */
class CutAction
        extends ETreeAction
{
    /**
     * Creates a new CutAction object.
     * 
     * @param source RalnetiaTree that is triggering the action
     */
    public CutAction(ETree source)
    {
        super("cutMembers", source);  // NLS EXCLUDE
    }

    /**
     * If the current selected members can be cut, enables the action, else
     * disables the action.
     * 
     * @return true if action should be enabled, else false
     */
    public boolean isEnabled()
    {
        if (source != null)
        {
            // Asked each time, so the state follows the current selection.
            setEnabled(source.isCutAvailable());
        }

        return super.isEnabled();
    }

    /**
     * Performs the cut
     * 
     * @param e Event that triggered the action
     */
    public void actionPerformed(ActionEvent e)
    {
        if (source != null)
        {
            source.performCut();
        }
    }
}
