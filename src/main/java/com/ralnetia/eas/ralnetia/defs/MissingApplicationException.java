/*
 * Unchecked exception with an optional message and no added fields.
 */
package com.ralnetia.eas.ralnetia.defs;

public class MissingApplicationException extends RuntimeException {
  public MissingApplicationException() {
    super();
  }

  public MissingApplicationException(String msg) {
    super(msg);
  }
}
