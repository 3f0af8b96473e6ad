package com.ralnetia.eas.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * 
 * <b> SessionLogic </b> performs session tasks: login, creation of
 * ISession instances, and connecting and disconnecting them.
 *
 */
public class SessionLogic
{
	/**
	 * 
	 * <b> SessionLogic </b> is the no-args constructor for creating an instance
	 * of <b> SessionLogic </b> so that it can be operated upon.
	 *
	 */
	public SessionLogic()
	{
 	    // Default no-args
	}


	/**
	 * 
	 * <b> login </b>
	 * 
	 * Authenticates the user and returns the authentication result.
	 *
	 */
	public HashMap login( String userName, String password, Locale loc )
	throws MessageException
	{
		try
		{
			// The map comes from Authenticator unchanged, and a MessageException reaches the
			// caller as the same object.
			return Authenticator.authenticate( userName, password, loc );
		}
		catch( MessageException e ) {
			throw e;
		}
	}
	
	
	/**
	 * 
	 * <b> create </b>
	 *
	 * This will create an instance of ISession, initialize it, and return this
	 * object.
	 *
	 */
	public ISession create( ArrayList attributes )
	{
		ISession session = null;
		
		// Create the instance of ISession
		try
		{
			// Element 0 must hold the fully qualified name of an ISession implementation with a
			// public no-args constructor. The whole list, including that name, is then passed to
			// setAttributes.
			session = (ISession)Class.forName( (String)attributes.get(0) ).newInstance();
		}
		catch( Exception e) {
			System.out.println( "Could not instantiate ISession implementation: " + e );
		}
		
		// Once instantiated, pass it the attributes so that it may initialize itself.
		session.setAttributes( attributes );
		
		return session;
	}
	
	
	/**
	 * 
	 * <b> connect() </b>
	 * 
	 * Attempts to connect the session.
	 * 
	 */
	public boolean connect( ISession session ) throws Exception
	{
		// Any exception from the session's own connect goes straight to the caller.
		return (session.connect());
	}
	
	
	/**
	 *
	 * <b> reconnect() </b>
	 * 
	 * Attempts to reconnect the session.
	 *
	 */
	public boolean reconnect( ISession session ) throws Exception
	{
		return (session.reconnect());
	}
	
	
	
	/**
	 * 
	 * <b> disconnect() </b>
	 * 
	 * Disconnects the session.
	 *
	 */
	public boolean disconnect( ISession session )
	{
		return (session.disconnect());
	}


	/**
	 * 
	 * <b> isConnected() </b>
	 * 
	 * Returns whether the session is connected.
	 *
	 */
	public boolean isConnected( ISession session )
	{
		return session.isConnected();
	}
	 

}
