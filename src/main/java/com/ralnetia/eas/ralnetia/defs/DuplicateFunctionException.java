/*
 * Unchecked exception for a duplicate function, with an optional message.
 */
package com.ralnetia.eas.ralnetia.defs;

public class DuplicateFunctionException extends RuntimeException {
    public DuplicateFunctionException() {
        super();
    }
    
    public DuplicateFunctionException(String message) {
        super(message);
    }
}
