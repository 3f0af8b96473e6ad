package com.ralnetia.eas.framework.server.defs;

/**
 * Creates an exception event based on parameters or returns the last
 * exception handled on the session.
 *
 *  @see com.ralnetia.eas.framework.server.defs.ExceptionListener
 *  @see com.ralnetia.eas.framework.server.defs.event.ExceptionEvent
 *
 */

public interface ExceptionFactory extends ApplicationPart
{
}
