/*
 * Swing action tied to one ServerUserNode: each event reads the node's user object at click time
 * and passes it to UsrGrpRequestHelper.requestDeleteUser.
 */
package com.ralnetia.eas.ralnetia.ui.tree;

import com.ralnetia.eas.ralnetia.ui.UsrGrpRequestHelper;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DeleteUserAction extends AbstractAction
{
    private final ServerUserNode node;
    DeleteUserAction(ServerUserNode node, String actionCommand)
    {
        // The string becomes the action's name.
        super(actionCommand);
        this.node = node;
    }
    public void actionPerformed(ActionEvent e)
    {
        UsrGrpRequestHelper.requestDeleteUser(node.getUserObject());
    }
}
