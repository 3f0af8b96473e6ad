package com.ralnetia.eas.ui;

/**
 * Thrown by methods that check a required text value and find it empty.
 */

public class TextFieldEmptyException extends Exception {

    /**
     * Thrown without a message by the checks in UIUtilities.
     */
    public TextFieldEmptyException() {
        super();
    }

    public TextFieldEmptyException(String message) {
        super(message);
    }
}
