package com.ralnetia.eas.ralnetia.server;

/**
 * Exception raised when a MaxL command returns a non-zero status.
 * 
 *
 */
public class MaxLException extends Exception {

    public MaxLException() {
    }

    /**
     * Example: command x, status 5 gives MaxL Exception: 'x' returns 5.
     */
    public MaxLException(String str, int msgNum) {
        super("MaxL Exception: '" + str + "' returns " + msgNum);
    }
}
