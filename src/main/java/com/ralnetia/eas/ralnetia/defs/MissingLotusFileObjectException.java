/*
 * Unchecked Lotus file object exception, with or without a message.
 */
package com.ralnetia.eas.ralnetia.defs;

public class MissingLotusFileObjectException extends RuntimeException {
  public MissingLotusFileObjectException() {
    super();
  }

  public MissingLotusFileObjectException(String msg) {
    super(msg);
  }

}
