/*
 * Menu action that hands the owning variables node's user object, uncast, to the
 * substitution-variable display request; the node's double-click calls the same request.
 */
package com.ralnetia.eas.ralnetia.ui.tree;

import com.ralnetia.eas.ralnetia.ui.SubstitutionVariableRequestHelper;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class EditVariableAction extends AbstractAction {
    private final ServerVariablesNode owner;

    EditVariableAction(ServerVariablesNode owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SubstitutionVariableRequestHelper.requestDisplayVariablesDialog(owner.getUserObject());
    }

}
