package com.ralnetia.eas.ralnetia.defs.event;

import com.ralnetia.eas.ralnetia.defs.Server;

public class ServerEvent
    extends RalnetiaEvent
{
    /**
     * Each event kind takes one bit, so several kinds can be combined or tested with a mask; a new
     * kind must take the next free bit after 0x00040000.
     */
    public final static int SERVER_RENAMED            = 0x00000001;
    public final static int APPLICATION_ADDED         = 0x00000002;
    public final static int APPLICATION_REMOVED       = 0x00000004;
    public final static int USER_ADDED                = 0x00000008;
    public final static int USER_REMOVED              = 0x00000010;
    public final static int GROUP_ADDED               = 0x00000020;
    public final static int GROUP_REMOVED             = 0x00000040;
    public final static int MACRO_ADDED               = 0x00000080;
    public final static int MACRO_REMOVED             = 0x00000100;
    public final static int MACRO_MODIFIED            = 0x00000200;
    public final static int FUNCTION_ADDED            = 0x00000400;
    public final static int FUNCTION_REMOVED          = 0x00000800;
    public final static int FUNCTION_MODIFIED         = 0x00001000;
    public final static int VARIABLE_ADDED            = 0x00002000;
    public final static int VARIABLE_REMOVED          = 0x00004000;
    public final static int VARIABLE_MODIFIED         = 0x00008000;
    public final static int SERVER_DISCONNECTED       = 0x00010000;
    public final static int SERVER_DISCONNECTING      = 0x00020000;
    public final static int SERVER_CONNECTED          = 0x00040000;

    /**
     * This flag belongs to each ServerEvent, so consuming one event marks only that event as
     * consumed.
     */
    private boolean consumed = false;

    private Object aux = null;

    /**
        Prevent Initialization
    */
    private ServerEvent() {}

    /**
        Construct an Object Event
    */
    private ServerEvent(Object  source,
                         int     id)
    {
        super(source, id);
    }

    /**
        Construct a Object Event
    */
    public ServerEvent(Server   o,
                      int      eventType)
    {
        super(o, eventType);
    }

    /**
        Construct a Object Event
    */
    public ServerEvent(Server   o,
                      int      eventType,
                      Object   aux)
    {
        super(o, eventType);
        // The auxiliary object carries the added, removed or changed item, such as the Application
        // for APPLICATION_ADDED; the two-argument constructor leaves it null.
        this.aux = aux;
    }

    /**
        Returns the Object object that is the affected Object.

        @return returns Server Object
    */
    public Server getServer()
    {
        Object source=getSource();

        // A source that is not a Server yields null rather than a cast failure.
        if(source instanceof Server )
            return (Server) source;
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
