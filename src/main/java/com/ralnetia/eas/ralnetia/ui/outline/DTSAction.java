package com.ralnetia.eas.ralnetia.ui.outline;

import com.ralnetia.eas.ralnetia.ui.outline.dlgs.DTSDialog;

import java.awt.event.ActionEvent;

/**
 * Opens the dialog for defining DTS for the source tree's outline.
 */
class DTSAction
        extends ETreeAction
{
    /**
     * Creates a new DTSAction object.
     * 
     * @param source RalnetiaTree that is triggering the action
     */
    public DTSAction(ETree source)
    {
        super("defineDTS", source);  // NLS EXCLUDE
    }

    /**
     * If a DTS definition can be defined, enables the action, else
     * disables the action.
     * 
     * @return true if action should be enabled, else false
     */
    public boolean isEnabled()
    {
        if (source != null)
        {
            // Whether a DTS definition is allowed is left to the tree.
            setEnabled(source.isDtsDefinitionAvailable());
        }

        return super.isEnabled();
    }

    /**
     * Defines a DTS
     * 
     * @param e Event that triggered the action
     */
    public void actionPerformed(ActionEvent e)
    {
        if (source != null)
        {
            // The dialog is given the tree's representation rather than the tree.
            DTSDialog.showDialog(source.getRepresentation());
        }
    }
}
