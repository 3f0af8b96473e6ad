/*
 * Swing action that takes its event source as the chosen data object and passes it to the owning
 * panel's addSelectedDataObject, which adds it to the data file list.
 */
package com.ralnetia.eas.ralnetia.ui.dlgs;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class AddDataObjectAction extends AbstractAction
{
    private final DbDataLoadPanel owner;

    AddDataObjectAction(DbDataLoadPanel owner)
    {
        super();
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
        Object dataObj = e.getSource();
        owner.addSelectedDataObject(dataObj);
    }
}
