/*
 * Swing action that keeps one optional bound button's enabled state in step with its own.
 * setButton copies the current state onto a newly bound button, and both setEnabled forms push the
 * state to it.
 */
package com.ralnetia.eas.ralnetia.ui.outline;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Icon;

public class OutlineAction extends AbstractAction
{
	AbstractButton	button = null;

	public OutlineAction(String text, Icon icon) {
		super(text, icon);
	}

	public AbstractButton getButton() {
		return this.button;
	}

	public AbstractButton setButton(AbstractButton button) {
		if (button != null) {
			button.setEnabled(isEnabled());
		}
		this.button = button;
		return this.button;
	}

	public void actionPerformed(ActionEvent e) {
	}

	/**
	 * Pushes the current isEnabled result to the bound button without changing the action's own
	 * flag.
	 */
	public void setEnabled() {
		if (button != null) {
			button.setEnabled(isEnabled());
		}
	}

	public void setEnabled(boolean enable) {
		super.setEnabled(enable);
		if (button != null) {
			button.setEnabled(enable);
		}
	}
}
