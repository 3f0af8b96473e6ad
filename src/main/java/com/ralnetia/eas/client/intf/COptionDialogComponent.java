/*
 * Contract for one page of an options dialog: apply, close, reset and default actions report
 * success as a boolean, and toString gives the page's label.
 */
package com.ralnetia.eas.client.intf;

public interface COptionDialogComponent
{
	public boolean handleApply();
	public boolean handleClose();
	public boolean handleReset();
	public boolean handleDefault();
	public boolean getRestoreDefaults();
	public String toString();
	public Object getHelpReference();
}
