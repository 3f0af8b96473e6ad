/*
 * Unchecked exception for a duplicate outline file object, with an optional message.
 */
package com.ralnetia.eas.ralnetia.defs;

public class DuplicateOutlineFileObjectException extends RuntimeException {
    public DuplicateOutlineFileObjectException() {
        super();
    }
    
    public DuplicateOutlineFileObjectException(String message) {
        super(message);
    }
}
