/*
 * Unchecked exception for a duplicate rules object, with an optional message.
 */
package com.ralnetia.eas.ralnetia.defs;

public class DuplicateRulesObjectException extends RuntimeException {
    public DuplicateRulesObjectException() {
        super();
    }
    
    public DuplicateRulesObjectException(String message) {
        super(message);
    }
}
