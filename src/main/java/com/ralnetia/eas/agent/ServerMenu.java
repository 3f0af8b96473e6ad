/*
 * Builds the server console's menu bar of Server, Views, Action and Help menus, and turns each
 * menu choice into a call on the console. Every item gets a command string and this object as its
 * listener, so all choices pass through actionPerformed. updateServerMenu keeps the view check
 * boxes and the Action items' enabled state in step with the selected tab. It finds those items by
 * their position, so it depends on the exact layout the constructor builds. getPopup builds
 * per-tab context menus that reuse the same command strings.
 */
package com.ralnetia.eas.agent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 *  This class is responsible for handling all the menus on the main menu bar
 *  for the server console.
 */

public class ServerMenu extends JMenuBar implements ActionListener
{
    public JMenuItem start = null;
    public JMenuItem stop = null;
    public JMenuItem conf = null;

    private EasServer easServer = null;
    /**
     * Receives every command the menus dispatch, so it must be set before any item can fire.
     */
    private EasServerConsole console = null;

    // A reference to the resource bundle used to host localized strings
    private ResourceBundle resources = null;

    /**
     * Kept as fields so updateServerMenu can reach the Views and Action items by position after
     * construction.
     */
    private JMenu server = null;
    private JMenu views = null;
    private JMenu action = null;
    private JMenu help = null;

    // This method is responsible for all the menu actions of the server console
    public void actionPerformed(ActionEvent e)
    {
        // Dispatch is by exact, case-sensitive match on the command string each item set; a
        // command with no matching branch is ignored.
        String actionCommand = e.getActionCommand();

        if (actionCommand.equals("start"))
        {
            console.StartServer();
        }
        else if (actionCommand.equals("stop"))
        {
            console.StopServer();
        }
        else if (actionCommand.equals("quit"))
        {
            console.Exit(0);
        }
        else if (actionCommand.equals("log"))
        {
            // A view change both shows the tab and asks the console to refresh menu state for that
            // tab, so check boxes and Action items follow the new view.
            console.enableTab(EasServerConsole.ID_LOG_TAB);
            console.updateServerMenu(EasServerConsole.ID_LOG_TAB);
        }
        else if (actionCommand.equals("conf"))
        {
            console.enableTab(EasServerConsole.ID_CONF_TAB);
            console.updateServerMenu(EasServerConsole.ID_CONF_TAB);
        }
        else if (actionCommand.equals("env"))
        {
            console.enableTab(EasServerConsole.ID_ENV_TAB);
            console.updateServerMenu(EasServerConsole.ID_ENV_TAB);
        }
        else if (actionCommand.equals("dao"))
        {
            console.enableTab(EasServerConsole.ID_DAO_TAB);
            console.updateServerMenu(EasServerConsole.ID_DAO_TAB);
        }
        else if (actionCommand.equals("exportDB"))
        {
            console.exportDB();
        }
        else if (actionCommand.equals("importDB"))
        {
            console.importDB();
        }
        else if (actionCommand.equals("log_clear"))
        {
            console.ClearLog();
        }
        else if (actionCommand.equals("log_save"))
        {
            console.SaveLog();
        }
        else if (actionCommand.equals("conf_update"))
        {
            // One Update item serves two tabs, and the console's current tab picks which update
            // runs. For example, on the DAO tab this calls UpdateDAO. On any other tab the command
            // does nothing.
            if (console.currentTab == EasServerConsole.ID_CONF_TAB)
                console.UpdateConf();
            else if (console.currentTab == EasServerConsole.ID_DAO_TAB)
                console.UpdateDAO();
        }
        else if (actionCommand.equals("help"))
        {
            console.showHelp();
        }
        else if (actionCommand.equals("about"))
        {
            console.showAboutDlg();
        }
    }

    public ServerMenu(EasServerConsole c, EasServer s,
                      ResourceBundle resources)
    {
        super();

        easServer = s;
        console = c;
        this.resources = resources;

        String menuItemName = null;

        // Server Menu
        menuItemName = this.resources.getString("menu_server");
        // Menus appear in the order they are added. Each label comes from the bundle, and
        // ResourceBundle.getString throws MissingResourceException if a key is absent.
        server = new JMenu(menuItemName);
        this.add(server);

        menuItemName = this.resources.getString("menu_server_exit");
        JMenuItem quit = new JMenuItem(menuItemName);
        quit.setActionCommand("quit");
        quit.addActionListener(this);
        server.add(quit);

        // Views Menu
        menuItemName = this.resources.getString("menu_views");
        views = new JMenu(menuItemName);
        this.add(views);

        menuItemName = this.resources.getString("menu_views_log");
        // Views are check boxes added in the order log, conf, env, dao. updateServerMenu selects
        // by this position, so the order must match the console's tab IDs.
        JCheckBoxMenuItem log = new JCheckBoxMenuItem(menuItemName);
        log.setActionCommand("log");
        log.addActionListener(this);
        // set it to be the default view
        log.setSelected(true);
        views.add(log);

        menuItemName = this.resources.getString("menu_views_conf");
        JCheckBoxMenuItem conf = new JCheckBoxMenuItem(menuItemName);
        conf.setActionCommand("conf");
        conf.addActionListener(this);
        views.add(conf);

        menuItemName = this.resources.getString("menu_views_env");
        JCheckBoxMenuItem env = new JCheckBoxMenuItem(menuItemName);
        env.setActionCommand("env");
        env.addActionListener(this);
        views.add(env);

        menuItemName = this.resources.getString("menu_views_dao");
        JCheckBoxMenuItem dao = new JCheckBoxMenuItem(menuItemName);
        dao.setActionCommand("dao");
        dao.addActionListener(this);
        views.add(dao);

        // Action Menu
        menuItemName = this.resources.getString("menu_action");
        action = new JMenu(menuItemName);
        this.add(action);

        menuItemName = this.resources.getString("menu_action_exportDB");
        JMenuItem exportDB = new JMenuItem(menuItemName);
        exportDB.setActionCommand("exportDB");
        exportDB.addActionListener(this);
        action.add(exportDB);

        menuItemName = this.resources.getString("menu_action_importDB");
        JMenuItem importDB = new JMenuItem(menuItemName);
        importDB.setActionCommand("importDB");
        importDB.addActionListener(this);
        action.add(importDB);

        // Separators count as menu components, so the Action menu ends up with seven: export 0,
        // import 1, separator 2, clear 3, save 4, separator 5, update 6. updateServerMenu checks
        // for exactly this count.
        action.addSeparator();

        menuItemName = this.resources.getString("menu_action_log_clear");
        JMenuItem clear = new JMenuItem(menuItemName);
        clear.setActionCommand("log_clear");
        clear.addActionListener(this);
        action.add(clear);

        menuItemName = this.resources.getString("menu_action_log_save");
        JMenuItem save = new JMenuItem(menuItemName);
        save.setActionCommand("log_save");
        save.addActionListener(this);
        action.add(save);

        action.addSeparator();

        menuItemName = this.resources.getString("menu_action_conf_update");
        JMenuItem update = new JMenuItem(menuItemName);
        update.setActionCommand("conf_update");
        update.addActionListener(this);
        // Starts disabled because the log view is selected at start. updateServerMenu enables it
        // on the conf or DAO tab.
        update.setEnabled(false);
        action.add(update);

        // Help Menu
        menuItemName = this.resources.getString("menu_help");
        help = new JMenu(menuItemName);
        this.add(help);

        menuItemName = this.resources.getString("menu_help_help");
        JMenuItem helpItem = new JMenuItem(menuItemName);
        helpItem.setActionCommand("help");
        helpItem.addActionListener(this);
        help.add(helpItem);

        menuItemName = this.resources.getString("menu_help_about");
        JMenuItem about = new JMenuItem(menuItemName);
        about.setActionCommand("about");
        about.addActionListener(this);
        help.add(about);
    }

    /**
     * This method is managing the current status of the server menu
     */

    public void updateServerMenu(int index)
    {
        // Does nothing but print a message until all four view check boxes exist, so an early call
        // leaves the menus unchanged.
        if (views != null && views.getMenuComponentCount() == 4)
        {
            for (int i = 0; i <= 3; i++)
            {
                JCheckBoxMenuItem item = (JCheckBoxMenuItem)views.getItem(i);

                // JMenu.getItem yields null for a component that is not a menu item; the loop then
                // stops and leaves later boxes untouched.
                if (item == null)
                    break;

                // Only the box whose position equals index is selected. For example, index 2
                // selects env and clears log, conf and dao, and an index outside 0 to 3 clears all
                // four.
                if (i == index)
                    item.setSelected(true);
                else
                    item.setSelected(false);
            }

            if (action != null && action.getMenuComponentCount() == 7)
            {
                // Items are fetched by component position, so the console's menu constants must
                // point at positions 3, 4 and 6 of the layout above. A lookup that lands on a
                // separator returns null, and the method exits without changing any enabled state.
                JMenuItem clearItem = action.getItem(EasServerConsole.ID_ACTION_CLEAR_LOG_MENU);
                if (clearItem == null)
                    return;

                JMenuItem saveItem = action.getItem(EasServerConsole.ID_ACTION_SAVE_LOG_MENU);
                if (saveItem == null)
                    return;

                JMenuItem updateItem = action.getItem(EasServerConsole.ID_ACTION_CONF_UPDATE_MENU);
                if (updateItem == null)
                    return;

                // An index that matches none of these tabs leaves the Action items as they were.
                if (index == EasServerConsole.ID_LOG_TAB)
                {
                    // on log tab
                    // enable Clear and Save menu items
                    clearItem.setEnabled(true);
                    saveItem.setEnabled(true);
                    updateItem.setEnabled(false);
                }
                else if (index == EasServerConsole.ID_CONF_TAB || index == EasServerConsole.ID_DAO_TAB)
                {
                    // on config or dao tab
                    // enable update config menu item
                    clearItem.setEnabled(false);
                    saveItem.setEnabled(false);
                    updateItem.setEnabled(true);
                }
                else if (index == EasServerConsole.ID_ENV_TAB)
                {
                    // on env tab
                    // disable all update menu items
                    clearItem.setEnabled(false);
                    saveItem.setEnabled(false);
                    updateItem.setEnabled(false);
                }
            }
            else
                System.out.println("Action's menu items are not fully added" + action.getMenuComponentCount()); 
        }
        else
            System.out.println("View's menu items are not fully added");
    }

    /**
     * Popup items reuse the bar's command strings and this listener, so a popup choice runs the
     * same branch of actionPerformed as the matching bar item.
     */
    private void addPopupMenu(JPopupMenu menu, String itemName, String commandName)
    {
        JMenuItem item = new JMenuItem(resources.getString(itemName));
        item.addActionListener(this);
        item.setActionCommand(commandName);
        menu.add(item);
    }

    /**
     * This method is responsible for creating popup menu for the selected tab
     *
     * @param tabID
     *            the ID of the selected tab
     * @return popup menu, or null for the env tab
     */

    public JPopupMenu getPopup(int tabID)
    {
        if (tabID == EasServerConsole.ID_ENV_TAB)
            return null;

        // Only the log and conf tabs get entries. Any other tab ID, the DAO tab included, gets an
        // empty popup rather than null.
        JPopupMenu popup = new JPopupMenu();

        if (tabID == EasServerConsole.ID_LOG_TAB)
        {
            // on log tab
            // create popup menu for Clear and Save
            addPopupMenu(popup, "menu_action_log_clear", "log_clear");
            addPopupMenu(popup, "menu_action_log_save", "log_save");
        }
        else if (tabID == EasServerConsole.ID_CONF_TAB)
        {
            // on conf tab
            // create popup menu for Update
            addPopupMenu(popup, "menu_action_conf_update", "conf_update");
        }

        return popup;
    }
}
