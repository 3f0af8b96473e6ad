package com.ralnetia.eas.framework.server.defs;

import com.ralnetia.eas.framework.defs.FrameworkException;

/**
 * Errors or exceptional conditions while a service handles a request.
 */
public class ServiceException extends FrameworkException
{
    /**
     * Subclasses in this package forward to the no-argument, message and message-with-cause forms;
     * none of them uses the cause-only form.
     */
    public ServiceException() { super(); }

    public ServiceException( String msg ) { super( msg ); }

    public ServiceException( Throwable reason ) { super( reason ); }

    public ServiceException( String msg, Throwable reason ) { super( msg, reason ); }
}
