/*
 * Opens the locks window and runs the lock listing and lock removal commands through
 * EssCommandManager, with the caller building the request Properties. showLockInfo turns the reply
 * into table rows through LockList and passes any reply messages to DisplayMessages, while
 * removeLock judges success by searching the reply message texts.
 */
package com.ralnetia.eas.ralnetia.ui;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.ui.windows.LocksFrame;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.net.xml.LockList;

import java.util.ArrayList;
import java.util.Properties;

public class LocksRequestHelper
{

	public static void requestDisplayLocks(Object object)
	{
		// only open a new frame if none is shown for this object yet
		if (!ConsoleManager.getConsoleInstance().getDesktopPane().doesFrameExistFor(LocksFrame.class, object, true))
		{
			// create Locks frame
			LocksFrame frame = new LocksFrame(object);
			// The frame is registered with the desktop pane before it is made visible.
			ConsoleManager.getConsoleInstance().getDesktopPane().addFrame(frame);
			frame.setVisible(true);
		}
	}

	public static String[][] showLockInfo(Properties props)
	{
		String commandName = "LocksDisplayLockInfo";

		String message = "";

		String[][] tableEntries = null;
		try
		{
			message = EssCommandManager.sendCommandGetString(commandName, props);

			LockList lockList = new LockList();
			// The same reply string is parsed twice, once as lock rows and once as messages; if
			// sending fails, null is returned, and if message parsing fails, the rows already
			// parsed are still returned.
			tableEntries = lockList.importXml(message);

			RalnetiaMessageList messages = new RalnetiaMessageList();
			messages.importXml(message);

			DisplayMessages.displayMessages(messages.getList(),
					"Error", commandName, false);

		}
		catch (Exception wtre)
		{
			;
		}
		return tableEntries;
	}

	public static boolean removeLock(Properties props)
	{
		String commandName = "LocksRemoveLock";

		boolean removed = false;
		String message = "";

		String notification = "";
		ArrayList messageList = null;
		try
		{
			notification = EssCommandManager.sendCommandGetString(commandName, props);
			RalnetiaMessageList messages = new RalnetiaMessageList();
			messages.importXml(notification);
			messageList = messages.getList();
			// Message texts are joined with newlines, and removal counts as done if any of them
			// contains "Succeeded", so a reply "Lock removal Succeeded" returns true.
			for (int i = 0; i < messageList.size(); i++)
			{
				RalnetiaMessage messageObj = (RalnetiaMessage)messageList.get(i);
				message += messageObj.getMessage() + "\n";
			}
			if (message.indexOf("Succeeded") != -1) removed = true;

		}
		catch (Exception e)
		{
			System.err.println("Unable to immport XML Remove Lock " + e.getMessage());
			e.printStackTrace();
		}
		return removed;
	}


}
