package com.ralnetia.eas.framework.server.defs;

import com.ralnetia.eas.framework.defs.FrameworkException;

/**
 * Errors or exceptional conditions during the managing of an application.
 *
 */

public class ApplicationException extends FrameworkException {

  public ApplicationException()
  {
    super();
  }

  public ApplicationException(String msg)
  {
    super(msg);
  }

  /**
   * Keeps the underlying throwable as the cause, so wrapped servlet and I/O failures stay
   * reachable.
   */
  public ApplicationException(Throwable cause)
  {
    super(cause);
  }
}
