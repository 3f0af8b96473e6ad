/*
 * Unchecked exception carrying only an optional detail message.
 */
package com.ralnetia.eas.ralnetia.defs;

public class MissingFunctionException extends RuntimeException {
  public MissingFunctionException() {
    super();
  }

  public MissingFunctionException(String msg) {
    super(msg);
  }
}
