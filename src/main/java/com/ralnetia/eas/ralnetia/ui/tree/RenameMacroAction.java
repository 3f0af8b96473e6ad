/*
 * Menu action that delegates to the owning macro node's renameMacro, which hands that node's user
 * object to MacrosRequestHelper.
 */
package com.ralnetia.eas.ralnetia.ui.tree;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RenameMacroAction extends AbstractAction
{
	private final ServerMacroNode	owner;

	RenameMacroAction( ServerMacroNode owner, String name )
	{
		super( name );
		this.owner = owner;
	}

	public void actionPerformed( ActionEvent event )
	{
		owner.renameMacro();
	}
}
