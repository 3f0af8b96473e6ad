package com.ralnetia.eas.server.dao;

/**
 * Class for handling Exception.
 */
public class DataAccessException extends Exception {
    /**
     * Set only by the wrapping constructor; when non-null, getMessage reports this exception's
     * message instead of the one given to super.
     */
    protected Exception rootCause = null;

    // -----------------------------------------------------------------
    // Constructor; Create an exception with the given message
    // -----------------------------------------------------------------

    public DataAccessException (String message) {
            super (message);
    }

    // -----------------------------------------------------------------
    // Constructor; wrap the thrown exception
    // -----------------------------------------------------------------

    public DataAccessException (Exception e) {
            rootCause = e;
    }

    // -----------------------------------------------------------------
    // get the throwable cause of the exception
    // -----------------------------------------------------------------

    public Exception getRootCause() {
            return (rootCause);
    }

    public String getMessage() {
        // A wrapped exception with a null message yields null here, even though a wrapper never
        // carries its own message.
        return rootCause == null ? super.getMessage() : rootCause.getMessage();
    }

}
