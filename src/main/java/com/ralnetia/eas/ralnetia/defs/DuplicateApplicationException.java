/*
 * Unchecked exception signalling a duplicate application, optionally carrying a message.
 */
package com.ralnetia.eas.ralnetia.defs;

public class DuplicateApplicationException extends RuntimeException {
    public DuplicateApplicationException() {
        super();
    }
    
    public DuplicateApplicationException(String message) {
        super(message);        
    }
}
