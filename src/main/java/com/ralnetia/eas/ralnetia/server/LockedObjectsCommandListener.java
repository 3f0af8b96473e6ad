package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.ralnetia.api.jni.EssCoreJni;
import com.ralnetia.eas.ralnetia.xml.GenericXmlObject;
import com.ralnetia.eas.framework.server.application.DefaultScopeType;
import com.ralnetia.eas.framework.server.defs.ServiceContext;
import com.ralnetia.eas.framework.server.defs.event.CommandEvent;
import com.ralnetia.eas.net.xml.CommandStatus;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.server.AppManCommandListener;
import com.ralnetia.eas.server.SessionManager;
import com.ralnetia.eas.server.manager.EssJniManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Command listener for locked object commands.
 * 
 */
public class LockedObjectsCommandListener extends AppManCommandListener
{

	/**
	 * objs and objids are parallel arrays: the name at index i maps to the id at index i. Both
	 * must keep the same length and order.
	 */
	static String[]	objs	=
							{ 
		"outline",
		"calcscript",
		"report",
		"rules",
		"alias",
		"partition",
		"lro",
		"eqd"
							}
							;

	static int[]	objids	=
							{ 
		1, 2, 4, 8, 0x10, 0x100000, 0x8000000, 0x10000000
							}
							;

	/**
	 * Get list of the locked objects.
	 */
	public boolean getLockedObjects(CommandEvent event)
	{
		// The scope depends on which parameters are present. If dbname is present, only that
		// database is used. Otherwise appname gives that application. With neither, every
		// application on the server is scanned.
		ServiceContext context = event.getServiceContext();
		String essServerName = (String) event.getRawParameter("servername");
		String essAppName = (String) event.getRawParameter("appname");
		String essDBName = (String) event.getRawParameter("dbname");

		EssSession session = null;
		CommandStatus commandStatus = null;
		String errMsg = null;
		try
		{
			session = (EssSession) SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",
				essServerName, storeService, context);

			java.util.List lockedObjects = null;
			if (essDBName != null)
			{ // return the objects locked in the specified server, app and db
				lockedObjects = getDatabaseLockedObjects(session, essAppName, essDBName);
			}
			else if (essAppName != null)
			{ // return the objects locked in the specified server and app
				lockedObjects = getApplicationLockedObjects(session, essAppName);
			}
			else
			{ // return list of all locked objects in the server
				lockedObjects = getServerLockedObjects(session);
			}
			// An empty list still takes this branch and produces the ObjectLocked header with no
			// objects.
			if (lockedObjects != null)
			{
				// status "ObjectLocked" of type "Error" (1) heads the list of locked objects
				commandStatus = new CommandStatus("ObjectLocked", "Error", 1);
				GenericXmlObject result = new GenericXmlObject(); // contains either error
																	// message, or a list of
																	// lockedobjects
				result.addMessage(commandStatus);
				for (int i = 0; i < lockedObjects.size(); i++)
				{
					result.add(lockedObjects.get(i));
				}
				storeService
					.set(context, DefaultScopeType.REQUEST_SCOPE, "theResult", result.exportXml());
			}
			else
			// lookup failed: return the session errors
			{
				GenericXmlObject result = new GenericXmlObject(); // contains the error messages
				result.addMessages((ArrayList) PrimitivesHelper.getErrors(session));
				storeService
					.set(context, DefaultScopeType.REQUEST_SCOPE, "theResult", result.exportXml());
			}

		}
		catch (Exception e)
		{ // session lookup or result export failed
			// The exception is dropped without any logging, unlike in lockObject and unLockObject.
			return false;
		}
		return true;
	}

	/**
	 * unLock objects.
	 */
	public boolean unLockObject(CommandEvent event)
	{
		ServiceContext context = event.getServiceContext();
		// The return value is discarded. The native call below goes through EssCoreJni's static
		// method.
		EssJniManager.getEssCoreJni();
		String essServerName = (String) event.getRawParameter("servername");
		String essAppName = (String) event.getRawParameter("appname");
		String essDBName = (String) event.getRawParameter("dbname");
		String essObjName = (String) event.getRawParameter("objectname");
		String essObjType = (String) event.getRawParameter("ObjectType");
		// A type name not listed in objs maps to -1, which is passed to the native call unchanged.
		int essOType = getObjectType(essObjType);

		RalnetiaMessageList messageList = new RalnetiaMessageList();
		CommandStatus commandStatus = null;
		String errMsg = null;
		try
		{
			EssSession session = (EssSession) SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",
				essServerName, storeService, context);

			int status = EssCoreJni
				.unlockObject(session.getContextHandle(), essOType, essAppName, essDBName, essObjName);
			ArrayList messages;
			// Status 0 counts as success and gets a placeholder Info message. Any other status
			// reports the errors recorded on the session.
			if (status == 0)
			{
				messages = new ArrayList();
				messages.add(new CommandStatus("", "Info", 0));
			}
			else
				messages = (ArrayList) PrimitivesHelper.getErrors(session);
			String messageListXml = messageList.exportXml(messages).toString();
			storeService.set(context, DefaultScopeType.REQUEST_SCOPE, "theResult", messageListXml);
			return true;
		}
		catch (Exception e)
		{ // session lookup or result export failed
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Lock objects.
	 */
	public boolean lockObject(CommandEvent event)
	{
		ServiceContext context = event.getServiceContext();
		// This follows unLockObject step for step except for the native call.
		EssJniManager.getEssCoreJni();
		String essServerName = (String) event.getRawParameter("servername");
		String essAppName = (String) event.getRawParameter("appname");
		String essDBName = (String) event.getRawParameter("dbname");
		String essObjName = (String) event.getRawParameter("objectname");
		String essObjType = (String) event.getRawParameter("ObjectType");

		int essOType = getObjectType(essObjType);

		RalnetiaMessageList messageList = new RalnetiaMessageList();
		CommandStatus commandStatus = null;
		String errMsg = null;
		try
		{
			EssSession session = (EssSession) SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",
				essServerName, storeService, context);

			int status = EssCoreJni
				.lockObject(session.getContextHandle(), essOType, essAppName, essDBName, essObjName);
			ArrayList messages;
			if (status == 0)
			{
				messages = new ArrayList();
				messages.add(new CommandStatus("", "Info", 0));
			}
			else
				messages = (ArrayList) PrimitivesHelper.getErrors(session);
			String messageListXml = messageList.exportXml(messages).toString();
			storeService.set(context, DefaultScopeType.REQUEST_SCOPE, "theResult", messageListXml);
			return true;
		}
		catch (Exception e)
		{ // session lookup or result export failed
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Get list of objects locked in the specified database
	 */
	static java.util.List getDatabaseLockedObjects(EssSession session, String appName,
		String dbName)
	{
		NamedObjectLogic nol = new NamedObjectLogic();
		return nol.getLockedObjects(session, appName, dbName);
	}

	/**
	 * Get list of objects locked in all databases in the specified application
	 */
	static java.util.List getApplicationLockedObjects(EssSession session, String appName)
	{
		NamedObjectLogic nol = new NamedObjectLogic();
		ArrayList lockedObjects = new ArrayList();
		try
		{
			// A null database name requests the locks across all databases of the application.
			lockedObjects.addAll(nol.getLockedObjects(session, appName, null));
			return lockedObjects;
		}
		finally
		{
			// The finally block runs after the return value has been taken, so clearing the locals
			// does not affect the returned list.
			nol = null;
			lockedObjects = null;
		}
	}

	/**
	 * Get list of objects locked in a server
	 */
	static java.util.List getServerLockedObjects(EssSession session)
	{
		ApplicationLogic app = new ApplicationLogic();
		ArrayList dblist = null; // list of applications
		ArrayList lockedObjects = new ArrayList(); // list of locked objects
		try
		{ // iterates through all the applications
			// Each entry's toString is used as the application name.
			dblist = (ArrayList) app.getList(session);
			for (Iterator i = dblist.iterator(); i.hasNext();)
			{ // get objects locked in an application
				lockedObjects.addAll(getApplicationLockedObjects(session, i.next().toString()));
			}

			return lockedObjects;
		}
		finally
		{
			app = null;
			dblist = null;
			lockedObjects = null;
		}

	}

	/**
	 * Returns the objids entry for a case-insensitive match in objs, or -1 when nothing matches.
	 * For example, "Rules" gives 8.
	 */
	static int getObjectType(String name)
	{
		for (int i = 0; i < objs.length; i++)
		{
			if (name.equalsIgnoreCase(objs[i]))
			{
				return objids[i];
			}
		}
		return -1;
	}

}
