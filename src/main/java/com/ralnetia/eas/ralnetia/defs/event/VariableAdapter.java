package com.ralnetia.eas.ralnetia.defs.event;

import java.util.EventListener;

 /**
    The Adapter which receives events.  Its methods are no-ops, and
    it is intended to be extended by an object that needs some, but not
    all, of the VariableListener interface.

*/
public class VariableAdapter extends Object implements VariableListener, EventListener
{
    /**
        Called when a Variable has been changed
    */
    public void variableUpdated(VariableEvent  evt) {}
}
