/*
 * Unchecked exception carrying only an optional detail message.
 */
package com.ralnetia.eas.ralnetia.defs;

public class MissingGroupException extends RuntimeException {
  public MissingGroupException() {
    super();
  }

  public MissingGroupException(String msg) {
    super(msg);
  }
}
