/*
 * Menu action that opens the user-migration dialog for the server behind its owning users node,
 * casting the node's user object to Server before passing it on.
 */
package com.ralnetia.eas.ralnetia.ui.tree;

import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.dlgs.MigrateUsersDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class MigrateUsersAction extends AbstractAction {
    private final ServerUsersNode owner;

    MigrateUsersAction(ServerUsersNode owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
            MigrateUsersDialog.showDialog ((Server) owner.getUserObject());
    }

}
