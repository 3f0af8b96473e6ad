package com.ralnetia.eas.server;

import java.io.Serializable;

/**
 * Replication entry of the repository: a server and the URL, user name and password by which
 * it is reached.
 */
public class EASReplication implements Serializable
{
    protected String server;
    protected String url;
    protected String username;
    protected String password;

    /**
     * Values are stored as given, without checks. The password is kept in plain text and is
     * serialized with the object.
     */
    public EASReplication(String server, String url, String username, String password)
    {
        this.server = server;
        this.url = url;
        this.username = username;
        this.password = password;
    }

    public String getServer()
    {
        return server;
    }

    public String getURL()
    {
        return url;
    }

    public String getUsername()
    {
        return username;
    }

    public String getPassword()
    {
        return password;
    }
}
