package com.ralnetia.eas.admin;

/**
 * Holds the login details and session bean name
 * for an Ralnetia server.
 *
 */
public class EssServer
{
	public String username;
	public String password;
	public String servername;
	/**
	 * The fields are public and mutable; removeEssServer matches on servername.
	 */
	public String sessionBean;

	public EssServer( String username, 
		String password, 
		String servername,
		String sessionBean )
	{
		this.username = username;
		this.password = password;
		this.servername = servername;
		this.sessionBean = sessionBean;
	}
}
