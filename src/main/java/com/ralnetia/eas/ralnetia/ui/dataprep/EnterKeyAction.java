/*
 * Swing action, bound to Enter on the clear-combination text field, that adds the field's text as
 * a new combination.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class EnterKeyAction extends AbstractAction
{
	private final DPDataLoadClearDataPanel owner;

	EnterKeyAction(DPDataLoadClearDataPanel owner, String name)
	  {
	    super(name);
		this.owner = owner;
	  }

	  public void actionPerformed(ActionEvent ae) {
	  	owner.handleEnterOnClearComboTF();
	  }
  }
