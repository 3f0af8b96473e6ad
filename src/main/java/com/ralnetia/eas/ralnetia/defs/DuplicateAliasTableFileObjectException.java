/*
 * Unchecked exception for a duplicate alias table file object, with an optional message.
 */
package com.ralnetia.eas.ralnetia.defs;

public class DuplicateAliasTableFileObjectException extends RuntimeException {
    public DuplicateAliasTableFileObjectException() {
        super();
    }
    
    public DuplicateAliasTableFileObjectException(String message) {
        super(message);
    }
}
