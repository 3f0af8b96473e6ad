package com.ralnetia.eas.ralnetia.ui.outline.dlgs;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 *	Reverts the levels table of a LevelsDialog.
 */

class LevelsRevertAction
	extends AbstractAction
{
	/**
	 * Holds the dialog whose levels table the Revert button resets.
	 */
	private final LevelsDialog dialog;

	LevelsRevertAction(LevelsDialog dlg)
	{
		dialog = dlg;
	}

	//  overidden methods

	public void actionPerformed(ActionEvent event)
	{
		// Resets only the table; the server is not called.
		dialog.handleRevert();
	}
}
