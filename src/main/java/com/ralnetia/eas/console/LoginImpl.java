package com.ralnetia.eas.console;

import com.ralnetia.eas.client.intf.Login;

import java.util.Hashtable;

/**
 * The console's login information: the user, password and server of the
 * session, and properties kept for it (such as "supervisorstatus" and
 * "emailSettings").
 */
public class LoginImpl implements Login
{
	private String userName = null;
	private String password = null;
	private String server = null;
	/**
	 * Hashtable accepts neither null keys nor null values, which is why setProperty turns a null
	 * value into a removal.
	 */
	private Hashtable properties = new Hashtable();

	public String getUserName()
	{
		return userName;
	}

	public void setUserName( String userName )
	{
		this.userName = userName;
	}

	public String getPassword()
	{
		return password;
	}

	public void setPassword( String password )
	{
		this.password = password;
	}

	public String getServer()
	{
		return server;
	}

	public void setServer( String host )
	{
		this.server = host;
	}

	public Object getProperty( String property )
	{
		// A null name returns null here rather than reaching the Hashtable, which would throw on a
		// null key.
		return property == null ? null : properties.get( property );
	}

	/**
	 * A null value removes the property.
	 */
	public void setProperty( String property, Object value )
	{
		// A null property name makes the Hashtable throw a NullPointerException, whether the value
		// is null or not.
		if( value == null )
			properties.remove( property );
		else
			properties.put( property, value );
	}

	/**
	 * Forgets the password and the properties of the session.
	 */
	public void releaseLoginInformation()
	{
		// The user name and server are kept, so the same account and server stay filled in for
		// another login.
		password = null;
		properties.clear();
	}
}
