/*
 * Checked exception with an optional message; without one, getMessage returns null.
 */
package com.ralnetia.eas.ralnetia.api.core;

public class SessionIncompleteInfoException extends Exception {
    public SessionIncompleteInfoException() {
    }

    public SessionIncompleteInfoException(String message) {
        super(message);
    }
}
