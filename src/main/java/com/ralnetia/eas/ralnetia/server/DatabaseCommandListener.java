package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.ralnetia.defs.DatabaseProperties;
import com.ralnetia.eas.ralnetia.xml.GenericXmlObject;
import com.ralnetia.eas.framework.server.application.DefaultScopeType;
import com.ralnetia.eas.framework.server.defs.ServiceContext;
import com.ralnetia.eas.framework.server.defs.StoreService;
import com.ralnetia.eas.framework.server.defs.event.CommandEvent;
import com.ralnetia.eas.net.xml.CommandStatus;
import com.ralnetia.eas.net.xml.DatabaseInfo;
import com.ralnetia.eas.net.xml.RalnetiaDbList;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.net.xml.RalnetiaNameList;
import com.ralnetia.eas.server.AppManCommandListener;
import com.ralnetia.eas.server.AppManServlet;
import com.ralnetia.eas.server.MessageException;
import com.ralnetia.eas.server.SessionManager;
import com.ralnetia.eas.server.fireforget.FireAndForgetCommandListener;
import com.ralnetia.eas.server.fireforget.WorkScheduler;

import java.util.ArrayList;
import java.util.List;

public class DatabaseCommandListener extends AppManCommandListener {

	/**
	 * gets the list of databases of an application
	 *   transaction: Synchronous
	 *   inparameters: appname, servername
	 *   returns:  none
	 *   followup calls:  none.
	 *
	 * @param CommandEvent theCommand
	 *     
	 * @return the boolean true if successful.
	 */
	public boolean getList(CommandEvent theCommand) {

		ArrayList         methodErrors         = null;

		try {
			// ----------------------------
			// Setting up our thang.
			// ----------------------------

			//REUSABLE CODE
			// First, extract the identifier to look up the user who sent this message.
			ServiceContext serviceContext = theCommand.getServiceContext();

			// Extract Parameter Values.
			String servername = (String)theCommand.getRawParameter("servername");
			String appname = (String)theCommand.getRawParameter("appname");

			// Sessions are looked up by server name within the caller's service context.
			EssSession session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", servername, storeService, serviceContext);

			DatabaseLogic logic = new DatabaseLogic();
			// Clear any previous Ralnetia messages queued up in the RalnetiaSession object
			PrimitivesHelper.clearErrors(session);

			// ----------------------------
			// Execute
			// ----------------------------

			List enumeratedListOfObjects = logic.getList(session,
					appname);

			ArrayList applicationObjectList = new ArrayList();
			List    ralnetiaObjects        = enumeratedListOfObjects;
			String  priKey_OfObject       = null;
			for (int i = 0; i < ralnetiaObjects.size(); i++) {
				priKey_OfObject = (String)ralnetiaObjects.get(i);
				applicationObjectList.add(new DatabaseInfo(priKey_OfObject, null));
			}

			//REUSABLE
			// Build our kinder, gentler error message
			if (enumeratedListOfObjects.size() == 0) {
				methodErrors = (ArrayList)PrimitivesHelper.getErrors(session);
				if (methodErrors.size() == 0) {
					methodErrors = new ArrayList();
					methodErrors.add(new CommandStatus("", "Info", 0));
				}
			}
			else {
				methodErrors = new ArrayList();
				// A non-empty list gets a fixed "getList" Info status.
				methodErrors.add(new CommandStatus("getList", "Info", 0));
			}

			//REUSABLE
			RalnetiaDbList aXmlExportable = new RalnetiaDbList();
			// Every command in this class hands its reply to the caller as XML stored under
			// "theResult" in request scope.
			storeService.set(serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", aXmlExportable.exportXml(applicationObjectList, methodErrors));

			return true;
		}
		catch (MessageException me) {
			//REUSABLE
			System.out.println("Caught message exception: " + me.toString());
		}
		catch (Exception e) {
			System.err.println("Unable to import XML:EssserverList " + e.getMessage());
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns the list of database names of an application
	 *   transaction: Synchronous
	 *   inparameters: servername, appname
	 *   returns: the list of database names, or null on a message exception
	 *   followup calls:  none.
	 */
	public List getList (StoreService storeService, ServiceContext serviceContext, String servername, String appname) {
		try {

			//REUSABLE
			EssSession session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",
																	   servername,
																	   storeService,
																	   serviceContext);

			DatabaseLogic logic = new DatabaseLogic();

			// ------------------------------------
			// Execute Method and push back result
			// ------------------------------------
			List enumeratedListOfObjects = logic.getList(session,
											appname);

			// May be empty; null is returned instead when a MessageException occurs.
			return enumeratedListOfObjects;
		}
		catch (MessageException me) {
			System.out.println("Caught message exception: " + me.toString());
			return null;
		}
	}

	/**
	 * Creates a db, allow user to set if it's a currency or not
	 *   transaction: Synchronous
	 *   inparameters: appname, dbname, currencydb, servername
	 *   returns: getError
	 *   followup calls:  none.
	 *
	 * @param CommandEvent theCommand
	 *     
	 * @return the boolean true if successful.
	 */
	public boolean create(CommandEvent theCommand) {

		ArrayList ralnetiaMessageElements = null;
		ServiceContext serviceContext   = null;
		String        servername        = null;
		String        appname           = null;
		String        dbname            = null;
		String        currencydb        = null;
		boolean       currencyFlag      = false;

		// Only do this once
		RalnetiaMessageList messageList = new RalnetiaMessageList();

		try {

			// ----------
			// Setup
			// ----------
			serviceContext = theCommand.getServiceContext();
			appname        = (String)theCommand.getRawParameter("appname");
			servername     = (String)theCommand.getRawParameter("servername");
			dbname         = (String)theCommand.getRawParameter("dbname");
			currencydb     = (String)theCommand.getRawParameter("currencydb");
			// Only the exact, case-sensitive string "true" marks the new database as a currency
			// database.
			if (currencydb != null && currencydb.equals("true")) {
				currencyFlag = true;
			}

			//REUSABLE: import that sucker!
			EssSession session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", servername, storeService, serviceContext);
			DatabaseLogic logic = new DatabaseLogic();

			// ----------------------------------------------
			// Method Execution
			// ----------------------------------------------
			// Clear any previous Ralnetia messages queued up in the RalnetiaSession object
			PrimitivesHelper.clearErrors(session);

			// ----------------------
			// Execute the method
			// ----------------------
			if(!logic.create(session,
											appname, dbname, currencyFlag)) {
				// Get Ralnetia messages
				ralnetiaMessageElements = (ArrayList)PrimitivesHelper.getErrors(session);
			}
			else {
				ralnetiaMessageElements = new ArrayList();
				// Success reports the fixed text "getList" with code 0.
				ralnetiaMessageElements.add(new CommandStatus("getList", "Info", 0));
			}

			// ----------------------------------------------
			// Return Ralnetia messages
			// ----------------------------------------------
			//REUSABLE: It would be nice if this could go away...
			// Export (and store) the messages in the theResult store of the context
			storeService.set(serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", messageList.exportXml(ralnetiaMessageElements));
			return true;
		}
		catch (MessageException me) {
			//REUSABLE:
			// MessageException: these are handled...everything else is an error!
			System.out.println("Caught message exception: " + me.toString());
			return false;
		} catch (Exception e) {
			//REUSABLE
			System.err.println("Unable to import XML:DbCreate " + e.getMessage());
			return false;
		}
	}

	/**
	 * Copies a database and its files to a destination application and database
	 *   transaction: [Synchronous|Asynchronous]
	 *   inparameters: destappname, destdbname, destservername, srcservername,
	 *                 srcappname, srcdbname, calcscripts, loadRules, eqdfiles,
	 *                 variables, reportscripts, memberselectionfiles, filters,
	 *                 securities, partitions, backgroundprocess, copyCurrencydb, currencydb
	 *   returns: getError
	 *   followup calls: none
	 *
	 * @param CommandEvent theCommand
	 *     
	 * @return the boolean true if successful.
	 */
	public boolean copy(CommandEvent theCommand) {

		RalnetiaMessageList messageList = null;
		ArrayList ralnetiaMessageElements = null;
		ServiceContext serviceContext = null;
		String   destappname   = null;
		String   destdbname    = null;
		String   destservername = null;
		String   srcservername = null;
		String   srcappname    = null;
		String   srcdbname     = null;

		// parms
		DatabaseCopyFiles params = new DatabaseCopyFiles();
		boolean copyCurrencyDbBool = false;
		String backgroundProcess = null;
		String currencyDb = null;
		String copyCurrencyDb = null;

		// ----------------------------
		// Set up
		// ----------------------------
		serviceContext = theCommand.getServiceContext();
		destappname    = (String)theCommand.getRawParameter("destappname");
		destdbname     = (String)theCommand.getRawParameter("destdbname");
		destservername = (String)theCommand.getRawParameter("destservername");
		srcservername  = (String)theCommand.getRawParameter("srcservername");
		srcappname     = (String)theCommand.getRawParameter("srcappname");
		srcdbname      = (String)theCommand.getRawParameter("srcdbname");
		params.setCalcScripts((String)theCommand.getRawParameter("calcscripts"));
		params.setLoadRules((String)theCommand.getRawParameter("loadRules"));
		params.setEqdFiles((String)theCommand.getRawParameter("eqdfiles"));
		params.setVariables((String)theCommand.getRawParameter("variables"));
		params.setRepScripts((String)theCommand.getRawParameter("reportscripts"));
		params.setMemberSelectionFiles((String)theCommand.getRawParameter("memberselectionfiles"));
		params.setFilters((String)theCommand.getRawParameter("filters"));
		params.setSecurities((String)theCommand.getRawParameter("securities"));
		params.setPartition((String)theCommand.getRawParameter("partitions"));
		backgroundProcess = (String)theCommand.getRawParameter("backgroundprocess");
		copyCurrencyDb = (String)theCommand.getRawParameter("copyCurrencydb");
		if (copyCurrencyDb.equalsIgnoreCase("true"))
			copyCurrencyDbBool = true;
		if (theCommand.getRawParameter("currencydb") != null)
			currencyDb = (String)theCommand.getRawParameter("currencydb");

		try {

			// ----------------------------------------------
			// Method Execution
			// ----------------------------------------------
			//REUSABLE: import that sucker!
			EssSession srcSession = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", srcservername, storeService, serviceContext);
			EssSession tgtSession = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", destservername, storeService, serviceContext);

			DatabaseLogic logic = new DatabaseLogic();

			// Only the exact string "true" runs the copy in the background; null or any other
			// value, including "TRUE", runs it synchronously in this request.
			if (backgroundProcess != null && backgroundProcess.equals("true")) {

				// Background work gets its own session copies, not the request's sessions, and is
				// handed to the work scheduler under the requesting user's name.
				EssSession sessionCopySrc = FireAndForgetCommandListener.sessionCopy(srcSession);
				EssSession sessionCopyDest;
				// When both servers resolve to the same session object, one session copy is shared
				// by both ends of the background copy instead of copying the session twice.
				if (srcSession == tgtSession) {
					sessionCopyDest = sessionCopySrc;
				}
				else {
					sessionCopyDest = FireAndForgetCommandListener.sessionCopy(tgtSession);
				}

				WorkScheduler workScheduler = AppManServlet.getWorkScheduler();
				ralnetiaMessageElements = new ArrayList();
				String workName;

				// When a currency database is named and requested, it is copied first, under the
				// same name on both sides, with the currency flag false and no currency name so
				// that this copy does not itself pull in another currency database.
				if (copyCurrencyDbBool && (currencyDb != null && currencyDb.length()!=0)) {
					workName = workScheduler.fireAndForget(SessionManager.getUserName(storeService, serviceContext), "Copy Currency Database", logic,
											"copy", new Object[] {sessionCopyDest,
																  destappname,
																  currencyDb,
																  sessionCopySrc,
																  srcappname,
																  currencyDb,
																  params,
																  new Boolean(false),
																  null});
					// The returned key joins server, application and the scheduler's work name,
					// e.g. "srv1:Sample" followed by the work name; no ":" is inserted before the
					// work name.
					ralnetiaMessageElements.add(new CommandStatus(destservername + ":" + destappname + workName, "Info", 0));
				}

				// The main database copy is always scheduled, whether or not a currency copy was
				// scheduled just before it.
				workName = workScheduler.fireAndForget(SessionManager.getUserName(storeService, serviceContext), "Copy Database", logic,
										"copy", new Object[] {sessionCopyDest,
															  destappname,
															  destdbname,
															  sessionCopySrc,
															  srcappname,
															  srcdbname,
															  params,
															  new Boolean(
						copyCurrencyDbBool),
						currencyDb
				});
				ralnetiaMessageElements.add(new CommandStatus(
						destservername + ":" + destappname + workName,
						"Info", 0));
			} else {

				// Clear any previous Ralnetia messages queued up in the RalnetiaSession object
				PrimitivesHelper.clearErrors(tgtSession);

				// Execute method
				if (copyCurrencyDbBool && (currencyDb != null && currencyDb.length()!=0)) {
					// The currency copy's result does not stop the main copy below; both run in
					// order on the same target session.
					if(!logic.copy(tgtSession,
							destappname, currencyDb, srcSession,
							srcappname, currencyDb, params, new Boolean(false),
							null)) {
						ArrayList errs = (ArrayList)PrimitivesHelper.getErrors(tgtSession);
						errs.add(new CommandStatus(destservername + ":" + destappname + ":" + currencyDb, "Error", 1));
						ralnetiaMessageElements = errs;
					}
				}

				// Errors are cleared only once before both copies, so on failure the session's
				// messages may include those left by the currency copy as well as the main copy.
				if(!logic.copy(tgtSession,
						destappname, destdbname, srcSession,
						srcappname, srcdbname, params, new Boolean(copyCurrencyDbBool),
						currencyDb)) {
					// Get Ralnetia messages
					ralnetiaMessageElements = (ArrayList)PrimitivesHelper.getErrors(tgtSession);
					// An "Error" entry with code 1 naming server:app:db is appended after the
					// server messages so the client can tell which database failed.
					ralnetiaMessageElements.add(new CommandStatus(destservername + ":" + destappname + ":" + destdbname, "Error", 1));
				}
				else {
					if (ralnetiaMessageElements == null)
						ralnetiaMessageElements = new ArrayList();
					// The copy's own status goes first: the console reads the first status as the
					// outcome of the copy, and shows the currency errors after it.
					ralnetiaMessageElements.add(0, new CommandStatus(destservername + ":" + destappname + ":" + destdbname, "Info", 0));
				}
			}

			// ----------------------------------------------
			// Return Ralnetia messages
			// ----------------------------------------------
			// Export (and store) the messages in the theResult store of the context
			messageList = new RalnetiaMessageList();
			storeService.set(serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", messageList.exportXml(ralnetiaMessageElements));

			return true;
		}
		catch (MessageException me) {
			//REUSABLE:
			// MessageException: these are handled...everything else is an error!
			System.out.println("Caught message exception: " + me.toString());
			return false;
		}
		catch (Exception e) {
			//REUSABLE
			System.err.println("Unable to import XML:DbCopy " + e.getMessage());
			return false;
		}
	}

	/**
	 * This method will delete a database
	 *   transaction: Synchronous
	 *   inparameters: appname, dbname, servername
	 *   returns: getError
	 *   followup calls:  none.
	 *
	 * @param CommandEvent theCommand
	 *     
	 * @return the boolean true if successful.
	 */
	public boolean delete(CommandEvent theCommand) {

		ServiceContext serviceContext    = null;
		String servername         = null;
		String appname            = null;
		String dbname             = null;

		RalnetiaMessageList messageList = new RalnetiaMessageList();

		try {

			// ----------------------------
			// Set up
			// ----------------------------
			serviceContext = theCommand.getServiceContext();
			dbname  = (String)theCommand.getRawParameter("dbname");
			appname = (String)theCommand.getRawParameter("appname");
			servername = (String)theCommand.getRawParameter("servername");

			//REUSABLE
			EssSession session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", servername, storeService, serviceContext);
			DatabaseLogic logic = new DatabaseLogic();

			// -----------------------
			// Method Execution
			// ----------------------
			// Clear any previous Ralnetia messages queued up in the RalnetiaSession object
			PrimitivesHelper.clearErrors(session);

			GenericXmlObject mgd = new GenericXmlObject();
			List lockedObjs = null;
			NamedObjectLogic nLogic = new NamedObjectLogic();
			// Execute logic
			lockedObjs = nLogic.getLockedObjects(session, appname, dbname);
			// Any locked object in the database blocks the delete; the reply carries an
			// "ObjectLocked" error with code 1 followed by each locked object.
			if (!lockedObjs.isEmpty()) {
				mgd.addMessage(new CommandStatus("ObjectLocked", "Error", 1));
				for (int i = 0; i < lockedObjs.size(); i++) {
					mgd.add(lockedObjs.get(i));
				}
			}
			else if(!logic.delete(storeService, serviceContext, session, appname, dbname)) {
				// Get Ralnetia messages
				ArrayList errs = (ArrayList)PrimitivesHelper.getErrors(session);
				mgd.addMessages(errs);
			}
			else {
				mgd.addMessage(new CommandStatus("", "Info", 0));
			}
			storeService.set(serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", mgd.exportXml());

			return true;
		}
		catch (MessageException me) {
			//REUSABLE:
			// MessageException: these are handled...everything else is an error!
			System.out.println("Caught message exception: " + me.toString());
			return false;
		}
		catch (Exception e) {
			System.err.println("Unable to import XML:DbDelete " + e.getMessage());
			return false;
		}
	}

	/**
	 * Renames database
	 *   transaction: Synchronous
	 *   inparameters: olddbname, oldappname, servername, newdbname
	 *   returns: getError
	 *   followup calls:  none
	 *
	 * @param CommandEvent theCommand
	 *     
	 * @return the boolean true if successful.
	 */
	public boolean rename(CommandEvent theCommand) {

		ServiceContext serviceContext = null;
		String servername = null;
		String olddbname  = null;
		String oldappname = null;
		String newdbname  = null;

		RalnetiaMessageList messageList = new RalnetiaMessageList();

		try {

			// ----------------------------
			// Set up
			// ----------------------------
			serviceContext = theCommand.getServiceContext();
			olddbname  = (String)theCommand.getRawParameter("olddbname");
			oldappname = (String)theCommand.getRawParameter("oldappname");
			servername = (String)theCommand.getRawParameter("servername");
			newdbname  = (String)theCommand.getRawParameter("newdbname");

			//REUSABLE
			EssSession session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", servername, storeService, serviceContext);
			DatabaseLogic logic = new DatabaseLogic();

			// ----------------------------------------------
			// Method Execution
			// ----------------------------------------------
			// Clear any previous Ralnetia messages queued up in the RalnetiaSession object
			PrimitivesHelper.clearErrors(session);

			GenericXmlObject mgd = new GenericXmlObject();
			List lockedObjs = null;
			NamedObjectLogic nLogic = new NamedObjectLogic();
			// Execute logic
			lockedObjs = nLogic.getLockedObjects(session, oldappname, olddbname);
			// Any locked object blocks the rename, reported the same way as in delete.
			if (!lockedObjs.isEmpty()) {
				mgd.addMessage(new CommandStatus("ObjectLocked", "Error", 1));
				for (int i = 0; i < lockedObjs.size(); i++) {
					mgd.add(lockedObjs.get(i));
				}
			}
			else if(!logic.rename(session, oldappname, newdbname, olddbname)) {
				// Get Ralnetia messages
				ArrayList errs = (ArrayList)PrimitivesHelper.getErrors(session);
				mgd.addMessages(errs);
			}
			else {
				mgd.addMessage(new CommandStatus("", "Info", 0));
			}
			storeService.set(serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", mgd.exportXml());
			return true;
		}
		catch (MessageException me) {
			//REUSABLE:
			// MessageException: these are handled...everything else is an error!
			System.out.println("Caught message exception: " + me.toString());
			return false;
		}
		catch (Exception e) {
			System.err.println("Unable to import XML:DbRename " + e.getMessage());
			return false;
		}
	}

	/**
	 * Exports a database to a file.
	 *   transaction: Synchronous
	 *   inparameters: dbname, appname, servername, FileName, dataLevel, columnFormat
	 *   returns: getError
	 *   followup calls:  none
	 *
	 * @param CommandEvent theCommand
	 *     
	 * @return the boolean true if successful.
	 */
	public boolean export(CommandEvent theCommand) {

		RalnetiaMessageList messageList = new RalnetiaMessageList();
		ServiceContext serviceContext = null;
		String  dbname        = null;
		String  appname       = null;
		String  servername    = null;
		String  localFileName = null;
		String  dataLevel     = null;
		boolean formatColumns;

		// ----------------------------
		// Set up
		// ----------------------------
		serviceContext  = theCommand.getServiceContext();
		dbname          = (String)theCommand.getRawParameter("dbname");
		appname         = (String)theCommand.getRawParameter("appname");
		servername      = (String)theCommand.getRawParameter("servername");
		localFileName   = (String)theCommand.getRawParameter("FileName");
		dataLevel       = (String)theCommand.getRawParameter("dataLevel");
		formatColumns   = ((String)theCommand.getRawParameter("columnFormat")).compareToIgnoreCase("true") == 0;

		try {

			//REUSABLE
			EssSession session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", servername, storeService, serviceContext);
			DatabaseLogic logic = new DatabaseLogic();

			// ----------------------------------------------------
			// Method Execution
			// ----------------------------------------------------
			// Clear any previous Ralnetia messages queued up in the RalnetiaSession object
			PrimitivesHelper.clearErrors(session);
			GenericXmlObject mgd = new GenericXmlObject();
			// Execute logic
			if(!logic.export(session,appname,dbname,localFileName,dataLevel,formatColumns)) {
				// Get Ralnetia messages
				ArrayList errs = (ArrayList)PrimitivesHelper.getErrors(session);
				mgd.addMessages(errs);
			}
			else {
				mgd.addMessage(new CommandStatus("", "Info", 0));
			}
			storeService.set(serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", mgd.exportXml());
			return true;
		}
		catch (MessageException me) {
			//REUSABLE:
			// MessageException: these are handled...everything else is an error!
			System.out.println("Caught message exception: " + me.toString());
			return false;
		}
		catch (Exception e) {
			System.err.println("Unable to import XML:DbExport " + e.getMessage());
			return false;
		}
	}

	/**
	 * Start a database
	 *   transaction: Synchronous
	 *   inparameters: dbname, appname, servername
	 *   returns: getError
	 *   followup calls: none
	 *
	 * @param CommandEvent theCommand
	 *     
	 * @return the boolean true if successful.
	 */
	public boolean start(CommandEvent theCommand) {

		ArrayList ralnetiaMessageElements = null;
		ServiceContext serviceContext  = null;
		String servername        = null;
		String appname           = null;
		String dbname            = null;

		RalnetiaMessageList messageList = new RalnetiaMessageList();

		try {

			// ----------------------------
			// Set up
			// ----------------------------
			serviceContext = theCommand.getServiceContext();
			dbname         = (String)theCommand.getRawParameter("dbname");
			appname        = (String)theCommand.getRawParameter("appname");
			servername     = (String)theCommand.getRawParameter("servername");

			//REUSABLE
			EssSession session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", servername, storeService, serviceContext);
			DatabaseLogic logic = new DatabaseLogic();

			// ---------------------------------------------------
			// Method Execution
			// ---------------------------------------------------
			// Clear any previous Ralnetia messages queued up in the RalnetiaSession object
			PrimitivesHelper.clearErrors(session);

			// Execute logic
			if(!logic.start(session,appname, dbname)) {
				// Get Ralnetia messages
				ralnetiaMessageElements = (ArrayList)PrimitivesHelper.getErrors(session);
			}
			else {
				ralnetiaMessageElements = new ArrayList();
				ralnetiaMessageElements.add(new CommandStatus("", "Info", 0));
			}
			// Export (and store) the messages in the theResult store of the context
			storeService.set(serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", messageList.exportXml(ralnetiaMessageElements));
			return true;
		}
		catch (MessageException me) {
			//REUSABLE:
			// MessageException: these are handled...everything else is an error!
			System.out.println("Caught message exception: " + me.toString());
			return false;
		}
		catch (Exception e) {
			System.err.println("Unable to import XML:DbStart " + e.getMessage());
			return false;
		}
	}

	/**
	 * Stop a db
	 *   transaction: Synchronous
	 *   inparameters: dbname, appname, servername
	 *   returns: getError
	 *   followup calls: none
	 *
	 * @param CommandEvent theCommand
	 *     
	 * @return the boolean true if successful.
	 */
	public boolean stop(CommandEvent theCommand) {

		ArrayList  methodErrors = null;
		ServiceContext serviceContext = null;
		String  dbname         = null;
		String  appname        = null;
		String  servername     = null;

		RalnetiaMessageList messageList = new RalnetiaMessageList();

		try {

			// ----------------------------
			// Setting up our thang.
			// ----------------------------
			serviceContext = theCommand.getServiceContext();
			dbname     = (String)theCommand.getRawParameter("dbname");
			appname    = (String)theCommand.getRawParameter("appname");
			servername = (String)theCommand.getRawParameter("servername");

			EssSession session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",
																 servername,
																 storeService,
																 serviceContext);

			DatabaseLogic logic = new DatabaseLogic();

			// Clear any previous Ralnetia messages queued up in the RalnetiaSession object
			PrimitivesHelper.clearErrors(session);

			if(!logic.stop(session,appname,dbname)) {
				methodErrors = (ArrayList)PrimitivesHelper.getErrors(session);
			}
			else {
				methodErrors = new ArrayList();
				methodErrors.add(new CommandStatus("", "Info", 0));
			}
			// Export (and store) the messages in the theResult store of the context
			storeService.set(serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", messageList.exportXml(methodErrors));
			return true;
		}
		catch (MessageException me) {
			//REUSABLE
			System.out.println("Caught message exception: " + me.toString());
			return false;
		}
		catch (Exception e) {
			System.err.println("Unable to import XML:DbStop " + e.getMessage());
			return false;
		}
	}

	/**
	 * start all the db's
	 *   inparameters: appname, servername
	 *   returns: nothing
	 *   followup calls: none
	 *
	 * @param CommandEvent theCommand
	 *     
	 * @return the boolean true if successful.
	 */
	public boolean startAllDbs(CommandEvent theCommand) {

		ArrayList methodErrors = new ArrayList();
		List listWithDbNames  = null;
		ServiceContext serviceContext = null;
		String  servername     = null;
		String  appname        = null;
		boolean retVal = true;
		RalnetiaMessageList messageList  = new RalnetiaMessageList();

		// ----------------------------
		// Setting up our thang.
		// ----------------------------
		serviceContext = theCommand.getServiceContext();
		servername = (String)theCommand.getRawParameter("servername");
		appname    = (String)theCommand.getRawParameter("appname");

		listWithDbNames = this.getList(storeService, serviceContext, servername, appname);
		// getList returns null after a MessageException; null or empty ends the call with false
		// and stores no result.
		if(listWithDbNames == null || listWithDbNames.size() == 0) {
			System.out.println("list is null or empty");
			return false;
		}

		try {
			EssSession session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", servername, storeService, serviceContext);
			DatabaseLogic logic = new DatabaseLogic();

			// ---------------------
			// execute
			// ---------------------
			for (int i = 0; i < listWithDbNames.size(); i++) {
				// Errors are cleared before each database so each failure adds only that
				// database's messages.
				PrimitivesHelper.clearErrors(session);
				// Execute logic
				if(!logic.start(session, appname,(String)listWithDbNames.get(i))) {
					// Get Ralnetia messages
					methodErrors.addAll(PrimitivesHelper.getErrors(session));
				}
				else {
					// On success the database name itself is the message text, so the client sees
					// one entry per database.
					methodErrors.add(new CommandStatus ( (String)listWithDbNames.get(i)
													   , "Info"
													   , 0
													   )
									);
				}
			}

			// Export (and store) the messages in the theResult store of the context
			storeService.set(serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", messageList.exportXml(methodErrors));
			// retVal is never changed, so the method returns true even when some starts failed;
			// the failures appear only in the stored messages.
			return retVal;
		}
		catch (MessageException me) {
			//REUSABLE
			System.out.println("Caught message exception: " + me.toString());
			return false;
		}
		catch (Exception e) {
			System.err.println("Unable to import XML:startAllDbs " + e.getMessage());
			return false;
		}
	}

	/**
	 * stop all the db's
	 *   inparameters: appname, servername
	 *   returns: nothing
	 *   followup calls: none
	 *
	 * @param CommandEvent theCommand
	 *     
	 * @return the boolean true if successful.
	 */
	public boolean stopAllDbs(CommandEvent theCommand) {
		ArrayList methodErrors = new ArrayList();
		List listWithDbNames  = null;
		ServiceContext serviceContext = null;
		String  servername     = null;
		String  appname        = null;
		boolean retVal = true;
		RalnetiaMessageList messageList  = new RalnetiaMessageList();

		// ----------------------------
		// Setting up our thang.
		// ----------------------------
		serviceContext = theCommand.getServiceContext();
		servername = (String)theCommand.getRawParameter("servername");
		appname    = (String)theCommand.getRawParameter("appname");

		listWithDbNames = this.getList(storeService, serviceContext, servername, appname);
		if(listWithDbNames == null || listWithDbNames.size() == 0) {
			System.out.println("list is null or empty");
			return false;
		}

		try {
			EssSession session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", servername, storeService, serviceContext);
			DatabaseLogic logic = new DatabaseLogic();
			// ---------------------
			// execute
			// ---------------------
			for (int i = 0; i < listWithDbNames.size(); i++) {
				PrimitivesHelper.clearErrors(session);
				// Execute logic
				if(!logic.stop(session, appname,(String)listWithDbNames.get(i))) {
					// Get Ralnetia messages
					methodErrors.addAll(PrimitivesHelper.getErrors(session));
				}
				else {
					methodErrors.add(new CommandStatus ( (String)listWithDbNames.get(i)
													   , "Info"
													   , 0
													   )
									);
				}
			}

			// Export (and store) the messages in the theResult store of the context
			storeService.set(serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", messageList.exportXml(methodErrors));
			// retVal is never changed, so per-database stop failures show only in the stored
			// messages.
			return retVal;
		}
		catch (MessageException me) {
			//REUSABLE
			System.out.println("Caught message exception: " + me.toString());
			return false;
		}
		catch (Exception e) {
			System.err.println("Unable to import XML:stopAllDbs " + e.getMessage());
			return false;
		}
	}

	/**
	 * Delete all db's
	 *   inparameters: appname, servername
	 *   returns: nothing
	 *   followup calls: none
	 *
	 * @param CommandEvent theCommand
	 *     
	 * @return the boolean true if successful.
	 */
	public boolean deleteAllDbs(CommandEvent theCommand) {

		RalnetiaMessageList mgr = new RalnetiaMessageList();
		List   dbNamesList      = new ArrayList();
		String servername         = null;
		String appname            = null;
		ServiceContext serviceContext = null;

		try {

			// ----------------------------
			// Setting up our thang.
			// ----------------------------
			serviceContext  = theCommand.getServiceContext();
			servername = (String)theCommand.getRawParameter("servername");
			appname    = (String)theCommand.getRawParameter("appname");

			EssSession session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", servername, storeService, serviceContext);

			DatabaseLogic logic = new DatabaseLogic();

			// The list is cast to ArrayList because entries are removed and re-added below for
			// reordering.
			dbNamesList = (ArrayList)logic.getList(session, appname);
			// clear any previous ralnetia messages queued up in the essbasesession object
			PrimitivesHelper.clearErrors(session);

			NamedObjectLogic nLogic = new NamedObjectLogic();
			List lockedObjs = new ArrayList();
			List subLockedObjs = null;
			// Execute logic
			for (int i = 0; i < dbNamesList.size(); i++) {
				subLockedObjs = nLogic.getLockedObjects(session, appname, dbNamesList.get(i).toString());
				for (int j = 0; j < subLockedObjs.size(); j++) {
					lockedObjs.add(subLockedObjs.get(j));
				}
			}

			GenericXmlObject mgd;
			mgd = new GenericXmlObject();
			ArrayList currencyDbNames = new ArrayList();
			if (lockedObjs.isEmpty()) {

				DatabaseProperties dbProp;
				for (int i = 0; i < dbNamesList.size(); i++) {
					dbProp = DatabasePrimitives.getPropertiesCurrency(session, appname, (String)dbNamesList.get(i));
					// Currency names that are null or blank after trimming are ignored, so only
					// real currency databases are moved.
					if (dbProp != null && dbProp.getCurrencyDbName() != null && !((dbProp.getCurrencyDbName()).trim().equalsIgnoreCase("")))
						currencyDbNames.add(dbProp.getCurrencyDbName());
				}

				// move the currency dbs to the end of the list so they are deleted last
				for (int i = 0; i < currencyDbNames.size(); i++) {
					// remove(Object) drops only the first matching entry, and a name not in the
					// list is left alone.
					dbNamesList.remove(currencyDbNames.get(i));
				}

				// Currency databases go to the end so they are deleted after the databases that
				// use them, e.g. [C, A, B] with A using C becomes [A, B, C].
				dbNamesList.addAll(dbNamesList.size(), currencyDbNames);

				for (int i = 0; i < dbNamesList.size(); i++) {
					// A failed delete does not stop the loop; its messages are added and the next
					// database is tried.
					if(!logic.delete(storeService, serviceContext, session, appname, dbNamesList.get(i).toString())) {
						// Get Ralnetia messages
						mgd.addMessages(PrimitivesHelper.getErrors(session));
					}
					else {
						mgd.addMessage(new CommandStatus(dbNamesList.get(i).toString(), "Info", 0));
					}
				}
			}
			else {
				mgd.addMessage(new CommandStatus("ObjectLocked", "Error", 1));
				for (int i = 0; i < lockedObjs.size(); i++) {
					mgd.add(lockedObjs.get(i));
				}
			}

			storeService.set(serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", mgd.exportXml());
			return true;
		}
		catch (MessageException me) {
			//REUSABLE
			System.err.println("Caught message exception in DatabaseCommandListener: " + me.toString());
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns the disk volumes of the server.
	 *   transaction: Synchronous
	 *   inparameters: servername
	 *   returns: the list of disk volumes
	 *   followup calls:  none.
	 *
	 * @param CommandEvent theCommand
	 *     
	 * @return always true; failures are only logged.
	 */
	public boolean getSystemDiskVolumes(CommandEvent theCommand) {

		ArrayList ralnetiaMessageElements = null;
		List enumeratedListOfObjects = null;
		ServiceContext serviceContext = null;
		String servername = null;

		try {

			// ----------------------------
			// Setting up our thang.
			// ----------------------------

			serviceContext = theCommand.getServiceContext();

			// Extract Parameter Values.
			servername = (String)theCommand.getRawParameter("servername");

			//REUSABLE: import the session and log class
			EssSession session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", servername, storeService, serviceContext);
			DatabaseLogic logic = new DatabaseLogic();

			// ----------------------------
			// Clear Messages
			// ----------------------------
			PrimitivesHelper.clearErrors(session);

			enumeratedListOfObjects = logic.getSystemDiskVolumes(session);

			// A null or empty volume list falls back to the session's messages, or to a neutral
			// Info entry when there are none.
			if (enumeratedListOfObjects == null || enumeratedListOfObjects.size() == 0) {
				ralnetiaMessageElements = (ArrayList)PrimitivesHelper.getErrors(session);
				if (ralnetiaMessageElements.size() == 0) {
					ralnetiaMessageElements = new ArrayList();
					ralnetiaMessageElements.add(new CommandStatus("", "Info", 0));
				}
			}
			else {
				ralnetiaMessageElements = new ArrayList();
				ralnetiaMessageElements.add(new CommandStatus("", "Info", 0));
			}

			//REUSABLE
			RalnetiaNameList aXmlExportable = new RalnetiaNameList();
			storeService.set(serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", aXmlExportable.exportXml(enumeratedListOfObjects, ralnetiaMessageElements));
			return true;
		}
		catch (MessageException me) {
			//REUSABLE
			System.out.println("Caught message exception: " + me.toString());
		}
		catch (Exception e) {
			System.err.println("Unable to import XML:DiskVolumeList " + e.getMessage());
		}
		// true is returned even after an exception, so callers cannot tell failure from this
		// value.
		return true;
	}

	/**
	 * getting the data state of a cube
	 *   transaction: Synchronous
	 *   inparameters: servername, appname, dbname
	 *   returns: nothing
	 *   followup calls:  none.
	 *
	 * @param CommandEvent theCommand
	 *     
	 * @return always true; failures are only logged.
	 */
	public boolean getDataCalculationState(CommandEvent theCommand) {
		ArrayList  methodErrors = null;
		StringBuffer mgr;
		// ----------------------------
		// Setting up our thang.
		// ----------------------------

		ServiceContext serviceContext = null;
		String servername = null;
		String appname    = null;
		String dbname     = null;

		try {
			serviceContext = theCommand.getServiceContext();

			// Extract Parameter Values.
			servername = (String)theCommand.getRawParameter("servername");
			appname    = (String)theCommand.getRawParameter("appname");
			dbname     = (String)theCommand.getRawParameter("dbname");

			EssSession session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",
																 servername,
																 storeService,
																 serviceContext);

			DatabaseLogic logic = new DatabaseLogic();

			// ----------------------------
			// Execute
			// ----------------------------
			mgr = new StringBuffer();
			// The call fills mgr with text; the boolean only selects the status code, 0 for true
			// and 1 for false.
			boolean dataState = logic.getDataCalculationState(session, appname, dbname, mgr);
			// Build our kinder, gentler error message
			methodErrors = new ArrayList();

			RalnetiaMessageList aXmlExportable = new RalnetiaMessageList();

			if(dataState) {
				methodErrors.add(new CommandStatus(mgr.toString(), "dataState", 0));

			}
			else {
				methodErrors.add(new CommandStatus(mgr.toString(), "dataState", 1));
			}

			storeService.set(serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", aXmlExportable.exportXml(methodErrors));
			return true;
		}
		catch (MessageException me) {
			me.printStackTrace();
			System.out.println("Caught message exception: " + me.toString());
		}
		catch (Exception e) {
			System.err.println("Unable to export XML:DbGetDataCalcState" + e.getMessage());
			e.printStackTrace();
		}
		// true is returned even after an exception.
		return true;
	}

	/**
	 * Get Database Properties
	 *   transaction: Synchronous
	 *   inparameters: dbname, appname, servername, dbPropertiesSubset
	 *   returns: nothing
	 *   followup calls:  none.
	 *
	 * @param CommandEvent theCommand
	 *     
	 * @return the boolean true if successful.
	 */
	public boolean getProperties(CommandEvent theCommand) {

		ArrayList  methodErrors = null;
		ArrayList  messageList = null;
		ServiceContext serviceContext = null;
		String dbname = null;
		String appname= null;
		String servername = null;
		int    subset = -1;

		// ----------------------------
		// Setting up our thang.
		// ----------------------------
		serviceContext = theCommand.getServiceContext();

		// Extract Parameter Values.
		dbname     = (String)theCommand.getRawParameter("dbname");
		appname    = (String)theCommand.getRawParameter("appname");
		servername = (String)theCommand.getRawParameter("servername");
		// Without dbPropertiesSubset, subset stays -1 and the full property set is fetched.
		if (theCommand.getRawParameter("dbPropertiesSubset") != null)
			subset     = Integer.parseInt((String)theCommand.getRawParameter("dbPropertiesSubset"));

		try {
			//REUSABLE
			EssSession session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", servername, storeService, serviceContext);
			DatabaseLogic logic = new DatabaseLogic();
			// Clear any previous Ralnetia messages queued up in the RalnetiaSession object
			PrimitivesHelper.clearErrors(session);

			// ----------------------------
			// Execute
			// ----------------------------
			DatabaseProperties aProperties = null;
			if (subset < 0)
				aProperties = logic.getProperties(session, appname, dbname);
			else {
				aProperties = logic.getPropertiesSubset(session, appname, dbname, subset);
				// The subset number is recorded on the result so the exported XML states which
				// subset it holds.
				aProperties.setPropertiesSubset(subset);
			}

			// Messages are read after the fetch, so any server message is returned in place of the
			// Info status even when properties were fetched.
			messageList = (ArrayList)PrimitivesHelper.getErrors(session);
			if(messageList.size()!=0) {
				methodErrors = messageList;
			}
			else {
				methodErrors = new ArrayList();
				methodErrors.add(new CommandStatus("", "Info", 0));
			}

			ArrayList dbList = new ArrayList();
			dbList.add(new DatabaseInfo(dbname, aProperties));

			RalnetiaDbList aXmlExportableDbList = new RalnetiaDbList();
			storeService.set(serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", aXmlExportableDbList.exportXml(dbList, methodErrors));

			return true;
		}
		catch (Exception e) {
			System.err.println("Unable to export XML:DbGetProperties " + e.getMessage());
			return false;
		}
	}

	/**
	 * Sets the properties of a database.
	 *   transaction: Synchronous
	 *   inparameters: servername, appname, dbname, storageOnly, DbProperties_xml
	 *   returns: getError
	 *   followup calls:  none.
	 *
	 * @param CommandEvent theCommand
	 *     
	 * @return the boolean true if successful.
	 */
	public boolean setProperties(CommandEvent theCommand) {

		RalnetiaMessageList serverMessageList = null;
		ServiceContext serviceContext = null;
		String servername   = null;
		String appname      = null;
		String dbname       = null;
		boolean storageOnly = false;
		String storageOnlyParam           = null;

		// ----------------------------
		// Setting up our thang.
		// ----------------------------
		serviceContext = theCommand.getServiceContext();

		servername  = (String)theCommand.getRawParameter("servername");
		appname  = (String)theCommand.getRawParameter("appname");
		dbname   = (String)theCommand.getRawParameter("dbname");
		storageOnlyParam = (String)theCommand.getRawParameter("storageOnly");
		// Any case of "true" turns on storage-only; the parameter has to be present.
		if(storageOnlyParam.equalsIgnoreCase("true")) storageOnly = true;
		String dbPropertiesXml = (String)theCommand.getRawParameter("DbProperties_xml");

		try {

			EssSession session = (EssSession)SessionManager.getSession(  "com.ralnetia.eas.ralnetia.server.EssSession"
					, servername
					, storeService
					, serviceContext
			);

			//REUSABLE
			RalnetiaDbList importedGwtList = new RalnetiaDbList();
			importedGwtList.importXml(dbPropertiesXml);

			List dbInfos = importedGwtList.getDbInfoList();

			// Only the first DatabaseInfo in the imported XML is applied.
			DatabaseInfo theObjProps = (DatabaseInfo)dbInfos.get(0);

			DatabaseLogic logic = new DatabaseLogic();

			// Execute logic
			List retList = logic.setProperties(session, appname, dbname, storageOnly, theObjProps.getProperties());

			serverMessageList = new RalnetiaMessageList();

			// A null list from setProperties is treated as success and becomes a single Info
			// entry.
			if(retList == null) {
				retList = new ArrayList();
				retList.add(new CommandStatus("", "Info", 0));
			}
			storeService.set( serviceContext
					, DefaultScopeType.REQUEST_SCOPE
					, "theResult"
					, serverMessageList.exportXml((ArrayList)retList)
			);
			return true;
		}
		catch (Exception e) {
			System.err.println("Unable to import XML:DatabaseSetProperties " + e.getMessage());
			return false;
		}
	}

	/**
	 * Set default calculation for a database
	 *   transaction: Synchronous
	 *   inparameters: appname, dbname, servername, calccontents
	 *   returns: getError
	 *   followup calls:  none.
	 *
	 * @param CommandEvent theCommand
	 *     
	 * @return the boolean true if successful.
	 */
	public boolean setDefaultCalc(CommandEvent theCommand) {

		ArrayList  methodErrors = null;
		ServiceContext serviceContext = null;
		String servername  = null;
		String appname     = null;
		String dbname      = null;
		String calccontents = null;
		RalnetiaMessageList messageList = new RalnetiaMessageList();

		try {
			//REUSABLE
			serviceContext = theCommand.getServiceContext();			// -- Extract identifier.
			appname    = (String)theCommand.getRawParameter("appname");
			dbname     = (String)theCommand.getRawParameter("dbname");
			servername = (String)theCommand.getRawParameter("servername");
			calccontents = (String)theCommand.getRawParameter("calccontents");

			EssSession session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", servername, storeService, serviceContext);

			DatabaseLogic logic = new DatabaseLogic();

			// Clear any previous Ralnetia messages queued up in the RalnetiaSession object
			PrimitivesHelper.clearErrors(session);
			// Execute logic
			if (!logic.setDefaultCalc(session, appname, dbname, calccontents)) {
				methodErrors = (ArrayList)PrimitivesHelper.getErrors(session);
			}
			else {
				methodErrors = new ArrayList();
				methodErrors.add(new CommandStatus("", "Info", 0));
			}

			// Export (and store) the messages in the theResult store of the context
			storeService.set(serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", messageList.exportXml(methodErrors));
			return true;
		}
		catch (MessageException me) {
			System.out.println("Caught message exception: " + me.toString());
			return false;
		}
		catch (Exception e) {
			System.err.println("Unable to export XML:DbSetDefaultCalc " + e.getMessage());
			return false;
		}
	}

	/**
	 * sets default calc for a database from a file in calc dir
	 *   transaction: Synchronous
	 *   inparameters: dbname, appname, servername, calcscripts
	 *   returns: getError
	 *   followup calls:  none.
	 *
	 * @param CommandEvent theCommand
	 *     
	 * @return the boolean true if successful.
	 */
	public boolean setDefaultCalcFile(CommandEvent theCommand) {

		ArrayList methodErrors = null;
		ServiceContext serviceContext = null;
		String servername = null;
		String appname    = null;
		String dbname     = null;
		String calcScripts = null;
		RalnetiaMessageList messageList = new RalnetiaMessageList();

		try {
			// -- Extract identifier to look up the user who sent this message.
			serviceContext = theCommand.getServiceContext();

			// -- Extract name of server to which to connect.
			servername = (String)theCommand.getRawParameter("servername");

			// -- Extract application name.
			appname    = (String)theCommand.getRawParameter("appname");

			// -- Extract database name.
			dbname     = (String)theCommand.getRawParameter("dbname");

			calcScripts = (String)theCommand.getRawParameter("calcscripts");

			//REUSABLE
			EssSession session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", servername, storeService, serviceContext);
			DatabaseLogic logic = new DatabaseLogic();
			// Clear any previous Ralnetia messages queued up in the RalnetiaSession object
			PrimitivesHelper.clearErrors(session);

			// Execute logic
			if (!logic.setDefaultCalcFile(session, appname, dbname, calcScripts)) {

				// Get Ralnetia messages
				methodErrors = (ArrayList)PrimitivesHelper.getErrors(session);
			}
			else {
				methodErrors = new ArrayList();
				methodErrors.add(new CommandStatus("", "Info", 0));
			}
			// Export (and store) the messages in the theResult store of the context
			storeService.set(serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", messageList.exportXml(methodErrors));
			return true;
		}
		catch (MessageException me) {
			System.out.println("Caught message exception: " + me.toString());
			return false;
		}
		catch (Exception e) {
			System.err.println("Unable to export XML:DbSetDefaultCalcFile " + e.getMessage());
			return false;
		}

	}

	/**
	 * Gets the Default Calc from a database
	 *   transaction: Synchronous
	 *   inparameters: appname, dbname, servername
	 *   returns: calccontents
	 *   followup calls:  none.
	 *
	 * @param CommandEvent theCommand
	 *     
	 * @return the boolean true if successful.
	 */
	public boolean getDefaultCalc(CommandEvent theCommand) {

		RalnetiaMessageList messageList = null;
		ServiceContext serviceContext = null;
		String servername = null;
		String appname = null;
		String dbname = null;

		try {

			// ----------------------------
			// Setting up our thang.
			// ----------------------------

			//REUSABLE
			// -- Extract identifier to look up the user who sent this message.
			serviceContext = theCommand.getServiceContext();

			appname     = (String)theCommand.getRawParameter("appname");
			dbname      = (String)theCommand.getRawParameter("dbname");
			servername  = (String)theCommand.getRawParameter("servername");

			EssSession session = (EssSession)SessionManager.getSession(     "com.ralnetia.eas.ralnetia.server.EssSession"
																 , servername
																 , storeService
																 , serviceContext
													 );

			DatabaseLogic aLogic = new DatabaseLogic();
			// Clear any previous Ralnetia messages queued up in the RalnetiaSession object
			PrimitivesHelper.clearErrors(session);
			StringBuffer calcs = new StringBuffer();
			ArrayList methodErrors = null;
			messageList = new RalnetiaMessageList();

			if(!aLogic.getDefaultCalc(session, appname, dbname, calcs)) {
				// Get Ralnetia messages
				methodErrors = (ArrayList)PrimitivesHelper.getErrors(session);
			}
			else {
				methodErrors = new ArrayList();
				// On success the default calc text is carried as the message text of the Info
				// entry.
				methodErrors.add(new CommandStatus(calcs.toString(), "Info", 0));
			}
			// Export (and store) the messages in the theResult store of the context
			storeService.set(serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", messageList.exportXml(methodErrors));
			return true;
		}
		catch (Exception e) {
			System.err.println("Unable to export XML:DbGetDefaultCalc " + e.getMessage());
			return false;
		}
	}

	/**
	 * Sets the database note for the database
	 *   transaction: synchronous
	 *   inparameters: dbname, appname, servername, dbnote
	 *   returns: error message
	 *   followup calls:  none.
	 *
	 * @param CommandEvent theCommand
	 *     
	 * @return the boolean true if successful.
	 */
	public boolean setDatabaseNote(CommandEvent theCommand) {

		ArrayList  methodErrors     = null;
		ServiceContext serviceContext = null;
		String servername = null;
		String appname    = null;
		String dbname     = null;
		String dbnote     = null;

		RalnetiaMessageList messageList = new RalnetiaMessageList();

		try {

			// ----------------------------
			// Setting up our thang.
			// ----------------------------
			//REUSABLE
			// -- Extract identifier to look up the user who sent this message.
			serviceContext = theCommand.getServiceContext();

			// -- Extract name of server to which to connect.
			servername = (String)theCommand.getRawParameter("servername");

			// -- Extract application name.
			appname    = (String)theCommand.getRawParameter("appname");

			// -- Extract database name.
			dbname     = (String)theCommand.getRawParameter("dbname");

			dbnote     = (String)theCommand.getRawParameter("dbnote");

			EssSession session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", servername, storeService, serviceContext);

			DatabaseLogic logic = new DatabaseLogic();
			// Clear any previous Ralnetia messages queued up in the RalnetiaSession object
			PrimitivesHelper.clearErrors(session);
			// Execute logic
			if(!logic.setDatabaseNote(session, appname,dbname, dbnote)) {
				// Get Ralnetia messages
				methodErrors = (ArrayList)PrimitivesHelper.getErrors(session);
			}
			else {
				methodErrors = new ArrayList();
				methodErrors.add(new CommandStatus("", "Info", 0));
			}
			// Export (and store) the messages in the theResult store of the context
			storeService.set(serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", messageList.exportXml(methodErrors));
			return true;
		}
		catch (MessageException me) {
			System.out.println("Caught message exception: " + me.toString());
			return false;
		}
		catch (Exception e) {
			System.err.println("Unable to export XML:DbSetNote " + e.getMessage());
			return false;
		}
	}

	/**
	 * Gets the database note for the database
	 *   transaction: Synchronous
	 *   inparameters: dbname, appname, servername
	 *   returns: databasenote
	 *   followup calls:  none.
	 *
	 * @param CommandEvent theCommand
	 *     
	 * @return the boolean true if successful.
	 */
	public boolean getDatabaseNote(CommandEvent theCommand) {

		ArrayList methodErrors = null;
		ServiceContext serviceContext = null;
		String servername = null;
		String appname    = null;
		String dbname     = null;

		RalnetiaMessageList messageList = new RalnetiaMessageList();

		try {

			// ----------------------------
			// Setting up our thang.
			// ----------------------------

			// -- Extract identifier to look up the user who sent this message.
			serviceContext = theCommand.getServiceContext();

			// -- Extract name of server to which to connect.
			servername = (String)theCommand.getRawParameter("servername");

			// -- Extract application name.
			appname    = (String)theCommand.getRawParameter("appname");

			// -- Extract database name.
			dbname     = (String)theCommand.getRawParameter("dbname");

			EssSession session = (EssSession)SessionManager.getSession(     "com.ralnetia.eas.ralnetia.server.EssSession"
																 , servername
																 , storeService
																 , serviceContext
													 );

			DatabaseLogic logic = new DatabaseLogic();
			// Clear any previous Ralnetia messages queued up in the RalnetiaSession object
			PrimitivesHelper.clearErrors(session);

			StringBuffer databasenote = new StringBuffer();
			boolean Success = logic.getDatabaseNote(session,appname, dbname, databasenote);
			// Execute logic
			if(!Success) {
				// Get Ralnetia messages
				methodErrors = (ArrayList)PrimitivesHelper.getErrors(session);
			}
			else {
				methodErrors = new ArrayList();
				// On success the note text is carried as the message text of the Info entry.
				methodErrors.add(new CommandStatus(databasenote.toString(), "Info", 0));
			}

			// Export (and store) the messages in the theResult store of the context
			storeService.set(serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", messageList.exportXml(methodErrors));
			return true;
		}
		catch (Exception e) {
			System.err.println("Unable to export XML:DbGetNote " + e.getMessage());
			return false;
		}
	}

	/**
	 * Sets the database alias for the database
	 *   transaction: synchronous
	 *   inparameters: dbname, dbalias, appname, servername
	 *   returns: error message
	 *   followup calls:  none.
	 *
	 * @param CommandEvent theCommand
	 *     
	 * @return the boolean true if successful.
	 */
	public boolean setDatabaseAlias(CommandEvent theCommand) {

		ArrayList  methodErrors     = null;
		ServiceContext serviceContext = null;
		String servername = null;
		String appname    = null;
		String dbname     = null;
		String dbalias     = null;

		RalnetiaMessageList messageList = new RalnetiaMessageList();

		try {

			// ----------------------------
			// Setting up our thang.
			// ----------------------------
			//REUSABLE
			// -- Extract identifier to look up the user who sent this message.
			serviceContext = theCommand.getServiceContext();

			// -- Extract name of server to which to connect.
			servername = (String)theCommand.getRawParameter("servername");

			// -- Extract application name.
			appname    = (String)theCommand.getRawParameter("appname");

			// -- Extract database name.
			dbname     = (String)theCommand.getRawParameter("dbname");

			dbalias     = (String)theCommand.getRawParameter("dbalias");

			EssSession session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", servername, storeService, serviceContext);

			DatabaseLogic logic = new DatabaseLogic();
			// Clear any previous Ralnetia messages queued up in the RalnetiaSession object
			PrimitivesHelper.clearErrors(session);
			// Execute logic
			if(!logic.setDatabaseAlias(session, appname,dbname, dbalias)) {
				// Get Ralnetia messages
				methodErrors = (ArrayList)PrimitivesHelper.getErrors(session);
			}
			else {
				methodErrors = new ArrayList();
				methodErrors.add(new CommandStatus("", "Info", 0));
			}
			// Export (and store) the messages in the theResult store of the context
			storeService.set(serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", messageList.exportXml(methodErrors));
			return true;
		}
		catch (MessageException me) {
			System.out.println("Caught message exception: " + me.toString());
			return false;
		}
		catch (Exception e) {
			System.err.println("Unable to export XML:DbSetAlias " + e.getMessage());
			return false;
		}
	}

	/**
	 * Gets the list of database aliases for the database
	 *   transaction: Synchronous
	 *   inparameters: dbname, appname, servername
	 *   returns: the list of aliases
	 *   followup calls:  none.
	 *
	 * @param CommandEvent theCommand
	 *     
	 * @return the boolean true if successful.
	 */
	public boolean listDatabaseAliases(CommandEvent theCommand) {

		ArrayList methodErrors = null;
		ServiceContext serviceContext = null;
		String servername = null;
		String appname    = null;
		String dbname     = null;

		try {

			// ----------------------------
			// Setting up our thang.
			// ----------------------------

			// -- Extract identifier to look up the user who sent this message.
			serviceContext = theCommand.getServiceContext();

			// -- Extract name of server to which to connect.
			servername = (String)theCommand.getRawParameter("servername");

			// -- Extract application name.
			appname    = (String)theCommand.getRawParameter("appname");

			// -- Extract database name.
			dbname     = (String)theCommand.getRawParameter("dbname");

			EssSession session = (EssSession)SessionManager.getSession(     "com.ralnetia.eas.ralnetia.server.EssSession"
																 , servername
																 , storeService
																 , serviceContext
													 );

			DatabaseLogic logic = new DatabaseLogic();
			// Clear any previous Ralnetia messages queued up in the RalnetiaSession object
			PrimitivesHelper.clearErrors(session);

			// The alias list is filled by the call and exported even when the call fails.
			ArrayList aliasList = new ArrayList();
			boolean Success = logic.listDatabaseAliases(session,appname, dbname, aliasList);
			// Execute logic
			if(!Success) {
				// Get Ralnetia messages
				methodErrors = (ArrayList)PrimitivesHelper.getErrors(session);
			}
			else {
				methodErrors = new ArrayList();
				methodErrors.add(new CommandStatus("", "Info", 0));
			}

			// Export (and store) the aliases and messages in the theResult store of the context
			RalnetiaNameList aXmlExportable = new RalnetiaNameList();
			storeService.set(serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", aXmlExportable.exportXml(aliasList, methodErrors));
			return true;
		}
		catch (Exception e) {
			System.err.println("Unable to export XML:DbGetAlias " + e.getMessage());
			return false;
		}
	}

	/**
	 * Gets the database alias for the database
	 *   transaction: Synchronous
	 *   inparameters: dbname, appname, servername
	 *   returns: the database alias
	 *   followup calls:  none.
	 *
	 * @param CommandEvent theCommand
	 *     
	 * @return the boolean true if successful.
	 */
	public boolean getDatabaseAlias(CommandEvent theCommand) {

		ArrayList methodErrors = null;
		ServiceContext serviceContext = null;
		String servername = null;
		String appname    = null;
		String dbname     = null;

		try {

			// ----------------------------
			// Setting up our thang.
			// ----------------------------

			// -- Extract identifier to look up the user who sent this message.
			serviceContext = theCommand.getServiceContext();

			// -- Extract name of server to which to connect.
			servername = (String)theCommand.getRawParameter("servername");

			// -- Extract application name.
			appname    = (String)theCommand.getRawParameter("appname");

			// -- Extract database name.
			dbname     = (String)theCommand.getRawParameter("dbname");

			EssSession session = (EssSession)SessionManager.getSession(     "com.ralnetia.eas.ralnetia.server.EssSession"
																 , servername
																 , storeService
																 , serviceContext
													 );

			DatabaseLogic logic = new DatabaseLogic();
			// Clear any previous Ralnetia messages queued up in the RalnetiaSession object
			PrimitivesHelper.clearErrors(session);

			StringBuffer databasenote = new StringBuffer();
			boolean Success = logic.getDatabaseAlias(session,appname, dbname, databasenote);
			// Execute logic
			if(!Success) {
				// Get Ralnetia messages
				methodErrors = (ArrayList)PrimitivesHelper.getErrors(session);
			}
			else {
				methodErrors = new ArrayList();
				methodErrors.add(new CommandStatus("", "Info", 0));
			}

			// Export (and store) the alias and messages in the theResult store of the context
			ArrayList aliasList = new ArrayList();
			// A single entry is always exported, empty text when no alias was returned.
			aliasList.add(databasenote.toString());
			RalnetiaNameList aXmlExportable = new RalnetiaNameList();
			storeService.set(serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", aXmlExportable.exportXml(aliasList, methodErrors));
			return true;
		}
		catch (Exception e) {
			System.err.println("Unable to export XML:DbGetAlias " + e.getMessage());
			return false;
		}
	}

	/**
	 * Clears all data
	 *   transaction: Synchronous
	 *   inparameters: dbname, appname, servername
	 *   returns: getError
	 *   followup calls:  none.
	 *
	 * @param CommandEvent theCommand
	 *     
	 * @return the boolean true if successful.
	 */
	public boolean clearDatabase(CommandEvent theCommand) {

		ServiceContext serviceContext = null;
		String servername = null;
		String appname    = null;
		String dbname     = null;

		try {
			// ----------------------------
			// Setting up our thang.
			// ----------------------------
			serviceContext = theCommand.getServiceContext();			// -- Extract identifier.
			appname    = (String)theCommand.getRawParameter("appname");
			dbname     = (String)theCommand.getRawParameter("dbname");
			servername = (String)theCommand.getRawParameter("servername");

			EssSession session = (EssSession)SessionManager.getSession(  "com.ralnetia.eas.ralnetia.server.EssSession"
					, servername
					, storeService
					, serviceContext
			);

			DatabaseLogic aLogic = new DatabaseLogic();

			// Clear any previous Ralnetia messages queued up in the RalnetiaSession object
			PrimitivesHelper.clearErrors(session);

			ArrayList methodErrors = null;
			// Errors were cleared first so a failure reports only this call's messages.
			boolean Success = aLogic.clearDatabase(session, appname, dbname);

			if(!Success) {
				// Get Ralnetia messages
				methodErrors = (ArrayList)PrimitivesHelper.getErrors(session);
			}
			else {
				methodErrors = new ArrayList();
				methodErrors.add(new CommandStatus("", "Info", 0));
			}

			RalnetiaMessageList aXmlExportable = new RalnetiaMessageList();
			storeService.set(serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", aXmlExportable.exportXml(methodErrors));
			return true;
		}
		catch (Exception e) {
			System.err.println("Unable to export XML:DbClearData " + e.getMessage());
			return false;
		}
	}

	/**
	 * Clears upper-level data
	 *   transaction: Synchronous
	 *   inparameters: dbname, appname, servername
	 *   returns: getError
	 *   followup calls:  none.
	 *
	 * @param CommandEvent theCommand
	 *     
	 * @return the boolean true if successful.
	 */
	public boolean clearUpperLevel(CommandEvent theCommand) {

		ServiceContext serviceContext = null;
		String servername = null;
		String appname    = null;
		String dbname     = null;

		try {
			// ----------------------------
			// Setting up our thang.
			// ----------------------------
			serviceContext = theCommand.getServiceContext();			// -- Extract identifier.
			appname    = (String)theCommand.getRawParameter("appname");
			dbname     = (String)theCommand.getRawParameter("dbname");
			servername = (String)theCommand.getRawParameter("servername");

			EssSession session = (EssSession)SessionManager.getSession(  "com.ralnetia.eas.ralnetia.server.EssSession"
					, servername
					, storeService
					, serviceContext
			);

			DatabaseLogic aLogic = new DatabaseLogic();

			// Clear any previous Ralnetia messages queued up in the RalnetiaSession object
			PrimitivesHelper.clearErrors(session);

			ArrayList methodErrors = new ArrayList();
			boolean Success = aLogic.clearUpperLevel(session, appname, dbname);
			if(!Success) {
				// Get Ralnetia messages
				methodErrors = (ArrayList)PrimitivesHelper.getErrors(session);
			}
			else {
				methodErrors =new ArrayList();
				methodErrors.add(new CommandStatus("", "Info", 0));
			}

			RalnetiaMessageList aXmlExportable = new RalnetiaMessageList();
			storeService.set(serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", aXmlExportable.exportXml(methodErrors));
			return true;
		}
		catch (Exception e) {
			System.err.println("Unable to export XML:DbClearData " + e.getMessage());
			return false;
		}
	}

	/**
	 * Clears non-input data
	 *   transaction: Synchronous
	 *   inparameters: dbname, appname, servername
	 *   returns: getError
	 *   followup calls:  none.
	 *
	 * @param CommandEvent theCommand
	 *     
	 * @return the boolean true if successful.
	 */
	public boolean clearNonInput(CommandEvent theCommand) {

		ServiceContext serviceContext = null;
		String servername = null;
		String appname    = null;
		String dbname     = null;

		try {
			// ----------------------------
			// Setting up our thang.
			// ----------------------------
			serviceContext = theCommand.getServiceContext();			// -- Extract identifier.
			appname    = (String)theCommand.getRawParameter("appname");
			dbname     = (String)theCommand.getRawParameter("dbname");
			servername = (String)theCommand.getRawParameter("servername");

			EssSession session = (EssSession)SessionManager.getSession(  "com.ralnetia.eas.ralnetia.server.EssSession"
					, servername
					, storeService
					, serviceContext
			);

			DatabaseLogic aLogic = new DatabaseLogic();

			// Clear any previous Ralnetia messages queued up in the RalnetiaSession object
			PrimitivesHelper.clearErrors(session);

			ArrayList methodErrors = new ArrayList();
			boolean Success = aLogic.clearNonInput(session, appname, dbname);
			if(!Success) {
				// Get Ralnetia messages
				methodErrors = (ArrayList)PrimitivesHelper.getErrors(session);
			}
			else {
				methodErrors =new ArrayList();
				methodErrors.add(new CommandStatus("", "Info", 0));
			}

			RalnetiaMessageList aXmlExportable = new RalnetiaMessageList();
			storeService.set(serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", aXmlExportable.exportXml(methodErrors));
			return true;
		}
		catch (Exception e) {
			System.err.println("Unable to export XML:DbClearData " + e.getMessage());
			return false;
		}
	}

	/**
	 * gets currency database name
	 *   params: servername, appname, dbname
	 *   desc: Return currency database name of specified database
	 * @param CommandEvent theCommand
	 * @return the boolean true if successful.
	 */
	public boolean getCurrencyDatabase(CommandEvent theCommand) {

		ServiceContext serviceContext = null;
		String servername = null;
		String appname    = null;
		String dbname     = null;

		try {
			// ----------------------------
			// Setting up our thang.
			// ----------------------------
			serviceContext = theCommand.getServiceContext();			// -- Extract identifier.
			appname    = (String)theCommand.getRawParameter("appname");
			dbname     = (String)theCommand.getRawParameter("dbname");
			servername = (String)theCommand.getRawParameter("servername");

			EssSession session = (EssSession)SessionManager.getSession(  "com.ralnetia.eas.ralnetia.server.EssSession"
					, servername
					, storeService
					, serviceContext
			);

			DatabaseLogic aLogic = new DatabaseLogic();

			// Clear any previous Ralnetia messages queued up in the RalnetiaSession object
			PrimitivesHelper.clearErrors(session);

			String result = null;
			ArrayList methodErrors = null;
			result = aLogic.getCurrencyDb(session, appname, dbname);
			// A null currency name signals failure; on success the name is the Info message text.
			if(result == null) {
				// Get Ralnetia messages
				methodErrors = (ArrayList)PrimitivesHelper.getErrors(session);
			}
			else {
				methodErrors =new ArrayList();
				methodErrors.add(new CommandStatus(result, "Info", 0));
			}

			RalnetiaMessageList aXmlExportable = new RalnetiaMessageList();
			storeService.set(serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", aXmlExportable.exportXml(methodErrors));
			return true;
		}
		catch (Exception e) {
			System.err.println("Unable to export XML:DbGetCurrencyDb " + e.getMessage());
			return false;
		}
	}

	/**
	 * sets the database active
	 *   transaction: Synchronous
	 *   inparameters: servername, appname, dbname
	 *   returns: error
	 *   followup calls:  none
	 *
	 * @param CommandEvent theCommand
	 *     
	 * @return the boolean true if successful.
	 */
	public boolean setActive(CommandEvent theCommand) {

		RalnetiaMessageList messageList = null;
		ArrayList methodErrors = null;
		ServiceContext serviceContext = null;
		String  dbname        = null;
		String  appname       = null;
		String  servername    = null;

		messageList = new RalnetiaMessageList();

		try {

			// ----------------------------
			// Set up
			// ----------------------------
			serviceContext = theCommand.getServiceContext();
			dbname         = (String)theCommand.getRawParameter("dbname");
			appname        = (String)theCommand.getRawParameter("appname");
			servername     = (String)theCommand.getRawParameter("servername");

			//REUSABLE
			EssSession session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", servername, storeService, serviceContext);
			DatabaseLogic logic = new DatabaseLogic();

			// ----------------------------------------------------
			// Method Execution
			// ----------------------------------------------------
			// Clear any previous Ralnetia messages queued up in the RalnetiaSession object
			PrimitivesHelper.clearErrors(session);

			// Execute logic
			if(!logic.setActive(session,appname,dbname)) {
				// Get Ralnetia messages
				methodErrors = (ArrayList)PrimitivesHelper.getErrors(session);
			}
			else {
				methodErrors = new ArrayList();
				// Success reports the fixed text "setActive" with code 0.
				methodErrors.add(new CommandStatus("setActive", "Info", 0));
			}
			storeService.set(serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", messageList.exportXml(methodErrors));
			return true;
		}
		catch (MessageException me) {
			//REUSABLE:
			// MessageException: these are handled...everything else is an error!
			System.out.println("Caught message exception: " + me.toString());
			return false;
		}
		catch (Exception e) {
			System.err.println("Unable to import XML:DbSetActive " + e.getMessage());
			return false;
		}
	}



}
