/*
 * Unchecked exception for a duplicate Lotus file object, with an optional message.
 */
package com.ralnetia.eas.ralnetia.defs;

public class DuplicateLotusFileObjectException extends RuntimeException {
    public DuplicateLotusFileObjectException() {
        super();
    }
    
    public DuplicateLotusFileObjectException(String message) {
        super(message);
    }
}
