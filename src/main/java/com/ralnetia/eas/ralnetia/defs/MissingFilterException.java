/*
 * Unchecked exception, optional message, no state of its own.
 */
package com.ralnetia.eas.ralnetia.defs;

public class MissingFilterException extends RuntimeException {
  public MissingFilterException() {
    super();
  }

  public MissingFilterException(String msg) {
    super(msg);
  }
}
