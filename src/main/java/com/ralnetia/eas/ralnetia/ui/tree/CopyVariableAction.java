/*
 * Menu action that hands the owning variables node's user object, uncast, to the
 * substitution-variable copy request each time the menu item fires.
 */
package com.ralnetia.eas.ralnetia.ui.tree;

import com.ralnetia.eas.ralnetia.ui.SubstitutionVariableRequestHelper;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CopyVariableAction extends AbstractAction {
    private final ServerVariablesNode owner;

    CopyVariableAction(ServerVariablesNode owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SubstitutionVariableRequestHelper.requestCopyDialog(owner.getUserObject());
    }

}
