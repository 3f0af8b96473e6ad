/*
 * Keeps an in-memory admin server model: a named server with a list of AdminUser objects and a
 * list of AdminServerListener objects. addUser, removeUser and renameUser each scan the user list
 * from the end and match users by exact, case-sensitive name. They then change the list or the
 * stored user and notify every registered listener through the matching fire method. Listener
 * registration and event delivery all lock on the listener list, while the user list has no lock.
 */
package com.ralnetia.eas.admin;

import com.ralnetia.eas.admin.event.AdminServerEvent;
import com.ralnetia.eas.admin.event.AdminServerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The default implementation for an admin server. This
 * object simply keeps track of itself and it's users
 * in a local list.
 */
public class DefaultAdminServer implements AdminServer
{
	/**
	 * Default name until a constructor or setName supplies one; setName needs a non-null argument
	 * because it calls equals on it.
	 */
	private String name = "<undefined>";
	/**
	 * Holds AdminUser entries, and every scan skips any element that is not an AdminUser;
	 * getUserList casts this field to ArrayList, so it has to stay an ArrayList.
	 */
	protected List users = new ArrayList();
	private List listeners = new ArrayList();
	private AdminServerProperties properties = new AdminServerProperties();

	public DefaultAdminServer()
	{
	}
	
	public DefaultAdminServer( String name ) 
	{
		this.name = name;
	}
	
	public String getName()
	{
		return name;
	}

	public AdminServerProperties getProperties()
	{
		return properties;
	}

	public void setName( String name )
	{
		if ( !name.equals( this.name ) ) {			
			this.name = name;
		}
	}

	public ArrayList getUserList()
	{
		// Returns the live list itself, so additions made through it skip the duplicate check and
		// fire no events.
		return (ArrayList)users;
	}

	public void addUser( AdminUser user ) throws DuplicateUserException
	{
		Object o;
		int i;
		
		// Throws before the list, the user's server link or any listener is touched; names are
		// compared case-sensitively, so "Bob" and "bob" can both be stored.
		for( i=users.size()-1; i >= 0; i-- ) {
			o = users.get( i );
			if ( o instanceof AdminUser ) {
				AdminUser stored = (AdminUser)o;
				if ( user.getName().compareTo( stored.getName() ) == 0 )
					throw new DuplicateUserException();
			}
		}

		users.add( user );
		user.setServer( this );
		fireUserAddedEvent( user );
	}

	public AdminUser locateUser( String name )
	{
		Object o;
		int i;
		
		for( i=users.size()-1; i >= 0; i-- ) {
			o = users.get( i );
			if ( o instanceof AdminUser ) {
				AdminUser user = (AdminUser)o;
				if ( user.getName().compareTo( name ) == 0 )
					return user;
			}
		}

		return null;
	}
	
	public void removeUser( AdminUser user )
	{
		int i = -1;
		Object o;

		// On a match the loop breaks with i at the matching index; with no match it runs down to
		// -1, so the check below fires the removal event only when an entry was actually removed.
		for( i=users.size()-1; i >= 0; i-- ) {
			o = users.get( i );
			if ( o instanceof AdminUser ) {
				AdminUser stored = (AdminUser)o;
				if ( user.getName().compareTo( stored.getName() ) == 0 ) {
					users.remove( i );
					break;
				}
			}
		}

		if ( i >= 0 ) 
			fireUserRemovedEvent( user );
	}

	public void renameUser( AdminUser user, String newName )
	{
		int i = -1;
		Object o;
		AdminUser stored;

		stored = user;
		// Same index rule as removeUser: the stored entry with the user's name is renamed in
		// place, and the event fires only if such an entry was found.
		for( i=users.size()-1; i >= 0; i-- ) {
			o = users.get( i );
			if ( o instanceof AdminUser ) {
				stored = (AdminUser)o;
				if ( user.getName().compareTo( stored.getName() ) == 0 ) {
					stored.setName( newName );
					break;
				}
			}
		}

		if ( i >= 0 ) 
			fireUserRenamedEvent( user );
	}

	public void addServerListener( AdminServerListener listener )
	{
		synchronized ( listeners ) {
			// indexOf compares with equals, so registering the same listener twice keeps a single
			// entry.
			if ( listeners.indexOf( listener ) == -1 )
				listeners.add( listener );
		}

	}

	public void removeServerListener( AdminServerListener listener )
	{
		synchronized ( listeners ) {
			listeners.remove( listener );
		}		
	}

	public void setProperties( AdminServerProperties props )
	{
		this.properties = props;
	}

	public String toString()
	{
		return getName();
	}

	protected void fireUserAddedEvent( AdminUser user )
	{
		int i;
		Object o;
		
		// One event object is shared by all listeners, and the lock is held while each one runs,
		// so registrations from other threads wait until delivery ends.
		synchronized ( listeners ) {						
			AdminServerEvent evt = new AdminServerEvent( this, AdminServerEvent.USER_ADDED, user );
			for( i = 0; i < listeners.size(); i++ ) {
				o = listeners.get( i );
				if ( o instanceof AdminServerListener ) 
					((AdminServerListener)o).serverUserAdded( evt );
			}
		}		
	}	

	protected void fireUserRemovedEvent( AdminUser user )
	{
		int i;
		Object o;
		
		synchronized ( listeners ) {						
			AdminServerEvent evt = new AdminServerEvent( this, AdminServerEvent.USER_REMOVED, user );
			for( i = 0; i < listeners.size(); i++ ) {
				o = listeners.get( i );
				if ( o instanceof AdminServerListener ) 
					((AdminServerListener)o).serverUserRemoved( evt );
			}
		}		
	}	

	protected void fireUserRenamedEvent( AdminUser user )
	{
		int i;
		Object o;
		
		synchronized ( listeners ) {						
			AdminServerEvent evt = new AdminServerEvent( this, AdminServerEvent.USER_RENAMED, user );
			for( i = 0; i < listeners.size(); i++ ) {
				o = listeners.get( i );
				if ( o instanceof AdminServerListener ) 
					((AdminServerListener)o).serverUserRenamed( evt );
			}
		}		
	}	

}
