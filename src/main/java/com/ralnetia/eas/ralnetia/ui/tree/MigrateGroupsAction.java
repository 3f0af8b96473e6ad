/*
 * Menu action that opens MigrateGroupsDialog for the Server held as the owning groups node's user
 * object. A user object of any other type makes the cast throw ClassCastException.
 */
package com.ralnetia.eas.ralnetia.ui.tree;

import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.dlgs.MigrateGroupsDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class MigrateGroupsAction extends AbstractAction
{
	private final ServerGroupsNode	owner;

	MigrateGroupsAction( ServerGroupsNode owner, String name )
	{
		super( name );
		this.owner = owner;
	}

	public void actionPerformed( ActionEvent event )
	{
		MigrateGroupsDialog.showDialog( ( Server )owner.getUserObject() );
	}
}
