/*
 * Menu action that can belong to a single macro node or to a macros container node. Each
 * constructor sets one owner and leaves the other null, and actionPerformed calls newMacro on
 * whichever owner is set.
 */
package com.ralnetia.eas.ralnetia.ui.tree;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class NewMacroAction extends AbstractAction
{
	private final ServerMacroNode	owner;
	private final ServerMacrosNode	containerOwner;

	NewMacroAction( ServerMacroNode owner, String name )
	{
		super( name );
		this.owner = owner;
		this.containerOwner = null;
	}

	NewMacroAction( ServerMacrosNode owner, String key )
	{
		super( key );
		this.owner = null;
		this.containerOwner = owner;
	}

	public void actionPerformed( ActionEvent event )
	{
		if ( owner != null )
			owner.newMacro();
		else
			containerOwner.newMacro();
	}
}
