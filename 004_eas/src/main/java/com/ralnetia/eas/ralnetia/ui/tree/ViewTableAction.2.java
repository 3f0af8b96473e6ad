package com.ralnetia.eas.ralnetia.ui.tree;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action attached to the view-table items. It keeps a reference to its owning users node.
 */
class ViewTableAction extends AbstractAction {
    private final ServerUsersNode owner;

    ViewTableAction(ServerUsersNode owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

    }

}
