/*
 * Swing action that calls handleRetrieve on its dialog, ignores the boolean result and leaves the
 * dialog open.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RetrieveAction extends AbstractAction
{
    private final DPOpenSqlDialog dialog;

    RetrieveAction(DPOpenSqlDialog dialog, String name) 
    {
        super(name);
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) 
    {
        dialog.handleRetrieve();
    }
}
