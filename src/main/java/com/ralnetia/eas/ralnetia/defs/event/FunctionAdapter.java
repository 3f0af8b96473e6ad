package com.ralnetia.eas.ralnetia.defs.event;

import java.util.EventListener;

/**
 * <P>FunctionAdapter class is a non-abstract adapter class for receiving function events. 
 * The methods in this class are empty; this class is provided as convenience for 
 * easily creating listeners by extending this class and overriding only the methods 
 * that are necessary.</P>
 * @see FunctionEvent
 */
public class FunctionAdapter implements EventListener, FunctionListener {
    /**
     * <P>Function updated method. Do nothing. </P>
     * @param fcnEvent the {@link FunctionEvent} associated with this notification
     * @see FunctionEvent
     */
    public void functionUpdated(FunctionEvent fcnEvent) {
    }
}
