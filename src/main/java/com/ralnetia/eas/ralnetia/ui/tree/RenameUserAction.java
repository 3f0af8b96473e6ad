/*
 * Swing action tied to one ServerUserNode: each event reads the node's current user object and
 * passes it to UserRenameDialog.showDialog.
 */
package com.ralnetia.eas.ralnetia.ui.tree;

import com.ralnetia.eas.ralnetia.ui.dlgs.UserRenameDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RenameUserAction extends AbstractAction
{
    private final ServerUserNode node;
    RenameUserAction(ServerUserNode node, String actionCommand)
    {
        // The string becomes the action's name.
        super(actionCommand);
        this.node = node;
    }
    public void actionPerformed(ActionEvent e)
    {
        UserRenameDialog.showDialog(node.getUserObject());
    }
}
