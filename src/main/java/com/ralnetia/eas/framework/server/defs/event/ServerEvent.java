package com.ralnetia.eas.framework.server.defs.event;

import com.ralnetia.eas.framework.defs.event.FrameworkEvent;
import com.ralnetia.eas.framework.server.defs.ServiceContext;

/**
 * An event which provides common mechanisms for the discovery of event source and the
 * shared service context, and which allows dispatching to registered listener objects.
 *
 */
public abstract class ServerEvent extends FrameworkEvent {
    protected ServiceContext serviceContext;
   
    private static final String NULL_CONTEXT = "null context";

    /**
     * Constructor for ServerEvent.
     *
     * @param source source object for event
     * @param context shared EAS Service context
     */
    public ServerEvent(Object source, ServiceContext context) {
        super(source);
        // Both constructors reject a null context, so getServiceContext never returns null on a
        // built event.
        if( context == null )
            throw new IllegalArgumentException( NULL_CONTEXT );
        serviceContext = context;
    }
    
    /**
     * Constructor for ServerEvent.
     *
     * @param source source object for event
     * @param context shared EAS Service context
     * @param arguments exceptions associated with the event
     */
    public ServerEvent(Object source, ServiceContext context, Exception[] arguments) {
        // This form passes the exceptions on to the FrameworkEvent superclass together with the
        // source.
        super(source, arguments);
        if( context == null )
            throw new IllegalArgumentException( NULL_CONTEXT );
        serviceContext = context;
    }
    
    /**
     * Returns the <code>ServiceContext</code> associated with the event.
     */
    public ServiceContext getServiceContext() {
        return serviceContext;
    }
    
    /**
     * Returns the <code>Class</code> to which this event should be dispatched.
     */
    public abstract Class getDispatchClass();
}
