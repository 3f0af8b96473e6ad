/*
 * Action that can belong to either a groups node or a users node. When built for a users node it
 * does nothing. Otherwise it shows a message dialog with fixed text and no parent component.
 */
package com.ralnetia.eas.ralnetia.ui.tree;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

class ViewTableAction extends AbstractAction
{
	private final ServerGroupsNode owner;
	private final ServerUsersNode usersOwner;

	ViewTableAction( ServerGroupsNode owner, String name )
	{
		super( name );
		this.owner = owner;
		this.usersOwner = null;
	}

	ViewTableAction( ServerUsersNode owner, String name )
	{
		super( name );
		this.owner = null;
		this.usersOwner = owner;
	}

	public void actionPerformed( ActionEvent event )
	{
		if ( usersOwner != null )
			return;
		JOptionPane.showMessageDialog( null, "This feature is not implemented" );
	}
}
