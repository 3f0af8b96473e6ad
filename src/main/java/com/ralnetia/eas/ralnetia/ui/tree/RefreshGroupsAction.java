/*
 * Menu action that hands the Server held as the owning groups node's user object to
 * UIFactory.refreshGroups. A non-Server user object makes the cast throw.
 */
package com.ralnetia.eas.ralnetia.ui.tree;

import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RefreshGroupsAction extends AbstractAction
{
	private final ServerGroupsNode	owner;

	RefreshGroupsAction( ServerGroupsNode owner, String name )
	{
		super( name );
		this.owner = owner;
	}

	public void actionPerformed( ActionEvent event )
	{
		UIFactory.refreshGroups( ( Server )owner.getUserObject() );
	}
}
