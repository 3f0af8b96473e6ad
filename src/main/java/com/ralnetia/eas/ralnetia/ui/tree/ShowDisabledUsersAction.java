package com.ralnetia.eas.ralnetia.ui.tree;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Menu action that opens the disabled users frame; the owner node does its own frame handling.
 */
class ShowDisabledUsersAction extends AbstractAction
{
	private final ServerDisabledUsersNode usersNode;

    /**
     * Constructs a ShowDisabledUsersAction with the specified object as its node,
     * and a specified action name.
     *
     * @param node the disabled users node that owns this action
     * @param name the action name
     */
	ShowDisabledUsersAction ( ServerDisabledUsersNode node, String name )
	{
	    super( name );
	    usersNode = node;
	}

	public void actionPerformed( ActionEvent e )
	{
		// Opens the frame without checking privileges; the menu items stay disabled when the user
		// lacks them.
		usersNode.showDisabledFrame();
	}

} //ShowDisabledUsersAction
