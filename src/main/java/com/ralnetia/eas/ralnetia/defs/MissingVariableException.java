/*
 * Unchecked exception carrying only an optional detail message.
 */
package com.ralnetia.eas.ralnetia.defs;

public class MissingVariableException extends RuntimeException {
  public MissingVariableException() {
    super();
  }

  public MissingVariableException(String msg) {
    super(msg);
  }
}
