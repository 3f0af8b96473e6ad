package com.ralnetia.eas.ralnetia.server.outline;

/**
 * Indicates that identifier could not be retrieved or that it is empty.
 */
public class HandleException extends Exception {

	/**
	 * Constructor for HandleException.
	 */
	public HandleException() {
		// Carries no message; getOutlineHandle throws it for every failure.
		super();
	}

	/**
	 * Constructor for HandleException.
	 * @param message
	 */
	public HandleException(String message) {
		super(message);
	}

}
