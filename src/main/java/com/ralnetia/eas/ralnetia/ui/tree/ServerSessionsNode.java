/*
 * Leaf node for a server's sessions. The action-bar item, the context-menu item and a double-click
 * all call SessionsRequestHelper.requestDisplaySessions with the node's user object. Each menu
 * array is built on the first request and cached after that.
 */
package com.ralnetia.eas.ralnetia.ui.tree;

import com.ralnetia.eas.client.intf.CMenuItem;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.ResourceManager;
import com.ralnetia.eas.ralnetia.ui.SessionsRequestHelper;
import com.ralnetia.eas.i18n.LocalizeUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;

public class ServerSessionsNode extends RalnetiaTreeNode
{
	private static String captionKey = "ServerSessions";

	public ServerSessionsNode()
	{
		super(null, false, captionKey, ImageManager.SERVER_SESSIONS_16);
	}

	public ServerSessionsNode(Object userObject)
	{
		super(userObject, false, captionKey, ImageManager.SERVER_SESSIONS_16);
	}

	public Component[] getActionMenuItems()
	{
	    // Built only while the cached array is empty, so the anonymous listener is attached once.
	    // The single personalize flag passed here is false.
	    if (actionMenuItems.length == 0)
	    {
            AbstractButton properties = new CMenuItem("ServerSessionsNodeEdit2", null, 1, this);
            properties.addActionListener(new ActionListener()
	        {
	          public void actionPerformed(ActionEvent e)
	          {
	            SessionsRequestHelper.requestDisplaySessions(getUserObject());
	          }
	        });
            actionMenuItems = new Component[] { properties };
            LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(),actionMenuItems);
            personalizeMenuItems(actionMenuItems, new boolean[] { false });
	    }
	    return actionMenuItems;
	}

	public Component[] getContextMenuItems()
	{
	    if (contextMenuItems.length == 0)
	    {
            // The item text starts out as a resource key for localizeMenu. Unlike the action menu,
            // this array is not personalized.
            JMenuItem properties = new JMenuItem("ServerSessionsNodeEdit");
            properties.addActionListener(new ActionListener()
	        {
	            public void actionPerformed(ActionEvent e)
	            {
	                SessionsRequestHelper.requestDisplaySessions(getUserObject());
	            }
	        });
            contextMenuItems = new Component[] { properties };
            LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(),contextMenuItems);
        }
	    return contextMenuItems;
	}

	/**
	 * A double-click opens the same sessions display as the two menu items.
	 */
	public void handleDoubleClick()
	{
	    SessionsRequestHelper.requestDisplaySessions(getUserObject());
	}
}
