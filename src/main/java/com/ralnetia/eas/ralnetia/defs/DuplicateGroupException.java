/*
 * Unchecked exception for a duplicate group, with an optional message.
 */
package com.ralnetia.eas.ralnetia.defs;

public class DuplicateGroupException extends RuntimeException {
    public DuplicateGroupException() {
        super();
    }
    
    public DuplicateGroupException(String message) {
        super(message);
    }
}
