/*
 * Unchecked exception for a duplicate database, with an optional message.
 */
package com.ralnetia.eas.ralnetia.defs;

public class DuplicateDatabaseException extends RuntimeException {
    public DuplicateDatabaseException() {
        super();
    }

    public DuplicateDatabaseException(String message) {
        super(message);
    }
}
