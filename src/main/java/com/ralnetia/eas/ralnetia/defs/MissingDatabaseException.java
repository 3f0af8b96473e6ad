/*
 * Unchecked exception, optional message, no state of its own.
 */
package com.ralnetia.eas.ralnetia.defs;

public class MissingDatabaseException extends RuntimeException {
  public MissingDatabaseException() {
    super();
  }

  public MissingDatabaseException(String msg) {
    super(msg);
  }
}
