package com.ralnetia.eas.ralnetia.defs.event;

import com.ralnetia.eas.ralnetia.defs.NamedObject;

/**
 * NamedObjectEvent represents the events that
 * objects are performing in the Ralnetia Framework.
 * <dl><b>See Also:</b><dd>
 *   <a href="NamedObjectListener.html">NamedObjectListener</a>
 *   <a href="ServerEvent.html">ServerEvent</a>
 **/
 public class NamedObjectEvent extends RalnetiaEvent
{
    /**
     * Each code is a distinct bit, so two kinds can be tested with a mask; a new kind needs the
     * next unused power of two.
     */
    public final static int OBJECT_RENAMED    = 0x00000001;
    public final static int OBJECT_DELETED    = 0x00000002;
    public final static int OBJECT_LOCKED     = 0x00000004;
    public final static int OBJECT_UNLOCKED   = 0x00000008;

    // prevent initialization
    private NamedObjectEvent() {}

    private NamedObjectEvent(Object  source,
                             int     id)
    {
        super(source, id);
    }

    /**
        Construct a NamedObject Event.

        @param objectType is the NamedObject object which posted the event.
        @param eventType is the kind of event occuring.
    **/
    public NamedObjectEvent(NamedObject   objectType,
                            int           eventType)
    {
        super(objectType, eventType);
    }

    /**
        Returns the NamedObject object that is the affected Object.

        @return Named Object that is affected by the event
    **/
    public NamedObject getNamedObject()
    {
        Object  source = getSource();
        // Only a NamedObject source is returned; any other source yields null, so callers must
        // check before use.
        if (source instanceof NamedObject) 
          return (NamedObject) source;
        else 
          return null;
    }
}
