package com.ralnetia.eas.ralnetia.ui.tree;

import com.ralnetia.eas.client.intf.CMenuItem;
import com.ralnetia.eas.client.intf.CSeparator;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.ApplicationRequestHelper;
import com.ralnetia.eas.ralnetia.ui.ResourceManager;
import com.ralnetia.eas.ralnetia.ui.ServerRequestHelper;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.ui.ctree.CTreeNode;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JSeparator;

/**
 * Defines the menu system for the <code>ServerTreeNode</code> objects.
 *
 * @see     com.ralnetia.eas.ralnetia.ui.tree.ServerTreeNode
 */
public class ServerTreeNodeMenu
{
    /**
     * Context menu items use the plain keys; toolbar and action menu items use the keys ending in
     * 2.
     */
    private static final String EDIT_KEY = "ServerNodeProperties";
    private static final String EDIT2_KEY = "ServerNodeProperties2";
    private static final String CREATE_KEY = "ServerNodeCreate";
    private static final String VIEWLOG_KEY = "ServerNodeLogView";
    private static final String VIEWLOG2_KEY = "ServerNodeLogView2";
    private static final String VIEWCHART_KEY = "ServerNodeLogChartView";
    private static final String VIEWCHART2_KEY = "ServerNodeLogChartView2";
    private static final String DELETELOG_KEY = "ServerNodeLogDelete";
    private static final String DELETELOG2_KEY = "ServerNodeLogDelete2";
    private static final String CONNECT_KEY = "ServerNodeConnect";
    private static final String DISCONNECT_KEY = "ServerNodeDisconnect";

    /**
     * The number passed to each action item is its position; the separator built below takes
     * position 4 between delete log and edit.
     */
    private static CMenuItem editActionItem = new CMenuItem(EDIT2_KEY, null,
                                                            5,
                                                            null);
    private static CMenuItem viewLogActionItem = new CMenuItem(VIEWLOG2_KEY,
                                                                null,
                                                                1,
                                                                null);
    private static CMenuItem viewLogChartActionItem = new CMenuItem(VIEWCHART2_KEY,
                                                                null,
                                                                2,
                                                                null);
    private static CMenuItem deleteLogActionItem = new CMenuItem(DELETELOG2_KEY,
                                                                null,
                                                                3,
                                                                null);
    /**
     * Context items are static and shared by every server node, so their owner is reset on each
     * call to getContextMenuItems.
     */
    private static CMenuItem editContextItem = new CMenuItem(EDIT_KEY);
    private static CMenuItem deleteLogContextItem = new CMenuItem(DELETELOG_KEY);
    private static CMenuItem viewLogContextItem = new CMenuItem(VIEWLOG_KEY);
    private static CMenuItem viewLogChartContextItem = new CMenuItem(VIEWCHART_KEY);
    private static CMenuItem createContextItem = new CMenuItem(CREATE_KEY);
    private static CMenuItem connectContextItem = new CMenuItem(CONNECT_KEY);
    private static CMenuItem disconnectContextItem = new CMenuItem(DISCONNECT_KEY);

    /**
     * Index 0 must stay the connect or disconnect slot, because getContextMenuItems swaps that
     * entry in place in both arrays.
     */
    private static CMenuItem[] contextObjects =
        new CMenuItem[] { connectContextItem,
                          createContextItem,
                          viewLogContextItem,
                          viewLogChartContextItem,
                          deleteLogContextItem,
                          editContextItem };

    /**
     * Same items as contextObjects with separators added; index 0 is swapped together with
     * contextObjects[0], so keep the connect item first in both arrays.
     */
    private static Component[] contextItems =
    {
        connectContextItem,
        new JSeparator(),
        createContextItem,
        new JSeparator(),
        viewLogContextItem,
        viewLogChartContextItem,
        deleteLogContextItem,
        new JSeparator(),
        editContextItem
    };

    /**
     * The array of objects to be displayed in the menu system.
     * Each row in the array correspond to a menu item or a separator and each
     * column correspond to an action item or a string that will be used to
     * lookup the label in the resource bundle.
     */
    private static Object [][] actionObjects = new Object [][] {
        { viewLogActionItem,
          VIEWLOG2_KEY
        },
        { viewLogChartActionItem,
          VIEWCHART2_KEY
        },
        { deleteLogActionItem,
          DELETELOG2_KEY
        },
        { new CSeparator(4, null),
          "",
        },
        { editActionItem,
          EDIT2_KEY
        }
    };


    /**
     * The corresponding boolean values for the action objects.
     * If we should have the text displayed on a row on the toolbar then set
     * this index to true or false to always show only the image, not the text.
     */
    private static boolean [] personalize =
    {
        false,
        true,
        false,
        true,
        false,
        false
    };


    /**
     * Handles the click on the connect menu item and connects to the
     * selected server.
     */
    private static AbstractAction connectAction = new AbstractAction("connect")
    {
        // A null source is ignored because it fails the Server check, so no connect request is
        // made.
        public void actionPerformed(ActionEvent e)
        {
            Object server = getProperEventSource(e);

            if (server instanceof Server)
            {
                // Connection goes by the server name and not by the Server object itself.
                UIFactory.connectServer(((Server)server).getName());
            }
        }
    };

    /**
     * Handles the click on the disconnect menu item, disconnects from the
     * selected server and resets it.
     */
    private static AbstractAction disconnectAction = new AbstractAction("disconnect")
    {
        public void actionPerformed(ActionEvent e)
        {
            Object server = getProperEventSource(e);

            if (server instanceof Server)
            {
                // The server is reset only after the disconnect request has been made.
                UIFactory.disconnectServer(((Server)server).getName());
                ((Server)server).resetServer();
            }
        }
    };

    /**
     * Handles the click on the create menu item and shows the dialog for
     * creating a new application.
     */
    private static AbstractAction createAction = new AbstractAction("create")
    {
        public void actionPerformed(ActionEvent e)
        {
            Object server = getProperEventSource(e);

            // server may be null when the source is not an owned CMenuItem; the helper receives it
            // unchanged.
            ApplicationRequestHelper.requestShowCreateApplicationDialog(server);
        }
    };

    /**
     * Handles the click on the view log menu item and shows the server log.
     */
    private static AbstractAction viewLogAction = new AbstractAction("logview")
    {
        public void actionPerformed(ActionEvent e)
        {
            Object server = getProperEventSource(e);

            ServerRequestHelper.requestViewServerLog(server);
        }
    };

    /**
     * DeleteAction class handles the click on the delete menu item and
     * deletes the server log.
     */
    private static AbstractAction deleteLogAction = new AbstractAction("logdelete")
    {
        public void actionPerformed(ActionEvent e)
        {
            Object server = getProperEventSource(e);

            ServerRequestHelper.requestDeleteServerLog(server);
        }
    };

    /**
     * Handles the click on the view chart menu item and shows the server log
     * chart.
     */
    private static AbstractAction viewLogChartAction = new AbstractAction("chartview")
    {
        public void actionPerformed(ActionEvent e)
        {
            Object server = getProperEventSource(e);

            ServerRequestHelper.requestViewServerLogChart(server);
        }
    };

    /**
     * EditAction class handles the click on the edit menu item and
     * gets the server properties.
     */
    private static AbstractAction editAction = new AbstractAction("edit")
    {
        public void actionPerformed(ActionEvent e)
        {
            Object server = getProperEventSource(e);

            // Properties are requested with false and page 0.
            ServerRequestHelper.requestServerProperties(server, false, 0);
        }
    };


    /**
     * Helper method
     *
     * Returns the proper owner of the event.
     * @return The event source of the event received
     */
    private static Object getProperEventSource(ActionEvent event)
    {
        // Only CMenuItem sources carry an owner; any other event source yields null.
        if (event.getSource() instanceof CMenuItem)
        {
            Object tmpObject = ((CMenuItem) event.getSource()).getOwner();
            // The owner is the tree node set by getActionMenuItems or getContextMenuItems; its
            // user object is the Server.
            if (tmpObject instanceof CTreeNode)
            {
                return ((CTreeNode) tmpObject).getUserObject();
            }
        }
        return null;
    }

    /**
     * Class initializer.  Sets up the various components in the model.
     */
    static {
        // Sets up our menu system
        editActionItem.addActionListener(editAction);
        // The action items and context items share one action instance per command, so both routes
        // behave the same.
        viewLogActionItem.addActionListener(viewLogAction);
        viewLogChartActionItem.addActionListener(viewLogChartAction);
        deleteLogActionItem.addActionListener(deleteLogAction);

        // Context menu items
        connectContextItem.addActionListener(connectAction);
        // The disconnect item is not in contextItems at first, so it is given its text directly
        // rather than through localizeMenu.
        disconnectContextItem.addActionListener(disconnectAction);
        editContextItem.addActionListener(editAction);
        createContextItem.addActionListener(createAction);
        viewLogContextItem.addActionListener(viewLogAction);
        deleteLogContextItem.addActionListener(deleteLogAction);
        viewLogChartContextItem.addActionListener(viewLogChartAction);

        // The connect text is set here as well, because localizeMenu sees only one of the two
        // items in slot 0 at a time.
        connectContextItem.setText(ResourceManager.getResourceBundle().
                                      getString(CONNECT_KEY));
        disconnectContextItem.setText(ResourceManager.getResourceBundle().
                                      getString(DISCONNECT_KEY));

        // Localize menu items
        LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(),
                                   contextItems);
    }


    /**
     * The private constructor since this class is not meant to be instantiated.
     */
    private ServerTreeNodeMenu()
    {
    }


    /**
     * Method that returns the list of items for the menu and toolbar system.
     * @return The list of menu items for the menu and toolbar system.
     */
    static Component [] getActionMenuItems(ServerTreeNode caller)
    {
        // One slot for each row of actionObjects, separator included, so the result lines up with
        // personalize by index.
        Component [] menuItems = new Component [actionObjects.length];

        // The return value is discarded.
        caller.getUserObject();

        for (int ii = 0; ii < actionObjects.length; ii++)
        {
            // Shared static items are given to the current caller each time, so events resolve to
            // the most recently requested node.
            if (actionObjects[ii][0] instanceof CMenuItem)
            {
                ((CMenuItem)actionObjects[ii][0]).setOwner(caller);
                ((CMenuItem)actionObjects[ii][0]).
                    setText((String)actionObjects[ii][1]);
            }
            else if (actionObjects[ii][0] instanceof CSeparator)
            {
                ((CSeparator)actionObjects[ii][0]).setOwner(caller);
            }
            // Every row's first column must be a Component, or this cast throws
            // ClassCastException.
            menuItems[ii] = (Component)actionObjects[ii][0];
        }

        // Localizing after setText turns each key that was just set into its label.
        LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(),
                                   menuItems);
        // personalize has six entries while menuItems has five; how the extra entry is handled
        // depends on personalizeMenuItems.
        caller.personalizeMenuItems(menuItems, personalize);

        return menuItems;
    }

    /**
     * Method that returns the list of items for the context menu.  The
     * context menu is only for CTreeNodes.
     * @return The list of menu items for the context menu.
     */
    static Component [] getContextMenuItems(ServerTreeNode caller)
    {
        // A non-Server user object leaves slot 0 as it was left by the previous call.
        Object server = caller.getUserObject();

        if (server instanceof Server)
        {
            if (((Server) server).isConnected() == false)
            {
                contextObjects[0] = connectContextItem;
                contextItems[0] = connectContextItem;
            }
            else
            {
                contextObjects[0] = disconnectContextItem;
                contextItems[0] = disconnectContextItem;
            }
        }

        // Separators live only in contextItems, so walking contextObjects sets owners on menu
        // items alone.
        for (int ii = 0; ii < contextObjects.length; ii++)
        {
            if (contextObjects[ii] instanceof CMenuItem)
            {
                contextObjects[ii].setOwner(caller);
            }
        }

        // The shared static array is returned, so callers see the slot 0 swap made by later calls.
        return contextItems;
    }

}
