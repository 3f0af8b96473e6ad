/*
 * Swing action tied to one ServerUserNode: each event casts the node's user object to User and
 * hands it to PasswordPropagateDialog.showDialog.
 */
package com.ralnetia.eas.ralnetia.ui.tree;

import com.ralnetia.eas.ralnetia.defs.User;
import com.ralnetia.eas.ralnetia.ui.dlgs.PasswordPropagateDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class PropagatePasswordAction extends AbstractAction
{
    private final ServerUserNode node;
    PropagatePasswordAction(ServerUserNode node, String actionCommand)
    {
        super(actionCommand);
        this.node = node;
    }
    public void actionPerformed(ActionEvent e)
    {
        // A non-null user object of any type other than User makes this cast throw
        // ClassCastException.
        PasswordPropagateDialog.showDialog((User) node.getUserObject());
    }
}
