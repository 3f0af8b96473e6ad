package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.ralnetia.api.core.ContextHandle;
import com.ralnetia.eas.ralnetia.api.core.InstanceHandle;
import com.ralnetia.eas.server.ISession;
import com.ralnetia.maxl.MaxlConnection;
import com.ralnetia.maxl.Message;

import java.util.ArrayList;

/**
 * Encapsulates all the information relating to a session with Ralnetia server.
 *
 */
public class EssSession implements ISession
{
    // marks an invalid session id
    public static short ESS_SESSION_INVALID_ID = (short)-1;

    // the number of attributes in the array list returned by `getAttributes()'
    public static short ESS_SESSION_ATTRIBUTE_COUNT = 5;

    // the connection object representing the physical connection (if required by
    // the session) to the provider 
    private MaxlConnection connection = null;

    // server to connect to
    private String serverName = "";

    // user identifier
    private String userName = "";

    // password of user
    private String password = "";
    
    /**
     * Cached wrapper for the connection's native context; it is rebuilt when the native value
     * changes.
     */
    private ContextHandle context = null;
    
    private InstanceHandle instance = null;

    // server version information
    private long version=0;
    /**
     * Release and revision complete the version triple; they are kept only through the setters.
     */
    private long release=0;
    private long revision=0;
    

    public EssSession()
    {
    }

    //----------------------------------------------------------------------
    // interface com.ralnetia.eas.server.ISession
    //----------------------------------------------------------------------

    public boolean connect() throws Exception
    {
        // Connecting is delegated, and the result comes from the live connection state instead of
        // the delegate's return value.
        EssSessionPrimitives.connect(this);
        return isConnected();
    }

    public boolean reconnect() throws Exception
    {
        EssSessionPrimitives.reconnect(this);
        return isConnected();
    }

    public boolean disconnect()
    {
        return EssSessionPrimitives.disconnect(this);
    }

    public boolean isConnected()
    {
        // Both a non-null connection and an open physical link are needed.
        return (connection != null && connection.isConnected());
    }

    /**
     * Preferred over a getter method for provider information since this 
     * approach places this information in context with other session
     * information (user name, password, etc.).
     *
     * @return Array list containing the class name, the upper-case server name,
     *         the user name, the password and the server name
     */
    public ArrayList getAttributes()
    {
        // fill up the array list
        ArrayList attribs = new ArrayList(ESS_SESSION_ATTRIBUTE_COUNT) ;
        // The positions are fixed: 0 class name, 1 upper-case server, 2 user, 3 password, 4
        // server; setAttributes reads the same indexes.
        attribs.add(getClass().getName());
        attribs.add(serverName.toUpperCase());
        attribs.add(userName);
        attribs.add(password);
        attribs.add(serverName);

        return attribs ;
    }

    /**
     * Preferred over a setter method for provider information since this 
     * approach places this information in context with other session
     * information (user name, password, etc.).
     *
     * @param attribs Should be a collection of <code>Strings</code> ordered in
     *        the following manner: class name (<code>Class.getName()</code>),
     *        upper-case server name, user identifier, password and server name.
     */
    public void setAttributes(ArrayList attribs)
    {
        // A null list, a list with fewer than 5 entries, or a list built for another class
        // (case-insensitive name check) is silently ignored.
        if(null != attribs)
        synchronized(attribs)
        {
            if(attribs.size() >= 5)
            {
                Object className = attribs.get(0) ;
                if(className instanceof String &&
                   getClass().getName().equalsIgnoreCase((String)className))
                {
                    setServerName(attribs.get(4).toString());
                    setUserName(attribs.get(2).toString());
                    setPassword(attribs.get(3).toString());
                }
            }
        }
    }

    /**
     * @return an Object instance which uniquely identifes this session with
     *         an Ralnetia server.
     */
    public Object getSessionID()
    {
        // The connection object doubles as the session identity, so it is null after disconnect.
        return connection ;
    }

    public MaxlConnection getConnection()
    {
        return connection ;
    }

    public int getAPICtx()
    {
        // Throws a NullPointerException when the session has no connection; getContextHandle
        // checks isConnected first.
        return connection.getNativeContext();
    }

    public int getAPIInst()
    {
        return connection.getNativeInstance();
    }
    
    public ContextHandle getContextHandle()
    {
        if (!isConnected())
        {
            context = null;
            return null;
        }
        
        int apiCtx = getAPICtx();
        // The cached handle is reused only while it wraps the same native context value.
        if (context != null && context.getValue() == apiCtx)
            return context;
                
        // A value of -1 means no native context, and that gives a null handle.
        if (apiCtx != -1)
            context = new ContextHandle(apiCtx);
        else
            context = null;
        
        return context;
    }
    
    public InstanceHandle getInstanceHandle()
    {
        if (!isConnected())
        {
            instance = null;
            return null;
        }
        
        int apiInst = getAPIInst();
        if (instance != null && instance.getValue() == apiInst)
            return instance;
                
        if (apiInst != -1)
            instance = new InstanceHandle(apiInst);
        else
            instance = null;
        
        return instance;
    }
    
    public void setSessionID(Object value)
    {
        if(value instanceof MaxlConnection)
        {
            setConnection((MaxlConnection)value);
        }
    }

    /**
     * Sets the specified connection for this session.
     * @param conn
     */
    public void setConnection(MaxlConnection conn)
    {
        connection = conn;
    }

    // invalidate `this' session
    public void invalidateConnection()
    {
        // Only drops the reference; closing it is left to EssSessionPrimitives.disconnect.
        connection = null ;
    }

    /**
     * Gets the Ralnetia server name.
     */
    public String getServerName()
    {
        return serverName ;
    }

    /**
     * Sets the Ralnetia server name for this session.
     */
    public void setServerName(String server)
    {
        serverName = server ;
    }





    /**
     * Gets the user name for this session.
     */
    public String getUserName()
    {
        return userName ;
    }

    public void setUserName(String user)
    {
        userName = user ;
    }


    /**
     * Gets the password for the user on the specified Ralnetia server.
     */
    public String getPassword()
    {
        return password ;
    }

    /**
     * Sets the password for the specified user on the specified Ralnetia server
     * for this session.
     */
    public void setPassword(String password)
    {
        this.password = password;
    }

    /**
     * Called by the Garbage Collector on this object when collection determines
     * that there are no more references to this Object.
     *
     * @exception Throwable
     */
    protected void finalize() throws Throwable
    {
        // disconnect only if connected to provider
        if(isConnected())
        {
            // A connected session that is garbage-collected is disconnected here, so the server
            // connection does not stay open.
            disconnect() ;
        }

        super.finalize() ;
    }

    public ArrayList getErrorMessage()
    {     
         return EssSessionPrimitives.getMessages(this);
    }
    
    public boolean execute(String maxl)
    {
        // Needs a live connection; a null connection throws a NullPointerException.
        return connection.createStatement().execute(maxl);
    }

    public Message getMessage()
    {
        if (connection == null)
        {
            return null;
        }
        return connection.getMessage();
    }
    
    public Message getNextMessage()
    {
        if (connection == null)
        {
            return null;
        }
        return connection.getNextMessage();
    }
    
    public long getVersion()
    {
        return version;
    }
    
    public void setVersion(long version)
    {
        this.version=version;
    }
    
    public long getRelease()
    {
        return release;
    }
    
    public void setRelease(long release)
    {
        this.release=release;
    }
    
    public long getRevision()
    {
        return revision;
    }
    
    public void setRevision(long revision)
    {
        this.revision=revision;
    }
}
