package com.ralnetia.eas.net.xml;

import com.ralnetia.eas.ralnetia.defs.ServerPlatform;
import com.ralnetia.eas.ralnetia.defs.ServerProperties;

/**
 * This class is used to store information about a particular server.  It is 
 * primarily used when returning a list of servers back to the client, in addition
 * to the actual name of the server, the platform info and general properties 
 * can also be transmitted across the wire.  Once this object is deserialized
 * on the client side, the platform and general properties are accessible 
 * through their respective gets if included.
 * */

public class ServerInfo
{
    private String serverName = "";
    private ServerProperties serverProps = null;
    private ServerPlatform platform = null;
    
    /**
     * Create a ServerInfo object with the specified name, properties, and platform
     * information
     * 
     * @param name name of the server
     * @param props general properties of the server
     * @param plat platform information of the server
     */
    public ServerInfo(String name, ServerProperties props, ServerPlatform plat)
    {
        // The name is stored as given, so passing null replaces the "" default with null.
        serverName = name;
        serverProps = props;
        platform = plat;
    }

    /**
     * Create a ServerInfo object with the specified name and platform information
     * @param name name of the server
     * @param plat platform information of the server
     */
    public ServerInfo(String name, ServerPlatform plat)
    {
        this(name,null,plat);
    }

    /**
     * Create a ServerInfo object with the specified name and general properties
     * @param name name of the server
     * @param props general properties of the server
     */
    public ServerInfo(String name, ServerProperties props)
    {
        this(name,props,null);
    }

    /**
     * Create a ServerInfo object with the specified name only
     * @param name name of the server
     */
    public ServerInfo(String name)
    {
        this(name,null,null);
    }

    public void setName (String name)
    {
        serverName = name;
    }

    public void setProperties (ServerProperties props)
    {
        serverProps = props;
    }

    public void setPlatformInfo (ServerPlatform plat)
    {
        platform = plat;
    }

    public String getName ()
    {
        return serverName;
    }

    public ServerProperties getProperties ()
    {
        return serverProps;
    }

    public ServerPlatform getPlatformInfo()
    {
        return platform;
    }
}
