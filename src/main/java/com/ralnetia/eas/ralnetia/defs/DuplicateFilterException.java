/*
 * Unchecked exception for a duplicate filter, with an optional message.
 */
package com.ralnetia.eas.ralnetia.defs;

public class DuplicateFilterException extends RuntimeException {
    public DuplicateFilterException() {
        super();
    }
    
    public DuplicateFilterException(String message) {
        super(message);
    }
}
