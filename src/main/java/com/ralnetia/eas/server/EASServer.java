/*
 * Describes one server as a serializable value made of an id, a name, a server type and a session
 * type, set once through a constructor and read back through getters.
 */
package com.ralnetia.eas.server;

import java.io.Serializable;

public class EASServer implements Serializable
{

	protected Integer  id;    
	protected String  name;
	protected String   serverType;
	protected String   sessionType;
	
    
    public EASServer(Integer id,
                     String name,
                     String serverType,
                     String sessionType)
    {
        this.id = id;
        this.name = name;
        this.serverType = serverType;
        this.sessionType = sessionType;
    }

    /**
     * For a server not yet given an id: the id is set to 0 rather than left null, so getId never
     * returns null for objects built here.
     */
    public EASServer(String name,
                     String serverType,
                     String sessionType)
    {
        this.id = new Integer( 0);
        this.name = name;
        this.serverType = serverType;
        this.sessionType = sessionType;
    }

    public Integer getId()
    {
        return  id;
    }
    
    public String getName()
    {
        return  name;
    }
    
    public String getServerType()
    {
        return  serverType;
    }
    
    public String getSessionType()
    {
        return  sessionType;
    }
    
    
    public String toString()
    {
        // Null fields print as the text "null".
        return "id=" + id
            + ", name=" + name
            + ", serverType=" + serverType
            + ", sessionType=" + sessionType;
    }
}
