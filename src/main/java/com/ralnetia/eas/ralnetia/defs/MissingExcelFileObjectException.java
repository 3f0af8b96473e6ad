/*
 * Unchecked Excel file object exception, with or without a message.
 */
package com.ralnetia.eas.ralnetia.defs;

public class MissingExcelFileObjectException extends RuntimeException {
  public MissingExcelFileObjectException() {
    super();
  }

  public MissingExcelFileObjectException(String msg) {
    super(msg);
  }

}
