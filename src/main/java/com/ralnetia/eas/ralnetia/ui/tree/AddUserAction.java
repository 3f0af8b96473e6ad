/*
 * Menu action that opens the user-creation dialog for the server behind its owning users node. The
 * owner's user object is cast to Server, so any other non-null object throws ClassCastException.
 */
package com.ralnetia.eas.ralnetia.ui.tree;

import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.dlgs.UserCreateDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class AddUserAction extends AbstractAction {
    private final ServerUsersNode owner;

    AddUserAction(ServerUsersNode owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        UserCreateDialog.showDialog ((Server) owner.getUserObject());
    }

}
