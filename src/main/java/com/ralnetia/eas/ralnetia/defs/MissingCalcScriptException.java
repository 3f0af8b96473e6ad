/*
 * Unchecked calc script exception, built with or without a message.
 */
package com.ralnetia.eas.ralnetia.defs;

public class MissingCalcScriptException extends RuntimeException {

  public MissingCalcScriptException() {
    super();
  }

  public MissingCalcScriptException(String msg) {
    super(msg);
  }
}
