/*
 * Callback a new-item dialog runs on OK, given the content panel to read from.
 */
package com.ralnetia.eas.client.intf;

import java.awt.Component;

public interface CNewDialogOkHandler
{
	public void handleOk(Component contentPanel);

}
