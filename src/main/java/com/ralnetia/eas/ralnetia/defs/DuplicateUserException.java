/*
 * Unchecked exception for a duplicate user, with an optional message.
 */
package com.ralnetia.eas.ralnetia.defs;

public class DuplicateUserException extends RuntimeException {
    public DuplicateUserException() {
        super();
    }
    
    public DuplicateUserException(String message) {
        super(message);
    }
}
