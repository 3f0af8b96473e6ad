/*
 * Checks a user name and password against the user registry and returns a map with two entries:
 * "loginproperties", holding the credentials, supervisor flag, mail display name, sender address
 * and SMTP host, and "sessionproperties", a list of per-server connection lists. The steps run in
 * order: user lookup and password check, SMTP host read, then server list read. Each failure is
 * raised as a MessageException with code 106, 107 or 109 and a localized text from the
 * SessionManager bundle. main runs it once with sample credentials and prints each connection list
 * tab-separated.
 */
package com.ralnetia.eas.server;

import com.ralnetia.eas.server.dao.RegistryDAOFactory;
import com.ralnetia.eas.server.dao.UserDAO;
import com.ralnetia.eas.utils.PropertyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * The Authenticator class provides the authentication features for the Application Manager.  Given a
 * user name and password, this class loads the login properties and the server connections
 * to be associated with the user's session.
 **/
public class Authenticator {
 
  public Authenticator() {
  }
  
  public static HashMap authenticate( String username, String password, Locale locale ) throws MessageException {

    EASUser te = null;
    UserDAO userDAO;
    HashMap properties = new HashMap();
    HashMap emailProperties = new HashMap();
    ArrayList sessionConnectionProperties = new ArrayList();

    ResourceBundle rb = (PropertyResourceBundle) ResourceBundle.getBundle( "com.ralnetia.eas.server.properties.SessionManager",
                                                                            locale );
    try {
      userDAO = RegistryDAOFactory.createFactory().createUserDAO();
      // The name is lower-cased only for the lookup; the spelling the caller passed is what goes
      // into "username" below.
      te = userDAO.retrieveUser( username.toLowerCase() );
      if ( te == null ) {
        throw MessageException.raiseException( 106,
                                               rb.getString( "BAD_USERNAME" ) );
      }
      // The comparison is exact and case-sensitive, against the password stored on the user
      // record.
      if ( !password.equals( te.getPassword() ) ) {
        throw MessageException.raiseException( 107,
                                               rb.getString( "BAD_PASSWORD" ) );
      }

      emailProperties.put( "username", username );
      emailProperties.put( "password", password );
      emailProperties.put( "supervisorstatus", ( ( te.isSupervisor() ) ? "true" : "false" ) );
      emailProperties.put( "emailDisplayName", te.getFullName() );
      emailProperties.put( "emailFrom", te.getEmail() );
      
    }
    catch (MessageException mex) {
      // Rethrown as is so the 106 and 107 codes are not replaced by the generic 109 wrapping in
      // the next handler.
      throw mex;
    }
    catch (Exception ex) {
      throw MessageException.raiseException( 109,
                                              ex.toString() );
    }
    
    // SMTP host is system-wide, therefore has to be in server properties file
    try {
      String host = "";

      host = PropertyManager.getPropertySet( "server", 
          "OlapAdmin.properties", true ).getProperty( "SMTP_HOST" );
      emailProperties.put( "emailHost", host );
      // The login map is added only after the host read succeeds, so a failure here leaves no
      // partial login entry.
      properties.put( "loginproperties", emailProperties );
    }
    catch (Exception ex) {
      throw MessageException.raiseException( 109,
                                              rb.getString( "OlapAdmin.properties" ) );
    }

    try {
      ArrayList serverList = userDAO.retrieveUserServers( te, null );
      if ( serverList.size() > 0 ) {

        // Each connection list holds five entries in fixed order: session type, upper-cased server
        // name, server login, password, then the server name as stored, e.g. server "olap1" gives
        // the second entry "OLAP1" and the fifth "olap1".
        for ( int i = 0; i < serverList.size(); i++ ) {
          ArrayList connList = new ArrayList();
          EASUserServers sc = (EASUserServers) serverList.get( i );
          connList.add( sc.getSessionType() );
          connList.add( sc.getServerName().toUpperCase() );
          connList.add( sc.getServerLogin() );
          connList.add( sc.getPassword() );
          connList.add( sc.getServerName() );
          sessionConnectionProperties.add( connList );
        }
      }
      // An empty server list still yields an empty "sessionproperties" list rather than a missing
      // key.
      properties.put( "sessionproperties", sessionConnectionProperties );
    }
    catch (Exception ex) {
      throw MessageException.raiseException( 109,
                                              rb.getString( "BAD USER_SERVERS" ) );
    }
    return properties;
  }


  public static void main( String[] args ) {

    ArrayList sessionConnectionProperties = null;

    Authenticator agent = new Authenticator();

    try {
      HashMap properties = agent.authenticate( "sampleuser", "password", Locale.getDefault() );
      sessionConnectionProperties = (ArrayList) properties.get( "sessionproperties" );
    }
    catch (Exception ex) {
      System.out.println( "Authentication Error: " + ex.toString() );
    }

    for ( int i = 0; i < sessionConnectionProperties.size(); i++ ) {
      ArrayList conStruct = (ArrayList) sessionConnectionProperties.get( i );
      for ( int j = 0; j < conStruct.size(); j++ ) {
        // Every entry is cast to String, so the printout relies on all five connection values
        // being strings.
        System.out.print( ( (String) conStruct.get( j ) + "\t" ) );
      }
      System.out.println( " " );
    }
  }
}
