/*
 * Swing action that takes its event source as the chosen rules object and passes it to the owning
 * panel's setSelectedRulesObject, which stores it and ticks use-rules.
 */
package com.ralnetia.eas.ralnetia.ui.dlgs;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SetRulesObjectAction extends AbstractAction
{
    private final DbDataLoadPanel owner;

    SetRulesObjectAction(DbDataLoadPanel owner)
    {
        super();
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
        Object dataObj = e.getSource();
        owner.setSelectedRulesObject(dataObj);
    }
}
