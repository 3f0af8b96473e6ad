package com.ralnetia.eas.framework.server.defs;

import com.ralnetia.eas.framework.server.defs.event.ExceptionEvent;

/**
 * The ExceptionListener is distributed exceptions that should be handled
 * in the client part of the session.  These exceptions are such that
 * the client session can meaningfully correct the problem and should
 * indicate an exceptional for information only.
 *
 * @see com.ralnetia.eas.framework.server.defs.event.ExceptionEvent
 *
 */

public interface ExceptionListener extends ApplicationPart
{
  /**
   * Handles an exception event
   * @throws ApplicationException any exceptional condition caused by the part
   */
  public void handleEvent(ExceptionEvent ex) throws ApplicationException;
}
