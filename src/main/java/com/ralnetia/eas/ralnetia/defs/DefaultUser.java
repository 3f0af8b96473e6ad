package com.ralnetia.eas.ralnetia.defs;

import com.ralnetia.eas.ralnetia.defs.event.UserEvent;
import com.ralnetia.eas.ralnetia.defs.event.UserListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

/**
 * A user with a name, a password and properties. A user made without a server gets its own new
 * DefaultServer rather than null, so getServer() is never null unless it is set to null.
 */
public class DefaultUser implements User {

  private String                 name = "";
  private String                 password = "";
  private UserProperties         properties = new UserProperties();
  private List                   listeners = Collections.synchronizedList(new ArrayList());
  private Server                 server = new DefaultServer();

  /**
   *   Creates an empty user (meaning no name/password) 
   *   belonging to a new default server.
   */
  public DefaultUser() {}

  /**
   *   Creates a user with the specified name and password 
   *   belonging to a new default server.
   */
  public DefaultUser( String name, String password ) { 
      this.name = name; 
      this.password = password; 
  }
  
  /**
   *   Creates a user with the specified name, password 
   *   and server.
   */
  public DefaultUser( String name, String password, Server server ) { 
      this.name = name; 
      this.password = password; 
      this.server = server; 
  }
  
  @Override
public Server getServer()                  { return server;  }
  
  @Override
public void setServer(Server server)       { this.server = server; }
  
  @Override
public String getName()                    { return name;  }

  @Override
public void setName( String name )  { 
      // Listeners hear only about real renames. A null name throws a NullPointerException.
      if (!name.equals(this.name)) {
          this.name = name;  
          fireUserRenamedEvent();
      }
  }

  @Override
public void setPassword( String password )  { 
      this.password = password; 
  }
  
  @Override
public String getPassword()               { return password; }
  
  @Override
public UserProperties getProperties()                   { return properties; }
  
  @Override
public void setProperties(UserProperties properties)    { this.properties = properties; }

  /** 
   * Add a listener which will be notified if the name
   * of this user changes.
   */
  @Override
public void addUserListener(UserListener listener) {
      synchronized (listeners) {
          if ( listeners.indexOf( listener ) == -1 ) listeners.add( listener );
      }
  }

    /** 
    * Remove a listener which will be notified if the name
    * of this user changes.
    */
    @Override
    public void removeUserListener( UserListener listener ) {
        synchronized (listeners) {
            listeners.remove( listener );
        }
    }

    /** Notify all user listeners of a user renamed event */
    protected void fireUserRenamedEvent() {
        UserEvent evt = new UserEvent( this, UserEvent.USER_RENAMED );
  
        // Notification goes through an array snapshot, so listeners may add or remove listeners
        // while the loop runs.
        Object [] list =  listeners.toArray();
        for ( int i=0; i < list.length; i++ ) {
          ( (UserListener)list[i] ).userRenamed( evt );
        }
    }
  
   @Override
   public String toString() { return name; }
   
   /**
    *  The server name, user name, password and the fields of the
    *  UserProperties object for this user get serialized as
    *  NAME=VALUE pairs inside the properties object, which is
    *  created if null is passed.
    */
    @Override
    public Properties serializeProperties( Properties properties ) {
        // Returns the same object it was passed, filled in, or a new Properties object if null was
        // passed.
        if ( properties==null ) properties = new Properties();
        
        properties.setProperty("servername", getServer().getName());
        properties.setProperty("username", getName());
        properties.setProperty("password", getPassword());
         
        UserProperties prop = getProperties();
         
        properties.setProperty("changePassword", "" + prop.getChangePasswordNextLogin());
        properties.setProperty("userDisabled", "" + prop.isDisabled());
        properties.setProperty("supervisor", "" + prop.isSupervisor());
         
        // The keys for create and delete rights are written only for users who are not
        // supervisors. Readers must treat a missing key as unset.
        if (!prop.isSupervisor()) {
            properties.setProperty("createDelteApp", "" + prop.getCreateDeleteApps());
            properties.setProperty("createDelteUserGroup", "" + prop.getCreateDeleteUsersGroups());
        }
         
        //check user type (internal/external)
        if(!prop.isInternal()){  
        	// The External, Parameters and Protocol keys appear only for users who are not
        	// internal. Setting a null parameter or protocol throws a NullPointerException.
        	properties.setProperty("External","true");	
        
	        //set user Parameters
	        properties.setProperty("Parameters", prop.getParameter());
	         
	        //Protocol
	        properties.setProperty("Protocol", prop.getProtocol());
		}
         
        return properties;
    }    
    
    /** Uses data stored in the passed user object to 
     *  set user attributes
     */
    @Override
    public void setProperties( User user ) {
        setPassword( user.getPassword() );
        
        UserProperties self = getProperties();
        UserProperties source = user.getProperties();
        
        // set whether to set the target user's password to expire
        self.setChangePasswordNextLogin( source.getChangePasswordNextLogin() );
        
        // set whether the target user is disabled or not
        self.setDisabled( source.isDisabled() );

        // set whether the target user is supervisor
        self.setSupervisor( source.isSupervisor() );

        // This tests the supervisor flag that was just copied, so the two rights are copied only
        // when the source user is not a supervisor.
        if (!self.isSupervisor()) {
            // set whether the target user can create or delete applications
            self.setCreateDeleteApps( source.getCreateDeleteApps() );

            // set whether the target user can create or delete users and groups
            self.setCreateDeleteUsersGroups( source.getCreateDeleteUsersGroups() );
        }
     
        //check user type (internal/external): either user being external means the type and its
        //settings are copied
        if(!self.isInternal() || !source.isInternal()){
        	//Set Internal or External
        	self.setInternal(source.isInternal());

	        //Parameters
	        self.setParameter(source.getParameter());
	         
	        //Protocol
	        self.setProtocol(source.getProtocol());
         }
              
    }
}
