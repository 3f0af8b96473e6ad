package com.ralnetia.eas.framework.defs.event;

import java.util.EventObject;

/**
 * Base of the framework's events: a source and the exceptions that go with the event.
 */
public class FrameworkEvent extends EventObject
{
    protected Exception[] exceptions;

    public FrameworkEvent( Object source )
    {
	this( source, null );
    }

    public FrameworkEvent( Object source, Exception[] exceptions )
    {
	super( source );
	// The array is stored as given and may be null, as the one-argument constructor passes it.
	this.exceptions = exceptions;
    }
}
