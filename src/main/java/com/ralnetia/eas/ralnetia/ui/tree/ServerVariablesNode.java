/*
 * Tree node for a server's substitution variables, offering edit and copy through both an action
 * menu and a context menu, with double-click opening the display dialog. Both menus share the same
 * two actions, which pass this node's user object on to SubstitutionVariableRequestHelper.
 */
package com.ralnetia.eas.ralnetia.ui.tree;

import com.ralnetia.eas.client.intf.CMenuItem;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.ResourceManager;
import com.ralnetia.eas.ralnetia.ui.SubstitutionVariableRequestHelper;
import com.ralnetia.eas.i18n.LocalizeUtils;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JMenuItem;

public class ServerVariablesNode extends RalnetiaTreeNode {
    private static String captionKey = "ServerVariables";

    Action editAction = new EditVariableAction (this, "edit");
    Action copyAction = new CopyVariableAction (this, "copy");

    public ServerVariablesNode() {
        super(null, false, captionKey, ImageManager.SERVER_VARIABLES_16);
    }

    public ServerVariablesNode(Object userObject) {
        // Unlike ServerUsersNode, the second constructor argument is false whatever the user
        // object is.
        super(userObject, false, captionKey, ImageManager.SERVER_VARIABLES_16);
    }

    @Override
    public Component[] getActionMenuItems() {
        // Built lazily on the first call, when the array is empty, and then reused.
        if (actionMenuItems.length == 0) {
            AbstractButton mnuEdit = new CMenuItem("ServerVariablesNodeEdit2", null, 1, this);
            AbstractButton mnuCopy = new CMenuItem("ServerVariablesNodeCopy2", null, 2, this);
            mnuEdit.addActionListener(editAction);
            mnuCopy.addActionListener(copyAction);

            actionMenuItems = new Component[] { mnuEdit, mnuCopy };

            LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(), actionMenuItems);
            // Passes one false flag per item, in the same order as the two entries of the array.
            personalizeMenuItems(actionMenuItems, new boolean[] { false, false });
        }

        return actionMenuItems;
    }

    @Override
    public Component[] getContextMenuItems() {
        // Popup items are created and localized once, wired to the same actions as the action
        // menu.
        if (contextMenuItems.length == 0) {
            AbstractButton mnuEdit = new JMenuItem("ServerVariablesNodeEdit");
            AbstractButton mnuCopy = new JMenuItem("ServerVariablesNodeCopy");

            contextMenuItems = new Component[] { mnuEdit, mnuCopy };

            mnuEdit.addActionListener(editAction);
            mnuCopy.addActionListener(copyAction);
            LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(), contextMenuItems);
        }

        return contextMenuItems;
    }

    @Override
    public void handleDoubleClick() {
        SubstitutionVariableRequestHelper.requestDisplayVariablesDialog (getUserObject ());
    }
}
