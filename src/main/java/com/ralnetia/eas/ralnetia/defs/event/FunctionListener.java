package com.ralnetia.eas.ralnetia.defs.event;

import java.util.EventListener;

/**
 * <P>FunctionListener is the definition of an interface to receive notification
 * of function events.</P>
 * @see FunctionEvent
 */
public interface FunctionListener extends EventListener{
    /**
     * <P>Called when a function is updated.</P>
     * @param fcnEvent the {@link FunctionEvent} associated with this notification
     * @see FunctionEvent
     */
    public void functionUpdated(FunctionEvent fcnEvent);
}
