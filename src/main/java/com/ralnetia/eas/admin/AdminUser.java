package com.ralnetia.eas.admin;

/**
 * This interface has methods which represent what
 * the Admin Service considers it's internal user
 * representation. 
 */
public interface AdminUser
{
	public AdminServer getServer();
	
	public void setServer( AdminServer server );
	
	public String getName();
	
	public void setName( String name );
	
	public void setPassword( String password );
	
	public String getPassword();

	public void setAdminPriv( String priv );
	
	public String getAdminPriv();

	/**
	 * Logins are appended with no duplicate check; removal is by server name.
	 */
	public void addEssServer( EssServer essServer );

	/**
	 * Removes every login whose server name matches, not just the first.
	 */
	public void removeEssServer( String servername );
	
}
