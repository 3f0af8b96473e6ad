/*
 * Swing action tied to one ServerUserNode: each event passes the node's current user object, with
 * a false flag, to UsrGrpRequestHelper.requestUserProperties.
 */
package com.ralnetia.eas.ralnetia.ui.tree;

import com.ralnetia.eas.ralnetia.ui.UsrGrpRequestHelper;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class EditUserAction extends AbstractAction
{
    private final ServerUserNode node;
    EditUserAction(ServerUserNode node, String actionCommand)
    {
        // The string becomes the action's name.
        super(actionCommand);
        this.node = node;
    }
    public void actionPerformed(ActionEvent e)
    {
        UsrGrpRequestHelper.requestUserProperties(node.getUserObject(), false);
    }
}
