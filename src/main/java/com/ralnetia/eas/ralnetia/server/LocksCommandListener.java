/*
 * Handles two commands. Each reads its parameters from the event, looks up the EssSession for the
 * named server through SessionManager, calls LockLogic, and stores an XML result in request scope
 * under "theResult". displayLocks exports the collected locks as a LockList or, on failure, an
 * error message list. removeLock stores a one-entry message list saying whether the removal
 * succeeded. An exception thrown before storing leaves no result and makes the method return
 * false.
 */
package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.framework.server.application.DefaultScopeType;
import com.ralnetia.eas.framework.server.defs.ServiceContext;
import com.ralnetia.eas.framework.server.defs.event.CommandEvent;
import com.ralnetia.eas.net.xml.CommandStatus;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.net.xml.LockList;
import com.ralnetia.eas.server.AppManCommandListener;
import com.ralnetia.eas.server.MessageException;
import com.ralnetia.eas.server.SessionManager;

import java.util.ArrayList;

/**
 * Command listener for get lock information command.
 * 
 */
public class LocksCommandListener extends AppManCommandListener
{
	public LocksCommandListener()
	{
	}

	public boolean displayLocks(CommandEvent event)
	{
		EssSession eSess = null;
		ServiceContext context = event.getServiceContext();
		String serverAddress = (String) event.getRawParameter("servername");
		String appName = (String) event.getRawParameter("appname");
		String dbName = (String) event.getRawParameter("dbname");

		try
		{
			eSess = (EssSession) SessionManager.getSession(
					"com.ralnetia.eas.ralnetia.server.EssSession", serverAddress,
					storeService, context);

			LockLogic logic = new LockLogic();
			ArrayList locks = new ArrayList();
			// locks starts empty and is filled by getLockInfo; its boolean result becomes this
			// method's return value.
			boolean status = logic.getLockInfo(eSess, serverAddress, appName,
					dbName, locks);

			// Store the lock information as the result
			LockList lockList = new LockList();
			if (status)
			{
				String xml = lockList.exportXml(locks).toString();
				storeService.set(context, DefaultScopeType.REQUEST_SCOPE,
						"theResult", xml);
			}
			else
			{

				RalnetiaMessageList messageList = new RalnetiaMessageList();
				// The error text is the string form of the locks list. That list holds any locks
				// converted before the failure, or prints as "[]" if there are none.
				CommandStatus commandStatus = 
					new CommandStatus(
					locks.toString(), 
					"Error",
					1);

				ArrayList messages = new ArrayList();
				messages.add(commandStatus);
				String messageListXml = messageList.exportXml(messages).toString();
				storeService.set(context, DefaultScopeType.REQUEST_SCOPE, "theResult", messageListXml);

			}
			return status;
		}
		catch (Exception e)
		{
			// Session lookup, lock query and XML export failures all end here and return false.
			System.err.println("Unable to export XML:displayLocks " + e.getMessage());
			e.printStackTrace();
			return false;
		}
	}

	public boolean removeLock(CommandEvent event)
	{
		EssSession eSess = null;
		boolean status = false;
		RalnetiaMessageList messageList = new RalnetiaMessageList();
		ServiceContext context = event.getServiceContext();
		ArrayList messages = new ArrayList();
		CommandStatus cs = null;

		String serverAddress = (String) event.getRawParameter("servername");
		String appName = (String) event.getRawParameter("appname");
		String dbName = (String) event.getRawParameter("dbname");
		String loginId = (String) event.getRawParameter("loginId");
		try
		{
			eSess = (EssSession) SessionManager.getSession(
					"com.ralnetia.eas.ralnetia.server.EssSession", serverAddress,
					storeService, context);

			LockLogic logic = new LockLogic();

			status = logic.removeLock(eSess, appName, dbName, loginId);

			if (status)
			{

				cs = new CommandStatus("RemoveLock Succeeded",
						"Info",
						0);
			}
			else
			{ // It failed, so report the failure in the result; the command itself completed.
				cs = new CommandStatus("RemoveLock Failed",
						"Error", 1);
				// A failed removal still counts as a completed command. The caller gets true and
				// learns of the failure from the "Error" status stored in the result.
				status = true;
			}
			messages.add(cs);
			String xmlMsgs = messageList.exportXml(messages).toString();
			storeService.set(context, DefaultScopeType.REQUEST_SCOPE, "theResult", xmlMsgs);
		}
		catch (MessageException me)
		{
			// MessageException is caught ahead of the general handler so it gets its own log line.
			// Both paths return false without storing a result.
			System.err.println("Caught message exception "
					+ "in LocksCommandListener: " + me.toString());
			me.printStackTrace();
			status = false;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			status = false;
		}

		return status;
	}
}
