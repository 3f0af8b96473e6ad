package com.ralnetia.eas.admin;

import java.util.ArrayList;
import java.util.List;

/**
 * The default admin user object. This manages it's own
 * ralnetia user list as well.
 */
public class DefaultAdminUser implements AdminUser
{
	private String name;
	private String password;
	/**
	 * Privilege is kept as the text "true" or "false", matching what the panel and create request
	 * send.
	 */
	private String adminPriv = "false";

	private List listeners = new ArrayList();
	/**
	 * A fresh server object is used until setServer or the full constructor replaces it.
	 */
	private AdminServer server = new DefaultAdminServer();

	private List essServerList = new ArrayList();

	public DefaultAdminUser()
	{
		
	}

	public DefaultAdminUser( String name, String password, AdminServer server, String adminPriv )
	{
		this.name = name;
		this.password = password;
		this.server = server;
		this.adminPriv = adminPriv;
	}

	public List getEssServerList()
	{
		// Returns the live list, so callers' changes affect this user.
		return essServerList;
	}

	//XXX - Set up event handling so that it is possible to detect when
	// a user is added/removed, etc.
	/** 
	 * Associates an Ralnetia login with this user's list
	 * an Ralnetia login is a link to an Ralnetia Server
	 */
	public void addEssServer( EssServer essServer)
	{
		essServerList.add( essServer );
	}

	public void removeEssServer( String servername )
	{
		int i;

		// Walks backward so removing an entry does not skip the next one.
		for( i = essServerList.size()-1; i >= 0; i-- ) {
			EssServer EssServer = (EssServer)essServerList.get( i );
			if ( servername.compareTo( EssServer.servername ) == 0 ) {
				// remove(Object) drops the first equal element, which here is the same object
				// found at i.
				essServerList.remove( EssServer );
			}
		}
	}
	
	public AdminServer getServer()
	{
		return server;
	}

	public void setServer( AdminServer server )
	{
		this.server = server;
	}

	public String getAdminPriv()
	{
		return adminPriv;
	}

	public void setAdminPriv( String priv )
	{
		this.adminPriv = priv;
	}
	
	public String getName()
	{
		return name;
	}
	
	public void setName( String name )
	{
		// Throws NullPointerException on a null name.
		if ( !name.equals( this.name ) )
			this.name = name;
	}

	public String getPassword()
	{
		return password;
	}

	public void setPassword( String password )
	{
		this.password = password;
	}

	public String toString()
	{
		return getName();
	}

}
