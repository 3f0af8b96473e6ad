package com.ralnetia.eas.ralnetia.defs.event;

import java.util.EventListener;

/**
  Listener interface that supports changing names or Deleting of Ralnetia NamedObjects.

  @see NamedObjectEvent

**/
public interface NamedObjectListener
    extends EventListener
{
    /** 
        Called when an NamedObject object has been renamed
        @param evt NamedObject Event passed to the listener
    **/
    public void objectRenamed(NamedObjectEvent  evt);

    /** 
        Called when an NamedObject object has been deleted
        @param evt NamedObject Event passed to the listener
    **/
    public void objectDeleted(NamedObjectEvent  evt);
}
