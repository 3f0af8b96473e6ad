/*
 * Tree node for a server's disabled users. Whether the session user may open the disabled-users
 * window is decided once, at construction, from that user's maximum access value. The result sets
 * the enabled state of the edit items and gates double-click. Both menus share one action, which
 * opens DisabledUsersFrame under a wait cursor through showDisabledFrame.
 */
package com.ralnetia.eas.ralnetia.ui.tree;

import com.ralnetia.eas.client.intf.CMenuItem;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.defs.User;
import com.ralnetia.eas.ralnetia.defs.UsrGrpProperties;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.ResourceManager;
import com.ralnetia.eas.ralnetia.ui.WaitCursor;
import com.ralnetia.eas.ralnetia.ui.windows.DisabledUsersFrame;
import com.ralnetia.eas.i18n.LocalizeUtils;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.JMenuItem;

public class ServerDisabledUsersNode extends RalnetiaTreeNode
{

	private static String captionKey = "ServerDisabledUsers";
	private boolean hasPrivileges = false; // Do I have the privilege to view disabled users

	public ServerDisabledUsersNode()
	{
		// With no server, the privilege check in init finds nothing, so the node stays
		// unprivileged.
		super(null, false, captionKey, ImageManager.USERS_DISABLED16);
		init();
	}

	/**
	 * Constructs an ServerDisabledUsersNode with the specified object as the user object
	 */
	public ServerDisabledUsersNode(Object userObject)
	{
		super(userObject, false, captionKey, ImageManager.USERS_DISABLED16);
		init();
	}

	/*
	 * Caches whether user has privileges to edit/view disabled users
	 */
	private void init()
	{
		Server server = null;
		// A non-Server user object, a missing session user or missing properties leaves
		// hasPrivileges false; the value is never refreshed.
		if (userObject instanceof Server)
		{
			server = (Server) userObject;
			User user = server.getSessionUser();
			if (user != null)
			{
				UsrGrpProperties props = user.getProperties();
				if (props != null)
				{
					// all access bits must be set
					if ((props.getMaxAccess() & ~(0)) == ~(0))
					{
						// The mask ~0 keeps every bit, so the test passes only when getMaxAccess
						// returns -1. A value with any cleared bit, such as 0x7FFFFFFF, fails.
						hasPrivileges = true;
					}
				}
			}
		}
	}

	public Component[] getActionMenuItems()
	{
		if (actionMenuItems.length == 0)
		{
			CMenuItem jmEdit = new CMenuItem("ServerDisabledUsersNodeEdit2", null, 1, this);
			jmEdit.addActionListener(editAction);
			jmEdit.setEnabled(hasPrivileges);

			actionMenuItems = new Component[] { jmEdit };
			LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(), actionMenuItems);

			boolean enables[] = new boolean[1];
			enables[0] = false;
			personalizeMenuItems(actionMenuItems, enables);
		}
		return actionMenuItems;
	}

	public Component[] getContextMenuItems()
	{
		if (contextMenuItems.length == 0)
		{
			JMenuItem jmEdit = new JMenuItem("ServerDisabledUsersNodeEdit");
			jmEdit.addActionListener(editAction);
			jmEdit.setEnabled(hasPrivileges);

			contextMenuItems = new Component[] { jmEdit };
			LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(), contextMenuItems);
		}
		return contextMenuItems;
	}

	/**
	 * Although declared below the methods, this field is initialized during construction before
	 * init runs, and both menus share it.
	 */
	Action editAction = new ShowDisabledUsersAction(this, "edit");

	public void handleDoubleClick()
	{
		if (hasPrivileges)
			showDisabledFrame();
	}

	final void showDisabledFrame()
	{
		WaitCursor wc = null;
		try
		{
			wc = new WaitCursor();
			// Any exception from opening the frame is caught and discarded; the finally block
			// resets the cursor.
			DisabledUsersFrame.showFrame(getUserObject());
		}
		catch (Exception e)
		{
		}
		finally
		{
			wc.reset();
		}

	}

}
