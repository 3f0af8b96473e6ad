package com.ralnetia.eas.ralnetia.defs.event;

import com.ralnetia.eas.ralnetia.defs.Function;

/**
 * <P>FunctionEvent class.</P>
 * 
 */
public class FunctionEvent extends RalnetiaEvent {
    /**
     * Only these two ids are defined, and FunctionListener has a single callback for both.
     */
    public static final int FUNCTION_MODIFIED = 1;
    public static final int FUNCTION_RENAMED = 2;

    /**
     * <P>FunctionEvent constructor.  Do nothing </P>
     */
    public FunctionEvent() {
    }
	
    /**
     * <P>FunctionEvent constructor.</P>
     * @param function the {@link Function}.java object
     * @param type the function event type. One of FUNCTION_MODIFIED, FUNCTION_RENAMED
     */
    public FunctionEvent(Function function, int type) {
        super(function, type);
    }
}
