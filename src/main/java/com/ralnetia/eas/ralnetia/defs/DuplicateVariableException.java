/*
 * Unchecked exception for a duplicate variable, with an optional message.
 */
package com.ralnetia.eas.ralnetia.defs;

public class DuplicateVariableException extends RuntimeException {
    public DuplicateVariableException() {
        super();
    }
    
    public DuplicateVariableException(String message) {
        super(message);
    }
}
