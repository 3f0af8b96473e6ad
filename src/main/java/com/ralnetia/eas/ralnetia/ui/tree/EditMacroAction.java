/*
 * Menu action that delegates to the owning macro node's editMacro, which opens the new-macro
 * dialog on the macro itself.
 */
package com.ralnetia.eas.ralnetia.ui.tree;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class EditMacroAction extends AbstractAction
{
	private final ServerMacroNode	owner;

	EditMacroAction( ServerMacroNode owner, String name )
	{
		super( name );
		this.owner = owner;
	}

	public void actionPerformed( ActionEvent event )
	{
		owner.editMacro();
	}
}
