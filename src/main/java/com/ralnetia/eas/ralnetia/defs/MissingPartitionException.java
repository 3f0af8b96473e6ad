/*
 * Unchecked partition exception, with or without a message, no fields.
 */
package com.ralnetia.eas.ralnetia.defs;

public class MissingPartitionException extends RuntimeException {
  public MissingPartitionException() {
    super();
  }

  public MissingPartitionException(String msg) {
    super(msg);
  }
}
