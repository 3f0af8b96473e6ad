/*
 * Declares accessors for a user name, password, server host and arbitrary named properties, plus a
 * release method.
 */
package com.ralnetia.eas.client.intf;

public interface Login
{
	String	getUserName();
	void	setUserName( String userName );
	
	String	getPassword();
	void	setPassword( String password );
	
	String	getServer();
	void	setServer( String host );
	
	Object	getProperty( String property );
	void	setProperty( String property, Object value );
	
	void	releaseLoginInformation();
} // Login
