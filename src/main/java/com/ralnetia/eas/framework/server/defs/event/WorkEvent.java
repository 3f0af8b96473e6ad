package com.ralnetia.eas.framework.server.defs.event;

import com.ralnetia.eas.framework.server.defs.ServiceContext;

/**
 * An event which carries a user's generic requests.
 *
 */
public class WorkEvent extends ServerEvent {
    private WorkEvent() {
        // Never usable: the superclass throws on a null context.
        super(null, null);
    }
    
    /**
     * Constructor for WorkEvent.
     *
     * @param source source object for event
     * @param context shared EAS Service context
     */
    public WorkEvent(Object source, ServiceContext context) {
        super(source, context);
    }
    
    public Class getDispatchClass() {
        // Every WorkEvent, subclasses included, dispatches to WorkEvent.
        return WorkEvent.class;
    }

}
