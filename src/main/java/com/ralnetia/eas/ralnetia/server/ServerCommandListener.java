/*
 * Handles server-level administration commands: each public method takes a CommandEvent, reads its
 * raw string parameters, does the work, and stores an XML reply string under "theResult" in
 * request scope through storeService. Most handlers fetch the EssSession for the "servername"
 * parameter from SessionManager, clear that session's recorded errors with PrimitivesHelper, call
 * a ServerLogic method, and then read back the errors that call recorded, so the clear must come
 * before the call and the read after it. When no errors are found, the reply carries one status of
 * type "Info" with code 0; otherwise the errors become the reply. The boolean return tells whether
 * building and storing the reply finished, except in the handlers that copy the logic result or
 * the error check into it.
 */
package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.ralnetia.defs.ServerProperties;
import com.ralnetia.eas.ralnetia.xml.GenericXmlObject;
import com.ralnetia.eas.framework.server.application.DefaultScopeType;
import com.ralnetia.eas.framework.server.defs.ServiceContext;
import com.ralnetia.eas.framework.server.defs.event.CommandEvent;
import com.ralnetia.eas.net.xml.CommandStatus;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.net.xml.RalnetiaNameList;
import com.ralnetia.eas.net.xml.RalnetiaServerList;
import com.ralnetia.eas.net.xml.ServerInfo;
import com.ralnetia.eas.net.xml.Version;
import com.ralnetia.eas.server.AppManCommandListener;
import com.ralnetia.eas.server.AppManServlet;
import com.ralnetia.eas.server.ISession;
import com.ralnetia.eas.server.Message;
import com.ralnetia.eas.server.MessageException;
import com.ralnetia.eas.server.SessionManager;
import com.ralnetia.eas.server.fireforget.FireAndForgetCommandListener;
import com.ralnetia.eas.server.fireforget.WorkScheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The class keeps no fields of its own; state shared between calls lives in the storeService
 * scopes, such as the per-user session map that disconnectAll walks.
 */
public class ServerCommandListener extends AppManCommandListener
{

	/**
	 * Reports the known server names. A null list from SessionManager yields an Error status with
	 * code 1002 and no entries; otherwise the reply is Info 0 and one ServerInfo per name, so
	 * ["s1", "s2"] exports two servers with one status.
	 */
	public boolean getList(CommandEvent comEvent)
	{

		boolean 	ret = true;
		ServiceContext servCtx = comEvent.getServiceContext();

		ArrayList servers = SessionManager.getServerList(storeService, servCtx);

		ArrayList servs = new ArrayList();
		ArrayList msgs = new ArrayList();
		RalnetiaServerList essServList = new RalnetiaServerList();

		int u;

		/*get xml string*/
		String xmlString;
		

		// Exactly one status is added on either path, so the reply always holds a single message.
		if ( servers == null ){
			msgs.add(new CommandStatus("Could not get servers", "Error", 1002));
		}else{
		    msgs.add(new CommandStatus("", "Info", 0));
		}

		
		if ( servers != null ) {
			for(u=0;u< servers.size();u++) {
				servs.add(new ServerInfo((String) servers.get(u)));
			}
		}

		try {

		    // The server entries and the status list are exported together; a failure here skips
		    // storing, prints the stack trace and returns false.
		    xmlString = essServList.exportXml(servs,msgs).toString();

		        storeService.set(servCtx, DefaultScopeType.REQUEST_SCOPE, "theResult", xmlString );

			servs = null;
			msgs = null;
			essServList = null;
			xmlString = null;

		}
		catch(Exception e) {

			System.err.println("Unable to import XML:EssserverList " + e.getMessage());
			e.printStackTrace();

			servs = null;
			msgs = null;
			essServList = null;

			ret = false;

		}

		servCtx = null;
		servers = null;
			
		return ret;
	}

	/**
	 * Disconnects the named server's session and then drops it from SessionManager. When
	 * ServerLogic.disconnect returns false, the errors it recorded on the session become the reply
	 * instead of the Info status.
	 */
	public boolean disconnect(CommandEvent comEvent)
	{

		boolean ret = true;
		ServiceContext servCtx = comEvent.getServiceContext();


		String serverName = (String) comEvent.getRawParameter("servername");
		

		RalnetiaMessageList essStatusList = new RalnetiaMessageList();
		String xmlOutString;
		ArrayList statList = null;
		EssSession conSession = null;
		ServerLogic serverLogic = new ServerLogic();
	
		try {

			// The session type is given by its full class name, the same key removeSession uses
			// below, so both calls address the same stored entry.
			conSession = (EssSession) SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", serverName, storeService, servCtx);

			// We clear out all previous errors
			PrimitivesHelper.clearErrors(conSession);

			if(serverLogic.disconnect(conSession) == false) {

				//We return the errors
				statList = (ArrayList) PrimitivesHelper.getErrors(conSession);

			}else{

				statList = new ArrayList();
				statList.add(new CommandStatus("", "Info", 0));

			}

			xmlOutString = essStatusList.exportXml(statList).toString();

			    storeService.set(servCtx, DefaultScopeType.REQUEST_SCOPE, "theResult",  xmlOutString);

			// Removal comes after the reply is stored and runs whether or not the disconnect
			// succeeded, so a failed disconnect still forgets the session.
			SessionManager.removeSession("com.ralnetia.eas.ralnetia.server.EssSession", serverName, storeService, servCtx);

			conSession = null;
			xmlOutString = null;

		}catch (MessageException me2) {

			// On a MessageException the entry is also removed but no reply is stored; other
			// exceptions leave the entry in place.
			SessionManager.removeSession("com.ralnetia.eas.ralnetia.server.EssSession", serverName, storeService,servCtx);
			ret = false;

		}catch (Exception e) {

			System.err.println("Unable to import XML:EssServerDisconnect " + e.getMessage());

			ret = false;

		}

			// Clearing these locals only drops references before return; the stored reply is
			// unaffected.
			serverLogic = null;
			conSession = null;
			statList = null;
			essStatusList = null;
			servCtx = null;


		return ret;

	}

	/**
	 * The session lookup is the whole connect step here; username is used only to label any errors
	 * from that lookup.
	 */
	public boolean connect(CommandEvent comEvent) {

		boolean ret = true;

		/*Service object stuff*/
		ServiceContext servCtx = comEvent.getServiceContext(); 

		String serverName =  (String) comEvent.getRawParameter("servername");

		String userName   = (String) comEvent.getRawParameter("username");


		RalnetiaMessageList essStatusList = new RalnetiaMessageList();
		String xmlOutString = null;
		ArrayList statList = null;
		EssSession conSession = null;
		
		try {

			try {

				conSession = (EssSession) SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", serverName, storeService, servCtx);


				statList = new ArrayList();

				statList.add(new CommandStatus("", "Info", 0));

			}catch (MessageException me2) {

				// A MessageException from the lookup is turned into error statuses tagged with the
				// user and server names and is still exported, so this path can return true.
				statList = (ArrayList) PrimitivesHelper.getErrors(me2, userName, serverName);			

			}

			xmlOutString = essStatusList.exportXml(statList).toString();

			    storeService.set(servCtx, DefaultScopeType.REQUEST_SCOPE, "theResult",  xmlOutString);

		}
		catch(MessageException me) {

			// Only a MessageException raised while building or storing the reply reaches this
			// catch.
			ret = false;

		}
		catch(Exception e) {

			System.err.println("Unable to import XML:EssServerConnect " + e.getMessage());

			ret = false;

		}
		finally {

			// These clears run on every path, including after a caught exception.
			conSession = null;
			statList = null;
			essStatusList = null;
			xmlOutString = null;
			servCtx = null;

		}
	
		return ret;

	}

	/**
	 * Shuts down every EssSession held in the session-scoped map "sessionstore", then replies Info
	 * 0 once the loop ends, including when the map is absent.
	 */
	public boolean disconnectAll(CommandEvent comEvent) {

		boolean ret = true;
		ServiceContext servCtx = comEvent.getServiceContext();

		RalnetiaMessageList essStatusList = new RalnetiaMessageList();
		String xmlString = null;
		ArrayList statList = null;
		ServerLogic serverLogic = new ServerLogic();
		
		try {

			HashMap map = (HashMap) storeService.get(servCtx, DefaultScopeType.SESSION_SCOPE, "sessionstore");	
			if (map != null) {

				// The keys are copied to an array first, so the loop walks a fixed snapshot even
				// if removeSession changes the map.
				Object[] keys = map.keySet().toArray();

				for (int i = 0; i < keys.length; i++) {

					ISession session = (ISession) map.get((String)keys[i]);

					// Entries of other ISession types are left untouched.
					if(session instanceof EssSession) {
	
						//try to disconnect and violently kill the session in any case..
						if(session.isConnected()) {

							session.disconnect();

						}

						// Removal is keyed by the session's own server name, the same value the
						// other handlers receive as servername.
						SessionManager.removeSession("com.ralnetia.eas.ralnetia.server.EssSession", ((EssSession)session).getServerName(), storeService, servCtx);
					}
				}
			}
			

			statList = new ArrayList();
			statList.add(new CommandStatus("", "Info", 0));

			xmlString = essStatusList.exportXml(statList).toString();

			    storeService.set(servCtx, DefaultScopeType.REQUEST_SCOPE, "theResult",  xmlString);

			map = null;

		}catch (MessageException me) {

			ret = false;

		}catch (Exception e) {

			System.err.println("Unable to import XML:EssServerDisconnectAll " + e.getMessage());

			ret = false;

		}

		xmlString = null;
		statList = null;
		essStatusList = null;
		servCtx = null;
		serverLogic = null;
		
		return ret;

	}

	/**
	 * Same flow as disconnect, except the session stays registered: a false result from
	 * ServerLogic.start swaps the Info reply for the session's recorded errors.
	 */
	public boolean start(CommandEvent comEvent)
	{
	
		boolean ret = true;
   		EssSession   session    = null;
		ServiceContext svcCtx = comEvent.getServiceContext();
		String serverName = (String) comEvent.getRawParameter("servername");

		RalnetiaMessageList essStatusList = new RalnetiaMessageList();
		String xmlOutString;
		ArrayList statList = null;

		try {
						
			// If the lookup throws MessageException, no reply is stored and the method returns
			// false.
			session = (EssSession) SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", serverName, storeService, svcCtx);
			
			ServerLogic serverLogic = new ServerLogic();
			

			// We clear out all previous errors
			PrimitivesHelper.clearErrors(session);

			if(serverLogic.start(session) == false) {

				//We return the errors
				statList = (ArrayList) PrimitivesHelper.getErrors(session);

			}else {

				statList = new ArrayList();
				statList.add(new CommandStatus("", "Info", 0));

			}
		
			xmlOutString = essStatusList.exportXml(statList).toString();
				 storeService.set(svcCtx, DefaultScopeType.REQUEST_SCOPE, "theResult",  xmlOutString);

		}catch (MessageException me2) {

			ret = false;

		}catch (Exception e) {

			System.err.println("Unable to import XML:EssServerStart " + e.getMessage());
			ret = false;

		}

		statList = null;
		xmlOutString = null;
		essStatusList = null;
		svcCtx = null;
		serverName = null;
		session = null;

		return ret;

	}

	/**
	 * Mirrors start using ServerLogic.stop; any exception leaves no reply stored and returns
	 * false.
	 */
	public boolean stop(CommandEvent comEvent)
	{

		boolean ret = true;
		EssSession session = null;
		ServiceContext svcCtx = comEvent.getServiceContext();

		String serverName = (String) comEvent.getRawParameter("servername");


		RalnetiaMessageList essStatusList = new RalnetiaMessageList();
		String xmlOutString;
		ArrayList statList = null;
		try {

			session = (EssSession) SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", serverName, storeService, svcCtx);

			ServerLogic serverLogic = new ServerLogic();

			// We clear out all previous errors
			PrimitivesHelper.clearErrors(session);


			if(serverLogic.stop(session) == false){

				//We return the errors
				statList = (ArrayList) PrimitivesHelper.getErrors(session);

			}else{

				statList = new ArrayList();
				statList.add(new CommandStatus("", "Info", 0));

			}
	

			xmlOutString = essStatusList.exportXml(statList).toString();

				storeService.set(svcCtx, DefaultScopeType.REQUEST_SCOPE, "theResult",  xmlOutString);


		}catch (MessageException me2) {

			ret = false;

		}catch (Exception e) {

			System.err.println("Unable to import XML:EssServerStop " + e.getMessage());
			ret = false;

		}

		statList 	= null;
		xmlOutString 	= null;
		essStatusList 	= null;
		svcCtx 		= null;
		serverName 	= null;
		session 	= null;

		return ret;
	}

	public boolean getProperties(CommandEvent comEvent) {

		boolean ret = true;
   		EssSession essServerGetEssSession  = null;

		 ArrayList 		msgs 			= null;
		 ServiceContext	servCtx 		= comEvent.getServiceContext();
		 String serverName 	= (String) comEvent.getRawParameter("servername");
		 String xmlOutString = null;
		 // The default of -1 selects all properties unless the request supplies a subset.
		 int 	serverPropertiesSubset = -1; // -1 returns all server properties
		

		 // The subset is parsed before the try, so a non-numeric value throws
		 // NumberFormatException out of the method instead of returning false.
		 if ( comEvent.getRawParameter("serverPropertiesSubset") != null ) 
			serverPropertiesSubset = Integer.parseInt((String) comEvent.getRawParameter("serverPropertiesSubset"));

		try {

			essServerGetEssSession = (EssSession) SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", serverName, storeService, servCtx);
			
			ServerLogic serverLogic = new ServerLogic();

			// We clear out all previous errors
			PrimitivesHelper.clearErrors(essServerGetEssSession);

			// Any negative subset, including the default -1, picks the overload without a subset;
			// a parameter of "3" calls getProperties(session, 3).
			ServerProperties serverProperties = ( serverPropertiesSubset < 0 ) ? serverLogic.getProperties(essServerGetEssSession) : serverLogic.getProperties(essServerGetEssSession, serverPropertiesSubset); 			// Get server properties.				

			msgs = (ArrayList)PrimitivesHelper.getErrors(essServerGetEssSession);

			// Errors do not suppress the properties: the ServerInfo is exported alongside them,
			// and the Info status is used only when no errors were recorded.
			if (msgs.size() == 0 ) {
				msgs = new ArrayList();
				msgs.add(new CommandStatus("", "Info", 0));
			}

			ArrayList serv = new ArrayList();
			serv.add (new ServerInfo(serverName, serverProperties));

			RalnetiaServerList essServList = new RalnetiaServerList();
			xmlOutString = essServList.exportXml(serv,msgs).toString();

		    storeService.set(servCtx, DefaultScopeType.REQUEST_SCOPE, "theResult",  xmlOutString);

			serverProperties = null;
			essServList = null;
			serv = null;

		}catch (Exception e){

			System.err.println("Unable to import XML:ServerGetProperties " + e.getMessage());
			ret = false;

		}

		servCtx = null;
		essServerGetEssSession = null;
		xmlOutString = null;

		return ret;
	}

	/**
	 * Applies properties posted as XML in "ServerProperties_xml" to the named server.
	 */
	public boolean setProperties(CommandEvent comEvent) {
		boolean ret = true;
   		EssSession essServerSetEssSession  = null;
		ServiceContext servCtx = comEvent.getServiceContext();

		/*get xml string*/
		String xmlString;		
		String serverName =  (String) comEvent.getRawParameter("servername");
		String serverPropertiesXml = (String) comEvent.getRawParameter("ServerProperties_xml");
		String xmlOutString = null;

		RalnetiaMessageList msgList = new RalnetiaMessageList();
		ArrayList msgs = null;

		try {
			
			essServerSetEssSession = (EssSession) SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", serverName, storeService, servCtx);
				
			RalnetiaServerList essServList = new RalnetiaServerList();
			// The posted XML is parsed as a server list and only its first ServerInfo is used; an
			// empty list throws IndexOutOfBoundsException, which the catch below turns into a
			// false return.
			essServList.importXml(serverPropertiesXml);
			ServerInfo serverInfo = (ServerInfo) essServList.getServerInfoList().get(0);
			
			ServerLogic serverLogic = new ServerLogic();

			// We clear out all previous errors
			PrimitivesHelper.clearErrors(essServerSetEssSession);
			ServerProperties serverProperties = serverInfo.getProperties();
	
			// setProperties hands back its own message list instead of recording errors on the
			// session.
			msgs = (ArrayList) serverLogic.setProperties(essServerSetEssSession, serverProperties); 			
			
			// An empty list receives the Info status; a non-empty or null list goes to the export
			// as returned.
			if(msgs == null || msgs.size() != 0) {}	
			else{
				msgs.add(new CommandStatus("", "Info", 0));
			}


			xmlOutString = msgList.exportXml(msgs).toString();

			    storeService.set(servCtx, DefaultScopeType.REQUEST_SCOPE, "theResult",  xmlOutString);
	

		}catch (Exception e){

			System.err.println("Unable to import XML:ServerSetProperties " + e.getMessage());

			ret = false;
		}

			servCtx = null;
			essServerSetEssSession = null;
			serverName = null;
			xmlString   = null;
			serverPropertiesXml = null;
			xmlOutString = null;
			msgList = null;
			msgs = null;
	

		return ret;

	}

	/**
	 * Reports the user name held by the named server's session. A non-null, non-empty name gets
	 * Info 0, while null or "" gets Error with code 1; the name is added to the list either way,
	 * so a null name goes out as a null entry.
	 */
	public boolean getSessionUser(CommandEvent comEvent) {

		boolean ret = true;
		ServiceContext servCtx = comEvent.getServiceContext(); 

		List sessionUserList = null;
		
		/*get xml*/
		String xmlString = null;

		/*make xml list*/
		RalnetiaNameList sessionUserXml = null;

		ArrayList statList = new ArrayList();

		try {

		EssSession sessionUser = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", (String) comEvent.getRawParameter("servername"), storeService, servCtx);

		String dskSessionUser =  sessionUser.getUserName();

		if( dskSessionUser != null && ( !(dskSessionUser == null) && dskSessionUser.equals("") == false ) ){

			statList.add(new CommandStatus("", "Info", 0));

		}else{
		
			statList.add(new CommandStatus("", "Error", 1));
			
		}

		sessionUserList = new ArrayList();
		sessionUserList.add(dskSessionUser);
		
		sessionUserXml = new RalnetiaNameList();

		xmlString = sessionUserXml.exportXml(sessionUserList, statList).toString();
		    storeService.set(servCtx, DefaultScopeType.REQUEST_SCOPE, "theResult",  xmlString);
		
		sessionUser = null;
		dskSessionUser = null;

		}catch(Exception e) {

			System.err.println("Unable to export XML:getSessionUser " + e.getMessage());

			ret = false;
		}

		servCtx = null;
		xmlString = null;
		sessionUserList = null;
		sessionUserXml = null;

		return ret;
	}

/**
 * Asks for platform info on one server by wrapping servername in a one-item list; ServerLogic
 * fills msgs as an output list and returns the entries to export.
 */
public boolean getPlatformInfo( CommandEvent comEvent ){

	RalnetiaServerList essServList;
    
	ArrayList msgs = new ArrayList();

	ServiceContext servCtx = comEvent.getServiceContext();
	String serverName	= (String) comEvent.getRawParameter("servername");
	ArrayList servNames = new ArrayList();
	servNames.add(serverName);

	ServerLogic serverLogic = new ServerLogic();
	msgs 		= new ArrayList();
	ArrayList databases 	= (ArrayList)serverLogic.getPlatformInfo(servNames,msgs,storeService, servCtx);

	ArrayList statList  	= new ArrayList();
	String xmlOutString = null;

		if (msgs != null && !msgs.isEmpty()) {
	
			// Each Message becomes an Error status carrying its text and type, with its server
			// name passed for both of the last two arguments.
			for ( int u=0; u< msgs.size(); u++ ) 
				statList.add(new CommandStatus( ((Message) msgs.get(u)).getMessage(), "Error", ((Message) msgs.get(u)).getType(),  ((Message) msgs.get(u)).getServerName(),  ((Message) msgs.get(u)).getServerName()));	
		}


		// A final status is always appended after the converted messages, so a reply can hold
		// errors followed by Info 0 when entries were still returned; two messages and three
		// entries give three statuses.
		if ( databases == null || databases.isEmpty() ) 
			statList.add(new CommandStatus("Could not retrieve Ralnetia server platform info", "Error", 1002));
			else statList.add(new CommandStatus("", "Info", 0));

		essServList = new RalnetiaServerList();

		// Only the export and store run inside the try; an exception thrown earlier in the method
		// propagates to the caller.
		try {
			xmlOutString = essServList.exportXml(databases, statList).toString();
			storeService.set(servCtx, DefaultScopeType.REQUEST_SCOPE, "theResult",   xmlOutString );
			

    		}catch(Exception e){

			System.err.println("Unable to export XML:EssServerGetPlatform " +e.getMessage());
			e.printStackTrace();

			statList = null;
			servCtx = null;
			essServList = null;

			return false;
			
		}

		statList = null;
		servCtx = null;
		serverName = null;
		essServList = null;
		xmlOutString = null;
		serverLogic = null;


	return true;
}

/**
 * Tests credentials by connecting a new EssSession that is never registered with SessionManager,
 * so no stored session is created or replaced.
 */
public boolean validateConnection(CommandEvent comEvent) {

		boolean ret = true;
		ServiceContext servCtx = comEvent.getServiceContext(); 

		String serverName = (String) comEvent.getRawParameter("servername");
		String userName = (String) comEvent.getRawParameter("username");
		String password = (String) comEvent.getRawParameter("password");

		RalnetiaMessageList essStatusList = new RalnetiaMessageList();
		String xmlOutString;
		ArrayList statList = null;
		ServerLogic serverLogic = new ServerLogic();
		EssSession conSession = new EssSession();
		conSession.setServerName(serverName);
		conSession.setUserName(userName);
		conSession.setPassword(password);

		try {

			PrimitivesHelper.clearErrors(conSession);

			// A false result from connect makes the errors recorded on the temporary session the
			// reply.
			if(serverLogic.connect(conSession) == false) {

				//We return the errors
				statList = (ArrayList) PrimitivesHelper.getErrors(conSession);

			}else{

				statList = new ArrayList();
				statList.add(new CommandStatus("", "Info", 0));

			}

			xmlOutString = essStatusList.exportXml(statList).toString();
			 storeService.set(servCtx, DefaultScopeType.REQUEST_SCOPE, "theResult",  xmlOutString);

		}catch (MessageException me2) {

			ret = false;

		}catch (Exception e) {

			System.err.println("Unable to import XML:EssServerValidateConnect " + e.getMessage());
			ret = false;

		} finally {

			// The finally block disconnects the temporary session whenever it ended up connected,
			// on success or failure, so the test leaves no open connection.
			if (conSession.isConnected() == true) {

				serverLogic.disconnect(conSession);
			}
		}

		conSession = null;
		statList = null;
		essStatusList = null;
		servCtx = null;
		serverLogic = null;

		return ret;

	}

 /**
  * Schedules a background job that e-mails properties for a server, an application or a database,
  * and replies with the job id.
  */
 public boolean emailProperties( CommandEvent comEvent ){

		String serverName 	= (String) comEvent.getRawParameter("servername");
		String appName 		= (String) comEvent.getRawParameter("appname");
		String databaseName 	= (String) comEvent.getRawParameter("dbname");
		final boolean backgroundProcess = true;
		String xmlOutString = null;

		ServiceContext servCtx = comEvent.getServiceContext();

		String emailto			= (String) comEvent.getRawParameter("emailTo");
		String emailcc			= (String) comEvent.getRawParameter("emailCc");
		String emailbcc			= (String) comEvent.getRawParameter("emailBcc");
		String emailsubject		= (String) comEvent.getRawParameter("emailSubject");
		String emailbody		= (String) comEvent.getRawParameter("emailBodyText");
		// Reply-to name, reply-to address and SMTP host come from SessionManager settings, not
		// from the request.
		String emailreplytoname  = SessionManager.getEmailName(storeService, servCtx);
		String emailreplytoemail = SessionManager.getEmailAddress(storeService, servCtx);
		String emailsmtpHost     = SessionManager.getEmailSMTPHost(storeService, servCtx);

		// An empty appname or dbname becomes null so the branches below choose the narrowest
		// scope: database if dbname is set, else application if appname is set, else the whole
		// server. These checks run before the try, so a missing parameter throws out of the
		// method.
		if(appName.equalsIgnoreCase("")){

			appName = null;
		}

		if(databaseName.equalsIgnoreCase("")){

			databaseName = null;
		}

		try {
			   
			EssSession session = (EssSession) SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", serverName, storeService, servCtx);			
			EmailPropertiesLogic logic = new EmailPropertiesLogic();	
		
			ArrayList msgs = new ArrayList();
			// The scheduled job receives the session returned by sessionCopy, not the one looked
			// up above.
			EssSession jobSession = FireAndForgetCommandListener.sessionCopy(session); 
			WorkScheduler scheduler = AppManServlet.getWorkScheduler();
			String jobId = "";

			if(databaseName != null){

				// With backgroundProcess true, the work goes to the scheduler by method name with
				// an argument array whose order must match that method's parameters, and jobId
				// receives the scheduler's id.
				if ( backgroundProcess ) 
				{
					// Server srv1, application app1 and database db1 give the job name "E-mail
					// Properties [srv1:app1:db1]".
					String jobName = "E-mail Properties [" + serverName + ":" + appName + ":" + databaseName + "]";
					String owner = SessionManager.getUserName(storeService, servCtx);
					jobId = scheduler.fireAndForget (owner, jobName, logic, "sendDatabaseEmailFAF",
						 new Object[] {new String(), jobSession, serverName, appName, databaseName, emailto, emailcc, emailbcc, emailsubject, emailbody, emailreplytoname, emailreplytoemail, emailsmtpHost} , backgroundProcess);

				} else {

					msgs = logic.sendDatabaseEmail(session, serverName, appName,  databaseName, emailto, emailcc, emailbcc, emailsubject, emailbody, emailreplytoname, emailreplytoemail, emailsmtpHost);
				}

		    	} else if ( appName != null ) {
			
				if ( backgroundProcess ) 
				{
					// For an application-wide mail the name drops the database part, for example
					// "E-mail Properties [srv1:app1]".
					String jobName = "E-mail Properties [" + serverName + ":" + appName + "]";
					String owner = SessionManager.getUserName(storeService, servCtx);
					jobId = scheduler.fireAndForget (owner, jobName, logic, "sendApplicationEmailFAF", 
						new Object[] {new String(), jobSession, serverName, appName, emailto, emailcc, emailbcc, emailsubject, emailbody,	 emailreplytoname, emailreplytoemail, emailsmtpHost}, backgroundProcess);

				} else {

					msgs = logic.sendApplicationEmail(session, serverName, appName, emailto, emailcc, emailbcc, emailsubject, emailbody, emailreplytoname, emailreplytoemail, emailsmtpHost);					
				}

		    	} else {
				
				if ( backgroundProcess ) 
				{
					String jobName = "E-mail Properties [" + serverName + "]";
					String owner = SessionManager.getUserName(storeService, servCtx);
					jobId = scheduler.fireAndForget (owner, jobName, logic, "sendServerEmailFAF", 
						new Object[] {new String(), jobSession, serverName, emailto, emailcc, emailbcc, emailsubject, emailbody, emailreplytoname, emailreplytoemail, emailsmtpHost}, backgroundProcess);

				} else {

					msgs = logic.sendServerEmail(session, serverName, emailto, emailcc, emailbcc, emailsubject, emailbody, emailreplytoname, emailreplytoemail, emailsmtpHost);
				}
			}
			RalnetiaMessageList msgList = new RalnetiaMessageList();				
			xmlOutString = null;
			// The job id goes back as a status of type Background; when a job is scheduled, msgs
			// is still the empty list created above, so this is its only status.
			msgs.add(new CommandStatus(jobId, "Background", 0));				
			xmlOutString = msgList.exportXml(msgs).toString();
			storeService.set(servCtx, DefaultScopeType.REQUEST_SCOPE, "theResult",   xmlOutString );
				

		}catch(Exception e){

			System.err.println("Unable to export XML:EssServerEmailProperties " +e.getMessage());

			return false;
		}

		servCtx = null;
		serverName = null;
		xmlOutString = null;

		return true;

	}

/**
 * Changes a user's password through ServerLogic using only the supplied user name and passwords;
 * no session is looked up.
 */
public boolean loginSetPassword( CommandEvent comEvent ){

	RalnetiaMessageList msgList;
	ArrayList statList = null;
	String xmlOutString = null;

	ServiceContext servCtx = comEvent.getServiceContext();
	String serverName	= (String) comEvent.getRawParameter("servername");
	String userName		= (String) comEvent.getRawParameter("username");
	String password		= (String) comEvent.getRawParameter("password");
	String newPassword		= (String) comEvent.getRawParameter("newpassword");

	ServerLogic serverLogic = new ServerLogic();
	boolean ret = true;
	
	try {
		// A rejected change, e.g. a wrong old password, sets ret to false and answers an error status.
		ret = serverLogic.loginSetPassword(userName, password, newPassword, newPassword);

		statList  	= new ArrayList();
		xmlOutString = null;

		// The boolean from ServerLogic picks the status and is also the method's return value.
		if ( ret == false ){
			statList.add(new CommandStatus("", "Error", 1));
		}else {
			statList.add(new CommandStatus("", "Info", 0));
		}

    		msgList = new RalnetiaMessageList();
		xmlOutString = msgList.exportXml(statList).toString();
		storeService.set(servCtx, DefaultScopeType.REQUEST_SCOPE, "theResult",   xmlOutString );
			
    }catch (MessageException me2) {

			ret = false;

	}catch(Exception e){
		System.err.println("Unable to import XML:EssServerLoginSetPassword " + e.getMessage());
		ret = false;
	}

	statList = null;
	servCtx = null;
	msgList = null;
	xmlOutString = null;
	serverLogic = null;

	return ret;
}

/**
 * Runs a security backup sync on the named server and builds the reply with GenericXmlObject
 * instead of a typed list.
 */
public boolean syncSecurityBackup(CommandEvent comEvent)
{
	boolean ret = true;
	ServiceContext servCtx = comEvent.getServiceContext();
	EssSession sess = null;
	
	String xmlString = null;
	GenericXmlObject xmlDoc = new GenericXmlObject();

	try {
		sess = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", (String) comEvent.getRawParameter("servername"), storeService, servCtx);

		ServerLogic serverLogic = new ServerLogic();

		// We clear out all previous errors
		PrimitivesHelper.clearErrors(sess);

		// A failed sync sets ret to false, and the reply then carries its errors.
		ret = serverLogic.syncSecurityBackup(sess);
		
		if (ret == false)
			xmlDoc.addMessages((ArrayList)PrimitivesHelper.getErrors(sess));
		else
			xmlDoc.addMessage(new CommandStatus("", "Info", 0));
		
		xmlString = xmlDoc.exportXml().toString();   
		storeService.set(servCtx, DefaultScopeType.REQUEST_SCOPE, "theResult",  xmlString);
		
	}catch (MessageException me2) {

		ret = false;

	}catch (Exception e) {

		System.err.println("Unable to import XML:EssSyncSecurityBackup " + e.getMessage());
		ret = false;

	} finally {
		// Because the method returns from finally, any exception thrown in the try or catch blocks
		// is discarded, and ret is returned as it was last set.
		xmlDoc = null;
		sess = null;
		servCtx = null;
		xmlString = null;

		return ret;
	}
}

/**
 * Starts with ret false and sets it true only when the version call recorded no errors, so every
 * exception path returns false.
 */
public boolean getRalnetiaVersion(CommandEvent comEvent) {

	boolean ret = false;
	ServiceContext servCtx = comEvent.getServiceContext();
	EssSession sess = null;
	
	String xmlString	= null;
	GenericXmlObject xmlDoc	= new GenericXmlObject();

	try {
			sess = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", (String) comEvent.getRawParameter("servername"), storeService, servCtx);
	
			ServerLogic logic = new ServerLogic();
			
			// We clear out all previous errors
			PrimitivesHelper.clearErrors(sess);

			Version version = logic.getRalnetiaVersion(sess); 
			
			ArrayList errs = (ArrayList)PrimitivesHelper.getErrors(sess);
			
			if(errs !=null && errs.size() != 0 ){
			
		    		xmlDoc.addMessages(errs);
		 	}else{	   
				// The reply is Info 0 followed by label and value pairs, each label status just
				// before its number, so release 11, version 2, revision 0 exports as Info,
				// "release", 11, "version", 2, "revision", 0.
				ret = true;
				xmlDoc.addMessage(new CommandStatus("", "Info", 0));
				xmlDoc.addMessage(new CommandStatus("release", "Info", 0));
				// Each number is turned into text and parsed back with Long.decode, so the value
				// is added as a Long.
				xmlDoc.add(Long.decode(version.getRelease()+""));
				xmlDoc.addMessage(new CommandStatus("version", "Info", 0));
				xmlDoc.add(Long.decode(version.getVersion()+""));
				xmlDoc.addMessage(new CommandStatus("revision", "Info", 0));
				xmlDoc.add(Long.decode(version.getRevision()+""));
				
			}
			
            	xmlString = xmlDoc.exportXml().toString();
            	storeService.set(servCtx, DefaultScopeType.REQUEST_SCOPE, "theResult",  xmlString);
		
	}catch (MessageException me2){
	
		// the result keeps its current value

	}catch(Exception e) {
		
		System.err.println("Unable to import XML:EssSyncSecurityBackup " + e.getMessage());
		
	} finally {
		
		xmlDoc = null;
		sess = null;
		servCtx = null;
		xmlString = null;

		return ret;
	}
}

/**
 * Lists export directories for the named server; ret becomes true only on the no-error path.
 */
public boolean getExportDirectoryList(CommandEvent comEvent) {

	boolean 		ret = false;
	ServiceContext servCtx = comEvent.getServiceContext();
	EssSession sess = null;
	
	String xmlString	= null;
	GenericXmlObject xmlDoc	= new GenericXmlObject();

	try {
			sess = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", (String) comEvent.getRawParameter("servername"), storeService, servCtx);

			ServerLogic logic = new ServerLogic();
			
			// We clear out all previous errors
			PrimitivesHelper.clearErrors(sess);

			List lroList = logic.getExportDirectoryList(sess);
	
			ArrayList errs = (ArrayList)PrimitivesHelper.getErrors(sess);
			
			if(errs == null || errs.size() == 0 ){
				
				ret = true;
				xmlDoc.addMessage(new CommandStatus("", "Info", 0));
				// Entries follow the Info status in the order the list returns them.
				for(int u=0;u<lroList.size();u++) {
					xmlDoc.add(lroList.get(u));
				}
		 	}else{
		
		    		xmlDoc.addMessages(errs);
			}
			
            	xmlString = xmlDoc.exportXml().toString();
            	storeService.set(servCtx, DefaultScopeType.REQUEST_SCOPE, "theResult",  xmlString);

	}catch (MessageException me2){
	
		// the result keeps its current value

	}catch(Exception e) {
		
		System.err.println("Unable to import XML:EssServerGetLroExpDirList " + e.getMessage());
		
	} finally {
		xmlDoc = null;
		sess = null;
		servCtx = null;
		xmlString = null;

		return ret;
	}
}


/**
 * Deletes the export directory named by objectname on the named server.
 */
public boolean deleteExportDirectory(CommandEvent comEvent) {

	boolean ret = true;
	EssSession sess = null;
	ServiceContext servCtx = comEvent.getServiceContext();

	String serverName 	= (String) comEvent.getRawParameter("servername");
	String objectName 		= (String) comEvent.getRawParameter("objectname");

	RalnetiaMessageList msgList = new RalnetiaMessageList();
	String xmlOutString;
	GenericXmlObject xmlDoc	= new GenericXmlObject();

	try {		
		sess = (EssSession) SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", serverName, storeService, servCtx);
		
		ServerLogic logic = new ServerLogic();;

		// We clear out all previous errors
		PrimitivesHelper.clearErrors(sess);

		ret = logic.deleteExportDirectory(sess, objectName);

		ArrayList msgs = (ArrayList)PrimitivesHelper.getErrors(sess);
			
		// Recorded errors force ret to false even if the delete call returned true; with no errors
		// the Info status is sent, and ret keeps whatever the delete call returned.
		if(msgs != null && msgs.size() != 0 ){
					
			ret = false;
			xmlDoc.addMessages(msgs);

		}else{


			xmlDoc.addMessage(new CommandStatus("", "Info", 0));

		}


   		xmlOutString = xmlDoc.exportXml().toString();
        	    storeService.set(servCtx, DefaultScopeType.REQUEST_SCOPE, "theResult",  xmlOutString);

	}catch (MessageException me2) {

		// A MessageException leaves no reply stored and returns false.
		ret = false;

	}catch (Exception e) {

		System.err.println("Unable to import XML:EssServerStop " + e.getMessage());
		ret = false;

	}

	xmlDoc = null;
	xmlOutString = null;
	msgList = null;
	servCtx = null;
	serverName = null;
	sess = null;

	return ret;
}



}
