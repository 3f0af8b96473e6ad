/*
 * Unchecked exception for a duplicate calc script, with an optional message.
 */
package com.ralnetia.eas.ralnetia.defs;

public class DuplicateCalcScriptException extends RuntimeException {
    public DuplicateCalcScriptException() {
        super();
    }
    
    public DuplicateCalcScriptException(String message) {
        super(message);
    }
}
