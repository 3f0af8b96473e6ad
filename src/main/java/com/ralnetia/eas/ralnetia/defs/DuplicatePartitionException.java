/*
 * Unchecked exception for a duplicate partition, with an optional message.
 */
package com.ralnetia.eas.ralnetia.defs;

public class DuplicatePartitionException extends RuntimeException {
    public DuplicatePartitionException() {
        super();
    }

    public DuplicatePartitionException(String message) {
        super(message);
    }
}
