/*
 * Named Swing action that opens the owning panel's data file finder; its name is the key that
 * binds the Enter keystroke to it.
 */
package com.ralnetia.eas.ralnetia.ui.dlgs;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class FindDataFileAction extends AbstractAction
{
    private final DbDataLoadPanel owner;

    FindDataFileAction(DbDataLoadPanel owner, String name)
    {
        super(name);
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
        owner.handleDataFileFindAction();
    }
}
