package com.ralnetia.eas.framework.server.defs;

/**
 * Errors or exceptional conditions for a request that maps to no
 * concrete action for a service.
 *
 */

public class MalformedRequestException extends ServiceException
{

  /**
   * Extends ServiceException, so callers catching ServiceException also receive these failures.
   */
  public MalformedRequestException() {
    super();
  }

  public MalformedRequestException(String msg) {
    super(msg);
  }

  public MalformedRequestException(String msg, Throwable reason) {
    super(msg, reason);
  }
}
