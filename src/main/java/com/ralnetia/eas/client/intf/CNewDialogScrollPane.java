/*
 * Scroll pane for a new-item dialog that can hold the OK handler for its content. The handler is
 * null until setOkHandler is called.
 */
package com.ralnetia.eas.client.intf;

import javax.swing.JScrollPane;

public class CNewDialogScrollPane extends JScrollPane
{
	private CNewDialogOkHandler okHandler = null;

	public CNewDialogScrollPane()
	{
		super();

	}
	
	public void setOkHandler(CNewDialogOkHandler okHandler)
	{
		this.okHandler = okHandler;
	}
	
	public CNewDialogOkHandler getOkHandler()
	{
		return okHandler;
	}
}
