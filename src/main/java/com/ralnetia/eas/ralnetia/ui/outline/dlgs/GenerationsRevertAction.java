package com.ralnetia.eas.ralnetia.ui.outline.dlgs;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 *	Reverts the generations table of a GenerationsDialog.
 */

class GenerationsRevertAction
	extends AbstractAction
{
	/**
	 * Holds the dialog whose table the Revert button resets.
	 */
	private final GenerationsDialog dialog;

	GenerationsRevertAction(GenerationsDialog dlg)
	{
		dialog = dlg;
	}

	//  overidden methods

	public void actionPerformed(ActionEvent event)
	{
		// Discards the unsaved edits in the table; the server is not called.
		dialog.handleRevert();
	}
}
