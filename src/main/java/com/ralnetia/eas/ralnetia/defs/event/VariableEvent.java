package com.ralnetia.eas.ralnetia.defs.event;

import com.ralnetia.eas.ralnetia.defs.Variable;

/**
  Event  passed to listeners that implement the VariableListener interface

*/
public class VariableEvent
    extends RalnetiaEvent
{
    /**
     * Plain 1 equals the first bit value used by the other event classes.
     */
    public static final int VARIABLE_MODIFIED = 1;

    /**
     * Leaves the source and type to the superclass defaults.
     */
    public VariableEvent()
    {
    }

    public VariableEvent(Variable v, int eventType)
    {
        super(v, eventType);
    }

}
