/*
 * Reads and changes the administration server's users, each user's OLAP server logins and profile
 * values, the master server list and the replication list, all through DAOs that
 * RegistryDAOFactory supplies anew on each call. Queries for users, the master server list and a
 * user's servers return XML strings built by hand, with element and escape quoting the text. User
 * names are lowercased before every lookup, create and rename. Every boolean method reports a
 * missing user or name, or a duplicate, by returning false, while repository errors are thrown to
 * the caller; only the two login-update methods catch and print them. replicate sends the whole
 * user list to each replication target, whose acceptReplication merges it into its own repository.
 */
package com.ralnetia.eas.server;

import com.ralnetia.eas.framework.server.application.DefaultScopeType;
import com.ralnetia.eas.framework.server.defs.ServiceContext;
import com.ralnetia.eas.framework.server.defs.StoreService;
import com.ralnetia.eas.net.CommandRequestor;
import com.ralnetia.eas.net.xml.CommandStatus;
import com.ralnetia.eas.net.xml.EmailSettings;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.server.dao.RegistryDAOFactory;
import com.ralnetia.eas.server.dao.ReplicationDAO;
import com.ralnetia.eas.server.dao.ServerDAO;
import com.ralnetia.eas.server.dao.UserDAO;
import com.ralnetia.eas.utils.FileUtilities;

import java.io.ByteArrayInputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * The administration server's own users, their OLAP server lists, profiles and e-mail settings,
 * the master server list and the replication list, all kept in the repository (003 DAO).
 * Lists are returned as the XML that the console's parsers read (net/xml AdminUsersList,
 * AdminUserRalnetiaServerList); user names are kept in lower case, as Authenticator looks them up.
 */
public class AdminBusinessLogic
{
    /**
     * The command sent to each replication target, on the same requestor, after the login command.
     */
    private static final String ACCEPT_REPLICATION = "AdminAcceptReplication";

    public AdminBusinessLogic()
    {
    }

    /**
     * A new factory and DAO are requested on every call; this class keeps no DAO between calls.
     */
    private static UserDAO users() throws Exception
    {
        return RegistryDAOFactory.createFactory().createUserDAO();
    }

    private static ServerDAO servers() throws Exception
    {
        return RegistryDAOFactory.createFactory().createServerDAO();
    }

    private static ReplicationDAO replications() throws Exception
    {
        return RegistryDAOFactory.createFactory().createReplicationDAO();
    }

    private static EASUser findUser( String name ) throws Exception
    {
        // A null name returns null without asking the repository; otherwise "Admin" and "admin"
        // find the same user.
        return ( name == null ) ? null : users().retrieveUser( name.toLowerCase() );
    }

    //
    // users
    //

    /**
     * All users, or only the named one: USERNAME, PASSWORD and SUPERVISOR elements, in parallel.
     */
    public String adminGetUserList( String username ) throws Exception
    {
        ArrayList list;
        // Without a name every user is listed; with a name at most one is listed, and an unknown
        // name gives just "<AdminUsersList></AdminUsersList>".
        if ( username == null )
            list = users().retrieveAllUsers();
        else
        {
            list = new ArrayList();
            EASUser u = findUser( username );
            if ( u != null )
                list.add( u );
        }
        StringBuffer b = new StringBuffer( "<AdminUsersList>" );
        for ( int i = 0; i < list.size(); i++ )
        {
            EASUser u = ( EASUser ) list.get( i );
            b.append( "<USER>" );
            element( b, "USERNAME", u.getName() );
            element( b, "PASSWORD", u.getPassword() );
            // The flag is written as the text "true" or "false", e.g.
            // <SUPERVISOR>false</SUPERVISOR>.
            element( b, "SUPERVISOR", u.isSupervisor() ? "true" : "false" );
            b.append( "</USER>" );
        }
        return b.append( "</AdminUsersList>" ).toString();
    }

    /**
     * Creates a user; with fillServerList the user gets every server of the master list, logging
     * in with the same name and password.
     */
    public boolean adminCreateUser( String username, String password, boolean supervisor, boolean fillServerList )
            throws Exception
    {
        // An empty name, a null password, or a name that exists in any letter case is refused
        // before anything is written.
        if ( username == null || username.length() == 0 || password == null || findUser( username ) != null )
            return false;
        UserDAO dao = users();
        // The name is stored in lower case, and a false result from createUser is passed straight
        // back.
        if ( !dao.createUser( new EASUser( username.toLowerCase(), password, supervisor, "", "", "", false ) ) )
            return false;
        if ( fillServerList )
        {
            // The user is read back from the repository, so addUserServers receives the stored
            // record rather than the object given to createUser.
            EASUser user = findUser( username );
            ArrayList all = servers().retrieveAllServers();
            for ( int i = 0; i < all.size(); i++ )
            {
                EASServer server = ( EASServer ) all.get( i );
                // Each master-list server is added with its own session type and name, and with
                // the user's name and password as the server login; the name here is passed as
                // typed, not lowercased.
                dao.addUserServers( user, new EASUserServers( server.getSessionType(), server.getName(), username, password, false ) );
            }
        }
        return true;
    }

    public boolean adminDeleteUser( String username ) throws Exception
    {
        if ( findUser( username ) == null )
            return false;
        // The lowercased name matches the form in which users are stored.
        users().deleteUser( username.toLowerCase() );
        return true;
    }

    /**
     * The new name comes first; the rename is refused when the old user is missing or the new name
     * is already taken.
     */
    public boolean adminRenameUser( String newUsername, String oldUsername ) throws Exception
    {
        EASUser old = findUser( oldUsername );
        if ( old == null || findUser( newUsername ) != null )
            return false;
        // The id and all other fields are kept, so only the name changes.
        users().updateUser( old, new EASUser( old.getId(), newUsername.toLowerCase(), old.getPassword(),
                old.isSupervisor(), old.getFullName(), old.getEmail(), old.getRoles(), old.isExternal() ) );
        return true;
    }

    /**
     * Changes the password and the supervisor flag; null keeps the present value.
     */
    public boolean adminEditUser( String username, String password, Boolean supervisor ) throws Exception
    {
        EASUser old = findUser( username );
        if ( old == null )
            return false;
        // For example, a null password with supervisor TRUE keeps the stored password and makes
        // the user a supervisor.
        users().updateUser( old, new EASUser( old.getId(), old.getName(),
                password != null ? password : old.getPassword(),
                supervisor != null ? supervisor.booleanValue() : old.isSupervisor(),
                old.getFullName(), old.getEmail(), old.getRoles(), old.isExternal() ) );
        return true;
    }

    //
    // e-mail settings: the user's full name and address
    //

    public EmailSettings adminGetEmailSettings( String username ) throws Exception
    {
        EASUser u = findUser( username );
        // An unknown user gives an empty EmailSettings rather than null.
        EmailSettings settings = new EmailSettings();
        if ( u != null )
        {
            settings.setName( u.getFullName() );
            settings.setAddress( u.getEmail() );
        }
        return settings;
    }

    /**
     * Sets the e-mail name and address of a user; allowed to supervisors and to the user himself.
     */
    public boolean adminSetEmailSettings( StoreService storeService, ServiceContext context, String username,
            String displayName, String address ) throws Exception
    {
        // Passes for a supervisor session, or when the name equals the session's user name in any
        // letter case; a null name passes only for a supervisor.
        if ( !SessionManager.isSupervisor( storeService, context )
                && ( username == null || !username.equalsIgnoreCase( SessionManager.getUserName( storeService, context ) ) ) )
            return false;
        EASUser old = findUser( username );
        if ( old == null )
            return false;
        users().updateUser( old, new EASUser( old.getId(), old.getName(), old.getPassword(), old.isSupervisor(),
                displayName, address, old.getRoles(), old.isExternal() ) );
        return true;
    }

    /**
     * Background target of AdminSetEmailStatus: records how the console's e-mail ended; an error
     * reported by the console makes the work item fail with its message.
     */
    public void setEmailStatus( String processId, Boolean errorOccurred, String errorMessage ) throws Exception
    {
        // A null flag counts as success.
        boolean failed = errorOccurred != null && errorOccurred.booleanValue();
        // the job's result file, named after the job as the other background jobs name theirs:
        // the console's background status shows its first message as the job's output
        ArrayList list = new ArrayList();
        // The single message gets severity "Error" with code 1 on failure, or "Info" with code 0
        // otherwise.
        list.add( new CommandStatus( errorMessage, failed ? "Error" : "Info", failed ? 1 : 0 ) );
        // The file is written before the failure is thrown, so the message is recorded either way;
        // a process id of "1234" gives "1234.txt".
        FileUtilities.stringToFile( new RalnetiaMessageList().exportXml( list ).toString(), processId + ".txt" );
        if ( failed )
            throw new Exception( errorMessage );
    }

    //
    // user profile: named values
    //

    public boolean adminUpdateUserProfile( String username, String key, String value ) throws Exception
    {
        EASUser u = findUser( username );
        if ( u == null || key == null )
            return false;
        // A null value is stored as zero bytes, and text is encoded as UTF-8, matching the
        // decoding in adminGetUserProfile.
        byte[] data = ( value == null ? "" : value ).getBytes( "UTF-8" );
        UserDAO dao = users();
        EASUserProfile old = dao.retrieveUserProfile( u, key );
        EASUserProfile profile = new EASUserProfile( u.getId(), key, data );
        // A key that is not yet stored is added; an existing one is overwritten.
        if ( old == null )
            dao.addUserProfile( u, profile );
        else
            dao.updateUserProfile( old, profile );
        return true;
    }

    /** The value stored under the key, or "" when there is none. */
    public String adminGetUserProfile( String username, String key ) throws Exception
    {
        EASUser u = findUser( username );
        if ( u == null || key == null )
            return "";
        EASUserProfile p = users().retrieveUserProfile( u, key );
        // The bytes are decoded as UTF-8, so a stored empty value and a missing key both come back
        // as "".
        return ( p == null || p.getData() == null ) ? "" : new String( p.getData(), "UTF-8" );
    }

    //
    // master server list and the users' server lists
    //

    /** The servers of the master list (all types when serverType is null). */
    public String adminGetMasterServerList( String serverType ) throws Exception
    {
        ArrayList all = servers().retrieveAllServers();
        StringBuffer b = new StringBuffer( "<AdminServerList>" );
        for ( int i = 0; i < all.size(); i++ )
        {
            EASServer server = ( EASServer ) all.get( i );
            // The type filter is an exact, case-sensitive match.
            if ( serverType != null && !serverType.equals( server.getServerType() ) )
                continue;
            // The server name is the text of U_MACHINENAME itself, followed by its child elements,
            // e.g.
            // <U_MACHINENAME>host1<SERVERTYPE>…</SERVERTYPE><SESSIONTYPE>…</SESSIONTYPE></U_MACHINENAME>.
            b.append( "<U_MACHINENAME>" ).append( escape( server.getName() ) );
            element( b, "SERVERTYPE", server.getServerType() );
            element( b, "SESSIONTYPE", server.getSessionType() );
            b.append( "</U_MACHINENAME>" );
        }
        return b.append( "</AdminServerList>" ).toString();
    }

    public boolean adminAddServerToMasterList( String serverType, String serverName ) throws Exception
    {
        // A name already on the list is refused; each servers() call gets its own DAO.
        if ( serverName == null || servers().retrieveServer( serverName ) != null )
            return false;
        // The given type is stored both as the server type and as the session type.
        servers().createServer( new EASServer( serverName, serverType, serverType ) );
        return true;
    }

    public boolean adminRemoveServerFromMasterList( String serverType, String serverName ) throws Exception
    {
        // Presence is checked by name alone, while the deletion below is given both the name and
        // the type.
        if ( serverName == null || servers().retrieveServer( serverName ) == null )
            return false;
        servers().deleteServer( serverName, serverType );
        return true;
    }

    /**
     * The OLAP servers of a user (of one session type, or all when serverType is null): one
     * U_MACHINENAME element each, holding the server name and MACHINEUSERNAME, MACHINEPASSWORD and
     * SESSIONTYPE.
     */
    public String adminGetUserServerList( String username, String serverType ) throws Exception
    {
        EASUser u = findUser( username );
        // Unlike the other methods, an unknown user is reported by throwing rather than by an
        // empty result.
        if ( u == null )
            throw new Exception( "No such user: " + username );
        ArrayList list = users().retrieveUserServers( u, serverType );
        StringBuffer b = new StringBuffer( "<AdminUserServerList>" );
        for ( int i = 0; i < list.size(); i++ )
        {
            EASUserServers userServer = ( EASUserServers ) list.get( i );
            b.append( "<U_MACHINENAME>" ).append( escape( userServer.getServerName() ) );
            element( b, "MACHINEUSERNAME", userServer.getServerLogin() );
            element( b, "MACHINEPASSWORD", userServer.getPassword() );
            element( b, "SESSIONTYPE", userServer.getSessionType() );
            b.append( "</U_MACHINENAME>" );
        }
        return b.append( "</AdminUserServerList>" ).toString();
    }

    public boolean adminAddServerToUserList( String username, String serverType, String serverName,
            String serverUsername, String serverPassword ) throws Exception
    {
        EASUser u = findUser( username );
        // findUserServer searches all session types and ignores letter case, so the same name
        // cannot be added twice under different types.
        if ( u == null || serverName == null || serverType == null || findUserServer( u, serverName ) != null )
            return false;
        users().addUserServers( u, new EASUserServers( serverType, serverName, serverUsername, serverPassword, false ) );
        return true;
    }

    public boolean adminRemoveServerFromUserList( String username, String serverType, String serverName )
            throws Exception
    {
        EASUser u = findUser( username );
        EASUserServers userServer = ( u == null ) ? null : findUserServer( u, serverName );
        if ( userServer == null )
            return false;
        // The entry to delete is given by the user's id and the stored session type and server
        // name; login and password are left null.
        users().deleteUserServers( new EASUserServers( u.getId(), userServer.getSessionType(), userServer.getServerName(), null, null,
                false ) );
        return true;
    }

    /** Changes the login of one of the user's servers; null values are kept. */
    public boolean adminUpdateServerFromUserList( String username, String serverName, String serverUsername,
            String serverPassword ) throws Exception
    {
        EASUser u = findUser( username );
        EASUserServers userServer = ( u == null ) ? null : findUserServer( u, serverName );
        if ( userServer == null )
            return false;
        // The first value names the stored entry by user id, session type, server name and login;
        // the second carries the new login and password.
        users().updateUserServers( new EASUserServers( u.getId(), userServer.getSessionType(), userServer.getServerName(),
                userServer.getServerLogin(), null, false ), new EASUserServers( u.getId(), null, null, serverUsername,
                serverPassword, false ) );
        return true;
    }

    private static EASUserServers findUserServer( EASUser u, String serverName ) throws Exception
    {
        // The user's servers of every type are fetched and scanned in order; the first
        // case-insensitive name match wins, and a null serverName never matches.
        ArrayList list = users().retrieveUserServers( u, null );
        for ( int i = 0; i < list.size(); i++ )
        {
            EASUserServers userServer = ( EASUserServers ) list.get( i );
            if ( userServer.getServerName() != null && userServer.getServerName().equalsIgnoreCase( serverName ) )
                return userServer;
        }
        return null;
    }

    /**
     * Refreshes the session's OLAP server list ("sessionparameters") from the repository, in the
     * form that Authenticator gives at login.
     */
    public void setAvailableSessions( String username, StoreService storeService, ServiceContext context )
            throws Exception
    {
        EASUser u = findUser( username );
        // An unknown user leaves the session's list as it is.
        if ( u == null )
            return;
        ArrayList list = users().retrieveUserServers( u, null );
        ArrayList params = new ArrayList();
        for ( int i = 0; i < list.size(); i++ )
        {
            EASUserServers userServer = ( EASUserServers ) list.get( i );
            ArrayList conn = new ArrayList();
            conn.add( userServer.getSessionType() );
            // Each connection is five values: session type, server name in upper case, login,
            // password and the name as stored; "olap1" gives "OLAP1" here and "olap1" last.
            conn.add( userServer.getServerName().toUpperCase() );
            conn.add( userServer.getServerLogin() );
            conn.add( userServer.getPassword() );
            conn.add( userServer.getServerName() );
            params.add( conn );
        }
        // A user without servers gets null stored rather than an empty list.
        storeService.set( context, DefaultScopeType.SESSION_SCOPE, "sessionparameters",
                params.size() == 0 ? null : params );
    }

    /** The stored OLAP password of a server login, after it was changed on the server. */
    public void updateRalnetiaUserPassword( String serverName, String serverLogin, String password )
    {
        try
        {
            // The match value carries no user id, only the server name and the login.
            users().updateUserServers( new EASUserServers( null, serverName, serverLogin, null, false ),
                    new EASUserServers( null, null, null, password, false ) );
        } catch ( Exception e )
        {
            // Failures are printed, not thrown, so the caller continues either way.
            System.err.println( "Unable to update the stored password of " + serverLogin + ": " + e.getMessage() );
        }
    }

    /** The stored OLAP login name, after the user was renamed on the server. */
    public void updateRalnetiaUserName( String serverName, String oldLogin, String newLogin )
    {
        try
        {
            users().updateUserServers( new EASUserServers( null, serverName, oldLogin, null, false ),
                    new EASUserServers( null, null, newLogin, null, false ) );
        } catch ( Exception e )
        {
            System.err.println( "Unable to update the stored login " + oldLogin + ": " + e.getMessage() );
        }
    }

    //
    // replication of the users to other administration servers
    //

    public String getReplicationList() throws Exception
    {
        // The DAO's text is returned unchanged.
        return replications().displayAllReplications();
    }

    public boolean addToReplicationList( String serverName, String url, String user, String password ) throws Exception
    {
        if ( serverName == null || url == null )
            return false;
        // No duplicate check is made here, unlike the master server list.
        replications().createReplication( new EASReplication( serverName, url, user, password ) );
        return true;
    }

    public boolean removeFromReplicationList( String serverName ) throws Exception
    {
        if ( serverName == null )
            return false;
        replications().deleteReplication( serverName );
        return true;
    }

    /**
     * Sends this server's users to every server of the replication list (logging in there with
     * the entry's user and password); one status a server.
     */
    public ArrayList replicate() throws Exception
    {
        // The user XML is built once and sent unchanged to every target.
        String usersXml = users().displayAllUsers();
        ArrayList targets = replications().retrieveAllReplications();
        ArrayList status = new ArrayList();
        for ( int i = 0; i < targets.size(); i++ )
        {
            EASReplication r = ( EASReplication ) targets.get( i );
            // Each target has its own try, so a failing server adds an "Error" status of the form
            // "name: message" and the loop goes on; statuses keep the order of the targets.
            try
            {
                CommandRequestor cr = new CommandRequestor( new URL( r.getURL() ) );
                Properties login = new Properties();
                login.setProperty( "username", r.getUsername() );
                login.setProperty( "password", r.getPassword() );
                // The login is sent first on this requestor, before the replication command.
                cr.sendCommandGetString( "login", login );
                Properties p = new Properties();
                p.setProperty( "XMLDocument", usersXml );
                cr.sendCommandGetString( ACCEPT_REPLICATION, p );
                status.add( new CommandStatus( r.getServer(), "Info", 0 ) );
            } catch ( Exception e )
            {
                status.add( new CommandStatus( r.getServer() + ": " + e.getMessage(), "Error", 1 ) );
            }
        }
        return status;
    }

    /**
     * Takes the users of another server (the repository's user XML, EASUser elements): new ones
     * are created, existing ones updated.
     */
    public boolean acceptReplication( String xml ) throws Exception
    {
        if ( xml == null )
            return false;
        // The parser is set not to load external general or parameter entities or an external DTD
        // while reading the incoming text.
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newDefaultInstance();
        dbf.setFeature( "http://xml.org/sax/features/external-general-entities", false );
        dbf.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
        dbf.setFeature( "http://apache.org/xml/features/nonvalidating/load-external-dtd", false );
        Document doc = dbf.newDocumentBuilder()
                .parse( new ByteArrayInputStream( xml.getBytes( "UTF-8" ) ) );
        // Matches EASUser elements at any depth of the document.
        NodeList nodes = doc.getElementsByTagName( "EASUser" );
        UserDAO dao = users();
        for ( int i = 0; i < nodes.getLength(); i++ )
        {
            EASUser in = new EASUser( nodes.item( i ) );
            // The incoming name is looked up in lower case; a new user is created with the name as
            // sent.
            EASUser old = findUser( in.getName() );
            if ( old == null )
                dao.createUser( in );
            else
                dao.updateUser( old, new EASUser( old.getId(), in.getName(), in.getPassword(), in.isSupervisor(),
                        in.getFullName(), in.getEmail(), in.getRoles(), in.isExternal() ) );
        }
        // Returns true even when the document holds no EASUser element.
        return true;
    }

    //
    // XML text
    //

    private static void element( StringBuffer b, String tag, String value )
    {
        // element(b, "SUPERVISOR", "true") appends "<SUPERVISOR>true</SUPERVISOR>"; a null value
        // gives an empty element.
        b.append( '<' ).append( tag ).append( '>' ).append( escape( value ) ).append( "</" ).append( tag ).append( '>' );
    }

    /**
     * Only <, > and & are replaced, which is enough for element text because none of these methods
     * writes attributes; for example "a<b&c" becomes "a&lt;b&amp;c".
     */
    private static String escape( String s )
    {
        if ( s == null )
            return "";
        StringBuffer b = new StringBuffer();
        for ( int i = 0; i < s.length(); i++ )
        {
            char c = s.charAt( i );
            if ( c == '<' )
                b.append( "&lt;" );
            else if ( c == '>' )
                b.append( "&gt;" );
            else if ( c == '&' )
                b.append( "&amp;" );
            else
                b.append( c );
        }
        return b.toString();
    }
}
