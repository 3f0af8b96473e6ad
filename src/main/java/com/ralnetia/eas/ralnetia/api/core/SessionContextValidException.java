/*
 * Checked exception with an optional message; the no-argument form leaves the message null.
 */
package com.ralnetia.eas.ralnetia.api.core;

public class SessionContextValidException extends Exception {
    public SessionContextValidException() {
    }

    public SessionContextValidException(String message) {
        super(message);
    }
}
