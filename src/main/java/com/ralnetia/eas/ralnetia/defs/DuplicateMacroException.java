/*
 * Unchecked exception for a duplicate macro, with an optional message.
 */
package com.ralnetia.eas.ralnetia.defs;

public class DuplicateMacroException extends RuntimeException {
    public DuplicateMacroException() {
        super();
    }
    
    public DuplicateMacroException(String message) {
        super(message);
    }
}
