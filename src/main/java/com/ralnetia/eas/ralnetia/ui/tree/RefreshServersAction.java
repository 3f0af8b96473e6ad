/*
 * Action that reloads the whole server list through the UI factory. It is built without a name, so
 * the menu item it is attached to supplies the text.
 */
package com.ralnetia.eas.ralnetia.ui.tree;

import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RefreshServersAction extends AbstractAction {
    private final ServersContainerNode owner;

    RefreshServersAction(ServersContainerNode owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        UIFactory.refreshServerList();
    }
}
