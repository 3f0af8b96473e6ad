/*
 * Unchecked exception for a duplicate text file object, with an optional message.
 */
package com.ralnetia.eas.ralnetia.defs;

public class DuplicateTextFileObjectException extends RuntimeException {
    public DuplicateTextFileObjectException() {
        super();
    }
    
    public DuplicateTextFileObjectException(String message) {
        super(message);
    }
}
