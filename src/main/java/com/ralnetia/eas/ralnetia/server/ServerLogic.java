package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.ralnetia.defs.ServerOs;
import com.ralnetia.eas.ralnetia.defs.ServerPlatform;
import com.ralnetia.eas.ralnetia.defs.ServerProperties;
import com.ralnetia.eas.ralnetia.defs.ServerStorageTypes;
import com.ralnetia.eas.framework.server.defs.ServiceContext;
import com.ralnetia.eas.framework.server.defs.StoreService;
import com.ralnetia.eas.net.xml.ServerInfo;
import com.ralnetia.eas.net.xml.Version;
import com.ralnetia.eas.server.ISession;
import com.ralnetia.eas.server.Message;
import com.ralnetia.eas.server.MessageException;
import com.ralnetia.eas.server.SessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * <code>ServerLogic</code> specifies server logic common
 * across Ralnetia servers.<p>
 *
 * The following is a summary of the server logic methods:
 *
 * <table width="75%" border="1" cellpadding="2" cellspacing="1">
 * <tr> 
 * <th scope="col">Method</th>
 * <th scope="col">Description</th>
 * </tr>
 * <tr> 
 * <td>getProperties(session)</td>
 * <td>get server properties</td>
 * </tr>
 * <tr> 
 * <td>getProperties(session, option)</td>
 * <td>get server properties by property group</td>
 * </tr>
 * <tr> 
 * <td>setProperties(session, properties)</td>
 * <td>set server properties</td>
 * </tr>
 * <tr> 
 * <td>getPlatformInfo(serverNames, messages, storeSvc, servcon)</td>
 * <td>get server platform info for given names</td>
 * </tr>
 * <tr> 
 * <td>getRalnetiaVersion(session)</td>
 * <td>get Ralnetia version info</td>
 * </tr>
 * <tr> 
 * <td>getStorageTypes(session)</td>
 * <td>get Ralnetia storage type info</td>
 * </tr>
 * <tr> 
 * <td>getServerOs(session)</td>
 * <td>get Ralnetia server OS info</td>
 * </tr>
 * </table>
 * 
 * @ess.description Common server logic.
 * @see EssSession
 * @ess.service name="server"
 * 
 */
public class ServerLogic {

    /**
     * Disconnect the server.
     *
	 * @param session Ralnetia session.
     *
     * @ess.terse Disconnect the server.
     *
     * @return true if server is disconnected.
     * @ess.requiredService server:none
     */
	
    public boolean disconnect(EssSession session) {
        return session.disconnect();
    }

    
    /**
     * Connect to an Ralnetia server.<p>
     *
     * This method verifies credentials and establishes an
     * Ralnetia server session.<p>
     *
     * @param session an Ralnetia session
     *
     * @ess.terse Connect to an Ralnetia server.
     *
     * @return true if successful
     * @throws Exception
     *
     * @ess.requiredService server:none
     */
    
    public boolean connect(EssSession session) 
        throws Exception {
        return session.connect();
    }

    
    /**
     * Start the server. Does nothing.
     *
     * @param session Ralnetia session
     *
     * @return always true
     */
    public boolean start(EssSession session) {
        // Starting needs no work here, so success is always reported.
        return true;
    }

    
    /**
     * Stop the server. Does nothing.
     *
     * @param session Ralnetia session
     *
     * @return always true
     */
    public boolean stop(EssSession session) {
        // Stopping needs no work here either; this returns true even though no server was stopped.
        return true;
    }

    
    /**
     * Get the Ralnetia server's properties.<p>
     *
     * @param session Ralnetia session 
     *
     * @ess.terse Gets Ralnetia server's properties.
     *
     * @ess.requiredService server:none
     *
     * @return ServerProperties on success or null on failure
     */
    public ServerProperties getProperties(EssSession session) {

        return ServerPrimitives.getProperties(session);
    }

    
    /**
     * Get the Ralnetia server's properties for one property group.<p>
     *
     * @param session Ralnetia session 
     * @param option property group: 0 security, 1 license, 2 statistics,
     *               3 environment, 4 OS, 5 drives
     *
     * @ess.terse Gets server properties for a given group.
     *
     * @ess.requiredService server:none
     *
     * @return ServerProperties on success or null on failure or unknown group
     */
    public ServerProperties getProperties(EssSession session, int option) {

        // Groups 0 to 5 map to security, license, statistics, environment, OS and drives. Any
        // other value falls through to null, the same result as a failed lookup.
        switch (option) {

        case 0:
            return ServerPrimitives.getPropertiesSecurity(session);

        case 1:
            return ServerPrimitives.getPropertiesLicense(session);

        case 2:
            return ServerPrimitives.getPropertiesStatistics(session);

        case 3:
            return ServerPrimitives.getPropertiesEnvironment(session);

        case 4:
            return ServerPrimitives.getPropertiesOS(session);

        case 5:
            return ServerPrimitives.getPropertiesDrives(session);

        }
        
        return null;
    }
        
    
    /**
     * Update editable server properties.
     *
     * @param session Ralnetia session 
     * @param properties properties to update
     *
     * @ess.terse Updates Ralnetia server properties.
     *
     * @return list of outcomes for each property
     * @ess.requiredService server:none
     */
    public List setProperties(EssSession session, ServerProperties properties) {

		return ServerPrimitives.setProperties(session, properties);
        
    }
    
    
    /**
     * Get the server platform information on one or more servers.<p>
     *
     * @param serverNames list of server names
     * @param messages messages
     * @param storeSvc store service used to open sessions
     * @param servcon service context used to open sessions
     *
     * @ess.terse Gets server platform information.
     *
     * @ess.requiredService server:none
     *
     * @return list of ServerInfo objects
     */
    public List getPlatformInfo(List serverNames, List messages, StoreService storeSvc, ServiceContext servcon) {

        List 		serverInfo = new ArrayList();
        // we need to connect in order to get platform info
        // however, if it fails, it could still be a valid server running at a later time
        // so we will not return an error, just a message
        for (int x = 0; x < serverNames.size(); x++) {

            String serverName = (String)serverNames.get(x);

            ServerPlatform plat = new ServerPlatform();
            EssSession     session = null;

            try {

                // Sessions are opened by class name through SessionManager with the caller's store
                // service and context. A failure shows up as a MessageException, not as a null
                // session.
                session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", 
                                                                serverName, 
                                                                storeSvc, 
                                                                servcon);
            }
            catch (MessageException e) {

                // A MessageException may carry no message list; that case adds nothing to messages
                // and the server is skipped quietly.
                List list = (e.getMessageList() != null) ? e.getMessageList().getList() : null;
 
                for (int y = 0; list != null && y < list.size(); y++) {
                    Message m = (Message)list.get(y);
                    // message type 104 is not passed on
                    if (m.getType() != 104) {
                    	messages.add(list.get(y));
                    }
                }
                
           		// A server that cannot be reached gets no ServerInfo entry, so the returned list
           		// can be shorter than serverNames. It is not treated as an error, because the
           		// server may come up later.
           		continue;
            }

            // The version, OS and storage types may each be null when their lookup fails; the
            // entry is still added with whatever was found.
            plat.setVersion(this.getRalnetiaVersion(session));
            plat.setOS(this.getServerOs(session));
            plat.setStorageTypes(this.getStorageTypes(session));
            serverInfo.add(new ServerInfo(serverName, plat));
        }

        return serverInfo;
    }
    
    
    /**
     * Check the server version.  If the release
     * is already set simply return.  These
     * values will be set on connect but are
     * re-set here as well because they may not have been.
     *
     * @param session current session
     */
    public static void checkServerVersion(EssSession session) {

    	// If we already have the release, we don't need to get it again.
    	// The release won't change as long as we are connected to the server,
    	// so this is safe.
    	if (session.getRelease() != 0) {
        	return;
        }
       
       	// The version, release and revision are set together from one lookup, so they always come
       	// from the same server response.
       	Version v = ServerPrimitives.getRalnetiaVersion(session);
       	if (v == null) {
       		return;
       	}
       	
       	session.setVersion(v.getVersion());
        session.setRelease(v.getRelease());
        session.setRevision(v.getRevision());
       
    }



    /**
     * Get the server version information.<p>
     *
     * This method returns the major, minor and point release of 
     * the given Ralnetia server.
     *
     * @param session Ralnetia session 
     *
     * @ess.terse Gets server version info.
     *
     * @ess.requiredService server:none
     *
     * @return Server version info or null if there is an error
     */
    public Version getRalnetiaVersion(EssSession session) {
           
        return ServerPrimitives.getRalnetiaVersion(session);
    }
    
    
    /**
     * Get the application storage information.<p>
     *
     * This method returns the application storage types available
     * to the given Ralnetia server and user.
     *
     * @param session Ralnetia session 
     *
     * @ess.terse Gets application storage info.
     *
     * @ess.requiredService server:none
     *
     * @return Server storage info or null if there is an error
     */
    public ServerStorageTypes getStorageTypes(EssSession session) {

        return ServerPrimitives.getAppStorageTypes(session);
    }
    
    
    /**
     * Get the server operating system information.
     *
     * @param session Ralnetia session 
     *
     * @ess.terse Gets server operating system information.
     *
     * @ess.requiredService server:none
     *
     * @return Server OS info or null if there is an error
     */
    public ServerOs getServerOs(EssSession session) {
           
        return ServerPrimitives.getOsInfo(session);
    }


    
    /**
     * Passes both password values and the user id straight through; all checks are done in
     * ServerPrimitives.
     */
    public boolean loginSetPassword(String user,
    								String currentPassword,
    								String newPassword,
    								String userId) 
    {
    	return ServerPrimitives.loginSetPassword(user,currentPassword,newPassword,userId);
    }

    public boolean syncSecurityBackup(ISession session) {
    	// Delegates entirely; the session is the general ISession type, not an EssSession.
    	return ServerPrimitives.syncSecurityBackup(session);
    }
    
    
    public List getExportDirectoryList(ISession session) {
    	return ServerPrimitives.getExportDirectoryList(session);
    }

    /**
     * Deletes the export directory and its contents.
     *
     * @param session Ralnetia session 
     * @param directoryName name of the export directory
     *
     * @ess.terse Deletes the export directory.
     *
     * @ess.requiredService server:none
     *
     * @return true if the export directory could be deleted.  Any files contained in the export directory will be deleted as well.
     */

    public boolean deleteExportDirectory(ISession session, String directoryName) {
        // Deleting the directory also removes every file inside it, so the caller cannot remove
        // only part of an export.
        return ServerPrimitives.deleteExportDirectory(session, directoryName);
    }

}
