package com.ralnetia.eas.ralnetia.defs.event;

import com.ralnetia.eas.ralnetia.defs.User;

public class UserEvent
    extends RalnetiaEvent
{
    /**
     * Single bit value, kept in the same bit style as the other event classes.
     */
    public final static int USER_RENAMED              = 0x00000001;

    /**
     * Per instance, so one consume() call marks only this UserEvent as consumed.
     */
    private boolean consumed = false;

    private Object aux = null;

    /**
        Prevent Initialization
    */
    private UserEvent() {}

    /**
        Construct an User Event
    */
    private UserEvent(Object  source,
                         int     id)
    {
        super(source, id);
    }

    /**
        Construct a User Event
    */
    public UserEvent(User      o,
                      int      eventType)
    {
        super(o, eventType);
    }

    /**
        Construct a User Event
    */
    public UserEvent(User   o,
                      int      eventType,
                      Object   aux)
    {
        super(o, eventType);
        // Null unless this constructor is used.
        this.aux = aux;
    }

    /**
        Returns the User object that is the affected User.

        @return User User object
    */
    public User getUser()
    {
        Object source=getSource();

        // Returns null when the source is not a User.
        if(source instanceof User)
            return (User) source;
        else
            return null;
    }

    /**
        Returns the auxiliary object

        @return auxilliary object
    */
 
    public Object getAuxilliary()
    {
       return aux;
    }

    /**
        Returns true if Consume Method of the event has been called

        @return true if Consume Method of the event has been called
    */

    public  boolean isConsumed()
    {
        return consumed;
    }

    /**
        Method to mark the event as consumed
    */
    public   void consume()
    {
        consumed = true;
    }

}
