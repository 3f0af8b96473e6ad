/*
 * Unchecked exception, optional message, no state of its own.
 */
package com.ralnetia.eas.ralnetia.defs;

public class MissingUserException extends RuntimeException {
  public MissingUserException() {
    super();
  }

  public MissingUserException(String msg) {
    super(msg);
  }
}
