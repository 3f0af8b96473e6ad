/*
 * Leaf node for a server's properties. The action-bar item, the context-menu item and a
 * double-click all call ServerRequestHelper.requestServerProperties with the node's user object
 * and the same fixed arguments, false and 0. Each menu array is built once and then cached.
 */
package com.ralnetia.eas.ralnetia.ui.tree;

import com.ralnetia.eas.client.intf.CMenuItem;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.ResourceManager;
import com.ralnetia.eas.ralnetia.ui.ServerRequestHelper;
import com.ralnetia.eas.i18n.LocalizeUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;

public class ServerPropertiesNode extends RalnetiaTreeNode
{
    private static String captionKey = "ServerProperties";

    public ServerPropertiesNode()
    {
        super(null, false, captionKey, ImageManager.SERVER_PROPERTIES_16);
    }

    public ServerPropertiesNode(Object userObject)
    {
        super(userObject, false, captionKey, ImageManager.SERVER_PROPERTIES_16);
    }

    /**
     * Built only while the cached array is empty, so the anonymous listener is attached once. The
     * single personalize flag passed here is false.
     */
    public Component[] getActionMenuItems()
    {
        if (actionMenuItems.length == 0)
        {
            AbstractButton properties = new CMenuItem("ServerPropertiesNodeEdit2", null, 6, this);
            properties.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    ServerRequestHelper.requestServerProperties(getUserObject(), false, 0);
                }
            });
            actionMenuItems = new Component[]
            { properties };
            LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(), actionMenuItems);
            personalizeMenuItems(actionMenuItems, new boolean[]
            { false });
        }
        return actionMenuItems;
    }

    public Component[] getContextMenuItems()
    {
        if (contextMenuItems.length == 0)
        {
            // The item text starts out as a resource key, which is handed to localizeMenu with the
            // resource bundle. The context menu gets no personalization call.
            JMenuItem properties = new JMenuItem("ServerPropertiesNodeEdit");
            properties.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    ServerRequestHelper.requestServerProperties(getUserObject(), false, 0);
                }
            });
            contextMenuItems = new Component[]
            { properties };
            LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(), contextMenuItems);
        }
        return contextMenuItems;
    }

    /**
     * A double-click sends the same request as the two menu items, so all three entry points
     * behave alike.
     */
    public void handleDoubleClick()
    {
        ServerRequestHelper.requestServerProperties(getUserObject(), false, 0);
    }
}
