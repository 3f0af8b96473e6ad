/*
 * Pairs a user name with a UserProperties object, both given at construction and replaceable
 * through setters; the properties reference is stored and returned as passed, so the caller and
 * this object share it.
 */
package com.ralnetia.eas.net.xml;

import com.ralnetia.eas.ralnetia.defs.UserProperties;

public class UserInfo
{

    private String userName = "";
    private UserProperties userProps = null;

    public UserInfo( String userName, UserProperties userProps )
    {
        this.userName = userName;
        this.userProps = userProps;
    }

    public void setName( String userName )
    {
        this.userName = userName;
    }

    public void setProperties( UserProperties userProps )
    {
        this.userProps = userProps;
    }

    public String getName( )
    {
        return userName;
    }

    public UserProperties getProperties( )
    {
        return userProps;
    }
}
