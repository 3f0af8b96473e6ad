/*
 * Unchecked exception for a duplicate report script, with an optional message.
 */
package com.ralnetia.eas.ralnetia.defs;

public class DuplicateReportScriptException extends RuntimeException {
    public DuplicateReportScriptException() {
        super();
    }
    
    public DuplicateReportScriptException(String message) {
        super(message);
    }
}
