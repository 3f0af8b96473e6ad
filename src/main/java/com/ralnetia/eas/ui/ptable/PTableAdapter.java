/*
 * Empty PTableListener, so a subclass overrides only the callbacks it needs.
 */
package com.ralnetia.eas.ui.ptable;

public class PTableAdapter implements PTableListener {

	public void enterPressed(PTableEvent e) {
	}

	public void deletePressed(PTableEvent e) {
	}

	public void cellSelected(PTableEvent e) {
	}

}
