package com.ralnetia.eas.framework.server.defs;

/**
 * Errors or exceptional conditions while resolving a service name.
 *
 */
public class NoSuchServiceException extends ServiceException
{
  /**
   * Extends ServiceException, so these failures travel through the same handlers as other service
   * errors.
   */
  public NoSuchServiceException() {
    super();
  }

  public NoSuchServiceException(String msg) {
    super(msg);
  }

  public NoSuchServiceException(String msg, Throwable reason) {
    super(msg, reason);
  }
}
