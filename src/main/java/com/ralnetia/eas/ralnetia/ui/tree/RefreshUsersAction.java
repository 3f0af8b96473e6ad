/*
 * Menu action that asks the UI factory to reload the users of the server behind its owning users
 * node, casting that node's user object to Server.
 */
package com.ralnetia.eas.ralnetia.ui.tree;

import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RefreshUsersAction extends AbstractAction {
    private final ServerUsersNode owner;

    RefreshUsersAction(ServerUsersNode owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        UIFactory.refreshUsers ((Server) owner.getUserObject());
    }

}
