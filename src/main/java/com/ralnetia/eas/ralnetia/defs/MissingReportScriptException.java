/*
 * Unchecked report script exception, with or without a message.
 */
package com.ralnetia.eas.ralnetia.defs;

public class MissingReportScriptException extends RuntimeException {

  public MissingReportScriptException() {
    super();
  }

  public MissingReportScriptException(String msg) {
    super(msg);
  }
}
