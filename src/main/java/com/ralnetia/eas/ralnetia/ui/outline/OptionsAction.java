/*
 * Toolbar action labelled "options" that always reports itself disabled and passes any invocation
 * to ETreeAction.
 */
package com.ralnetia.eas.ralnetia.ui.outline;

import java.awt.event.ActionEvent;

class OptionsAction extends ETreeAction
{
	public OptionsAction(ETree src) {
		super("options", src);
	}

	public boolean isEnabled() {
		return false;
	}

	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
	}
}
