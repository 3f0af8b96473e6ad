/*
 * Unchecked text file object exception, with or without a message.
 */
package com.ralnetia.eas.ralnetia.defs;

public class MissingTextFileObjectException extends RuntimeException {

  public MissingTextFileObjectException() {
    super();
  }

  public MissingTextFileObjectException(String msg) {
    super(msg);
  }
}
