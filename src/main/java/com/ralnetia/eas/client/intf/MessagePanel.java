/*
 * Declares how a message console adds, removes, activates and finds panels by component or title
 * and appends text, each reporting success as a boolean.
 */
package com.ralnetia.eas.client.intf;

import java.awt.Component;

/**
 * Interface for the message console
 */
public interface			MessagePanel
{
	boolean					addPanel( Component panel, String title );

	boolean                 removePanel( Component panel );
	boolean                 activatePanel( Component panel );

	boolean					isShowing( Component panel );

	Component				getComponent( String title );

	boolean                 addMessageText( String msg );

} // MessagePanel
