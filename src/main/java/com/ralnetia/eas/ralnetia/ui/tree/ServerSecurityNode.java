/*
 * Security node for a server. Its children are a users node, a groups node and a disabled-users
 * node, created once on the first expansion. Its only command, sync security, appears on a menu
 * only when init has set syncSec from the server's reported version. Otherwise both menu getters
 * return their arrays untouched. Both menu items share one SyncSecurityAction.
 */
package com.ralnetia.eas.ralnetia.ui.tree;

import com.ralnetia.eas.client.intf.CMenuItem;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.ResourceManager;
import com.ralnetia.eas.ralnetia.ui.ServerRequestHelper;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.net.xml.Version;

import java.awt.Component;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

public class ServerSecurityNode extends RalnetiaTreeNode
{
    private boolean syncSec = false;

    private static String captionKey = "ServerSecurity";

    private static final String SYNC_SECURITY2_KEY = "ServerSyncSecurity2";
    private static final String SYNC_SECURITY_KEY = "ServerSyncSecurity";
    /**
     * These menu items are created at field initialization, so they exist before init runs. Their
     * listeners are attached only inside the menu getters.
     */
    private JMenuItem syncSecurityItem = new JMenuItem(SYNC_SECURITY_KEY);
    private CMenuItem syncSecurityActionItem = new CMenuItem(SYNC_SECURITY2_KEY, null, 1, this);
    private AbstractAction syncSecurityAction = new SyncSecurityAction(this,"syncSecurity");
    
    public ServerSecurityNode()
    {
        super(null, false, captionKey, ImageManager.SERVER_SECURITY_16);
        init();
    }

    public ServerSecurityNode(Object userObject)
    {
        // The second argument is true only when a user object is supplied.
        super(userObject, userObject != null, captionKey, ImageManager.SERVER_SECURITY_16);
        init();
    }
    
    /**
     * Sets syncSec from the reported version; a null version leaves it false and so hides the
     * menus. The parts are compared in order, so any release from 6.5.1 onward passes.
     */
    private void init()
    {
        Version version = ServerRequestHelper.requestGetRalnetiaVersion((Server) userObject);
        if (version == null)
            return;
        if (!version.lessthan(new Version(5, 6, 1)))
            syncSec = true;
    }

    public void willExpand()
    {
        // The empty check stops repeated expansions from adding the three children again. They are
        // added with add, not addNodeAndNotify.
        if (getChildCount() == 0)
        {
            add(new ServerUsersNode(getUserObject()));
            add(new ServerGroupsNode(getUserObject()));
            add(new ServerDisabledUsersNode(getUserObject()));
        }
    }
    
    public Component[] getActionMenuItems()
    {
        // Two conditions gate the build. syncSec is only set during construction, so when it stays
        // false the action item is never wired or returned.
        if (syncSec && actionMenuItems.length == 0)
        {
            syncSecurityActionItem.addActionListener(syncSecurityAction);
            actionMenuItems = new Component[] { syncSecurityActionItem };
            // The text is set to the resource key explicitly before localizeMenu runs over the
            // array.
            syncSecurityActionItem.setText(SYNC_SECURITY2_KEY);
            LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(), actionMenuItems);
            personalizeMenuItems(actionMenuItems, new boolean[] { true });
        }
        return actionMenuItems;
    }

    public Component[] getContextMenuItems()
    {
        // This uses the same gate as the action menu, and the listener is the same shared
        // syncSecurityAction instance.
        if (syncSec && contextMenuItems.length == 0)
        {
            syncSecurityItem.addActionListener(syncSecurityAction);
            contextMenuItems = new Component[] { syncSecurityItem };
            LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(), contextMenuItems);
        }
        return contextMenuItems;
    }    
}
