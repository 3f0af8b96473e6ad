/*
 * Unchecked exception for a duplicate Excel file object, with an optional message.
 */
package com.ralnetia.eas.ralnetia.defs;

public class DuplicateExcelFileObjectException extends RuntimeException {
    public DuplicateExcelFileObjectException() {
        super();
    }
    
    public DuplicateExcelFileObjectException(String message) {
        super(message);
    }
}
