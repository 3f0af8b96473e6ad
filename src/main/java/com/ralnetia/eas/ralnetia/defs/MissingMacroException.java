/*
 * Unchecked exception, optional message, no state of its own.
 */
package com.ralnetia.eas.ralnetia.defs;

public class MissingMacroException extends RuntimeException {
  public MissingMacroException() {
    super();
  }

  public MissingMacroException(String msg) {
    super(msg);
  }
}
