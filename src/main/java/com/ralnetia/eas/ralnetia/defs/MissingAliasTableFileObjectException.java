/*
 * Unchecked alias table file exception, built with or without a message.
 */
package com.ralnetia.eas.ralnetia.defs;

public class MissingAliasTableFileObjectException extends RuntimeException {


  public MissingAliasTableFileObjectException() {
    super();
  }

  public MissingAliasTableFileObjectException(String msg) {
    super(msg);
  }
}
