package com.ralnetia.eas.admin;

/**
 * This interface has methods which represent what
 * the Admin Service considers it's internal server
 * representation. Specific implementations of this
 * interface will have appropriate management methods.
 */
public interface AdminServer
{
	public String getName();
	
	public void setName( String name );
	
	/**
	 * Implementations are expected to reject a user whose name already matches an existing one by
	 * throwing DuplicateUserException.
	 */
	public void addUser( AdminUser user ) throws DuplicateUserException;
	
}
