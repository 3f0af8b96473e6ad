package com.ralnetia.eas.framework.server.defs.event;

import com.ralnetia.eas.framework.server.defs.ServiceContext;

/**
 * An event which encapsulates an exception to be handled by the server framework.
 */
public class ExceptionEvent extends ServerEvent {
    
    /**
     * Never usable: the superclass rejects a null context with IllegalArgumentException.
     */
    private ExceptionEvent() {
        super(null, null);
    }
    
    /**
     * Constructor for ExceptionEvent.
     *
     * @param source source object for event
     * @param context shared EAS Service context
     */
    public ExceptionEvent(Object source, ServiceContext context) {
        super(source, context);
    }
    
    public Class getDispatchClass() {
        // Every ExceptionEvent dispatches to this class.
        return ExceptionEvent.class;
    }

}
