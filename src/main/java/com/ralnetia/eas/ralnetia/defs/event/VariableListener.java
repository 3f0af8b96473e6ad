package com.ralnetia.eas.ralnetia.defs.event;

import java.util.EventListener;

/**
  Listener interface that supports changes to Ralnetia variables

  @see VariableEvent
  <dl><b>See Also:</b><dd>
    <a href="VariableEvent.html">VariableEvent</a>
**/
public interface VariableListener
    extends EventListener
{
    /** 
        Called when variable is changed.  
        @param evt VariableEvent Object Passed to Listener
    **/
    public void variableUpdated(VariableEvent  evt);
}
