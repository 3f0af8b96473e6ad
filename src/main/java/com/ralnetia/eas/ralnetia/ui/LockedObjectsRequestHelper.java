/*
 * Queries and changes object locks on a server by sending named commands through EssCommandManager
 * with a Properties request of servername, appname, dbname and object fields, then parsing the XML
 * reply. getLockedObjects turns a Database, Application or Server into those names and narrows the
 * reply to NamedObjectInfo entries, which isLocked then scans for a match. lockObject and
 * unLockObject send the change commands and pass unsuccessful replies to DisplayMessages. Most
 * exceptions are caught and surface as an empty list or false rather than reaching the caller.
 */
package com.ralnetia.eas.ralnetia.ui;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultCalcScript;
import com.ralnetia.eas.ralnetia.defs.DefaultPartition;
import com.ralnetia.eas.ralnetia.defs.DefaultReportScript;
import com.ralnetia.eas.ralnetia.defs.DefaultRulesObject;
import com.ralnetia.eas.ralnetia.defs.NamedObjectInfo;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.windows.LockedObjectsFrame;
import com.ralnetia.eas.ralnetia.xml.GenericXmlObject;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

public class LockedObjectsRequestHelper
{

	// Opens a locked objects frame for the object unless one is already open.
	public static void showLockedObjects(Object dbOrApp)
	{

		if (!ConsoleManager.getConsoleInstance().getDesktopPane().
			doesFrameExistFor(LockedObjectsFrame.class, dbOrApp, true))
		{
			try
			{
				// The new frame is not stored or added to the desktop pane here, and any exception
				// from its constructor is ignored.
				new LockedObjectsFrame(dbOrApp);

			}
			catch (Exception e)
			{ ;
			}

		}

	}

	/**
	 * A Database sends server, application and database names, an Application sends server and
	 * application, and a Server sends only its name; any other object, including null, returns an
	 * empty list without sending a command.
	 */
	public static List getLockedObjects(Object dbOrApp)
	{
		if (dbOrApp instanceof Database)
		{
			Database db = (Database)dbOrApp;
			return getLockedObjects(db.getApplication().getServer().getName(), db.getApplication().getName(), db.getName());
		}
		else if (dbOrApp instanceof Application)
		{
			Application app = (Application) dbOrApp;
			return getLockedObjects(app.getServer().getName(), app.getName(), null);

		}
		else if (dbOrApp instanceof Server)
		{
			Server server = (Server) dbOrApp;
			return getLockedObjects(server.getName(), null, null);

		}
		return new ArrayList();
	}


	/**
	 * A null application or database leaves that key out of the request, while the server name is
	 * always set.
	 */
	public static List getLockedObjects(String server, String application, String database)
	{

		Properties props = new Properties();
		String message = "";
		if (database != null )
		{
			props.setProperty("dbname", database);
		}
		if (application != null )
		{
			props.setProperty("appname", application);
		}
		props.setProperty("servername", server);
		try
		{
			message = EssCommandManager.sendCommandGetString("getLockedObjects", props);
			GenericXmlObject o = new GenericXmlObject();
			o.importXml(message);

			Object[] array = o.getData();
			ArrayList messages = (ArrayList)o.getMessages();

			// The data counts only when the first reply message text is exactly "ObjectLocked"; no
			// messages or any other first message falls through to the empty list below.
			if ((messages != null) &&
					(messages.size() > 0) &&
					(((RalnetiaMessage)messages.get(0)).getMessage().compareTo("ObjectLocked") == 0))
			{

				ArrayList namedObjList = new ArrayList();
				// Entries of any other type in the reply data are dropped, so callers such as
				// isLocked can cast every element to NamedObjectInfo.
				for (int i = 0; i < array.length; i++)
				{
					if (array[i] instanceof NamedObjectInfo)
					{
						namedObjList.add(array[i]);
					}
				}
				return namedObjList;
			}
		}
		catch (Exception tre) { ; }

		// if anything goes wrong, we'll end up here, with an empty list.
		return new ArrayList();
	}

	// Returns true if the specified object is locked.
	// A null name matches only locked entries whose corresponding name is empty.
	// An object type of -1 matches only locked entries with a negative type.
	public static boolean isLocked(String server, String application, String database, String objectName, int objectType)
	{

		// The same names both narrow the server query and are matched case-insensitively against
		// each entry, so database "Sample" matches an entry named "sample". An entry that throws
		// while being cast or compared is skipped, and the scan goes on.
		Iterator itr = getLockedObjects(server, application, database).iterator();
		NamedObjectInfo info;

		while (itr.hasNext())
		{
			try
			{
				info = (NamedObjectInfo)itr.next();
				if (((database == null) ? (info.getDatabaseName().length() == 0) : (info.getDatabaseName().equalsIgnoreCase(database)))
					&&
					((application == null) ? (info.getApplicationName().length() == 0) : (info.getApplicationName().equalsIgnoreCase(application)))
					&&
					((objectName == null) ? (info.getObjectName().length() == 0) : (info.getObjectName().equalsIgnoreCase(objectName)))
					&&
					((objectType == -1) ? (info.getObjectType() < 0) : (info.getObjectType() == objectType)))
				{
					return true;
				}

			}
			catch (Exception e)
			{
			}

		}


		return false;
	}

	/**
	 * The type string is sent unchanged as the ObjectType property, and success means the first
	 * reply message has status 0.
	 */
	public static boolean lockObject(String server, String application, String database, String objectName, String objectType)
	{

		Properties props = new Properties();
		String message = "";
		if (database != null )
		{
			props.setProperty("dbname", database);
		}
		if (application != null )
		{
			props.setProperty("appname", application);
		}
		props.setProperty("servername", server);
		props.setProperty("objectname", objectName);
		props.setProperty("ObjectType", objectType);

		try
		{

			message = EssCommandManager.sendCommandGetString("lockObject", props);

			GenericXmlObject o = new GenericXmlObject();
			o.importXml(message);
			o.getData();
			ArrayList messages = (ArrayList)o.getMessages();
			if ((messages != null) && (messages.size() > 0) &&
				(((RalnetiaMessage)messages.get(0)).getStatus() == 0))
			{
				return true;

			}
			else
			{
				// Any other reply, including a null or empty message list, is shown as level
				// messages, and the method then returns false.
				DisplayMessages.displayLevelMessages(messages, "",
					"lock object");

			}

		}
		catch (Exception tre)
		{ ;
		}
		return false;
	}

	/**
	 * Calc scripts, report scripts and rules objects map to the type strings "calcscript",
	 * "report" and "rules" with their own names. A DefaultPartition sets only the type and leaves
	 * the name null, so, like any unrecognised object, it returns false without sending a command.
	 */
	public static boolean unLockObject(Server server, Application app, Database db, Object obj)
	{
		String objectName = null;
		String objectType = null;
		if (obj instanceof DefaultCalcScript)
		{
			objectName = ((DefaultCalcScript)obj).getName();
			objectType = "calcscript";
		}
		else if (obj instanceof DefaultReportScript)
		{
			objectName = ((DefaultReportScript)obj).getName();
			objectType = "report";
		}
		else if (obj instanceof DefaultRulesObject)
		{
			objectName = ((DefaultRulesObject)obj).getName();
			objectType = "rules";
		}
		else if (obj instanceof DefaultPartition)
		{
			objectType = "partition";
		}
		if (objectName != null && objectType != null)
		{
			return unLockObject(server, app, db, objectName, objectType);
		}
		else
		{
			return false;
		}

	}

	public static boolean unLockObject(Server server, Application app, Database db, String objectName, String objectType)
	{
		// Application and database may be null and are passed on as null names, but server is
		// dereferenced directly.
		return unLockObject(server.getName(), (app != null ? app.getName() : null), (db != null ? db.getName() : null), objectName, objectType);
	}

	public static boolean unLockObject(String server, String application, String database, String objectName, String objectType)
	{
		Properties props = new Properties();
		String message = "";

		props.setProperty("servername", server);
		if (application != null)
		{
			props.setProperty("appname", application);
		}
		if (database != null)
		{
			props.setProperty("dbname", database);
		}

		props.setProperty("objectname", objectName);
		props.setProperty("ObjectType", objectType);

		try
		{
			message = EssCommandManager.sendCommandGetString("unLockObject", props);
			RalnetiaMessageList messages = new RalnetiaMessageList();
			messages.importXml(message);
			ArrayList msgs = messages.getList();
			// A reply with no messages counts as a successful unlock and shows nothing.
			if (msgs == null || msgs.size() == 0) return true;
			// Display the messages
			if (((RalnetiaMessage)msgs.get(0)).getStatus() == 0)
			{
				// Only the first message's status decides the result, and the messages are shown
				// on both paths, with the last flag true here and false on failure.
				DisplayMessages.displayMessages(msgs, objectName, "Unlock Object", true);
				return true;
			}
			else
			{
				DisplayMessages.displayMessages(msgs, objectName, "Unlock Object", false);
				return false;
			}

		}
		catch (Exception tre)
		{
			// Unlike the other requests, a failure here prints its stack trace before returning
			// false.
			tre.printStackTrace();
			return false;
		}

	}

}
