/*
 * Unchecked outline file object exception, built with or without a message.
 */
package com.ralnetia.eas.ralnetia.defs;

public class MissingOutlineFileObjectException extends RuntimeException {
  public MissingOutlineFileObjectException() {
    super();
  }

  public MissingOutlineFileObjectException(String msg) {
    super(msg);
  }

}
