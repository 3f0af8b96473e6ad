/*
 * Swing action that calls handleSave on its dialog; it does not hide the dialog, unlike the
 * dialog's save button.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SaveAction extends AbstractAction 
{
    private final DPOpenSqlDialog dialog;

    SaveAction(DPOpenSqlDialog dialog, String name) 
    {
        super(name);
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) 
    {
        dialog.handleSave();
    }
}
