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
        // The Class object is cached in a static field after the first lookup, so every
        // ExceptionEvent dispatches to this class.
        return (exceptionEventClass == null) ? (exceptionEventClass = classForName("com.ralnetia.eas.framework.server.defs.event.ExceptionEvent")) : exceptionEventClass;
    }

  static Class exceptionEventClass;
  static Class classForName(String pClassName) {
    try {
        return Class.forName(pClassName);
    } catch (ClassNotFoundException lCNFE) {
        throw new NoClassDefFoundError(lCNFE.getMessage());
    }
  }
}
