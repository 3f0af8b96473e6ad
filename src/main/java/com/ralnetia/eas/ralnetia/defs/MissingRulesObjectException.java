/*
 * Unchecked rules object exception, with or without a message.
 */
package com.ralnetia.eas.ralnetia.defs;

public class MissingRulesObjectException extends RuntimeException {
  public MissingRulesObjectException() {
    super();
  }

  public MissingRulesObjectException(String msg) {
    super(msg);
  }
}
