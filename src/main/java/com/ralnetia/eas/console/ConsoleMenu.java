/*
 * Builds and manages the main frame's menubar: File, View, Actions, Tools, Wizard, Window and Help
 * menus made of positioned items. initMenubar fills each menu and localizes it, hooks help items
 * to pages, and installs the bar. This object listens to every menu and item it adds. A selection
 * runs state handlers by reflection, and a click calls a frame method named by the item. Internal
 * frames add their own menus at runtime, ordered by position number, and later remove them by
 * owner. setResourceBundle and setFrame must be called before initMenubar, since localization
 * reads the bundle and the Window menu is handed to frame.desktop.
 */
package com.ralnetia.eas.console;

import com.ralnetia.eas.client.intf.CCheckBoxMenuItem;
import com.ralnetia.eas.client.intf.CInternalFrame;
import com.ralnetia.eas.client.intf.CMenu;
import com.ralnetia.eas.client.intf.CMenuDynamicHandler;
import com.ralnetia.eas.client.intf.CMenuItem;
import com.ralnetia.eas.client.intf.CMenuPosition;
import com.ralnetia.eas.client.intf.CSeparator;
import com.ralnetia.eas.client.intf.HtmlActionListener;
import com.ralnetia.eas.client.intf.MenuUtils;
import com.ralnetia.eas.client.manager.CommandManager;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.StandardMessages;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * ConsoleMenu builds the menubar hierarchy for the main application frame.
 *
 */

public class ConsoleMenu
    implements ActionListener,
               MenuListener
{

    /**
     * Resource key for the warning shown when a relative help link cannot be turned into a URL.
     */
    private static final String BADURL_KEY        = "MalformedURLException";

    // THE MENUS

    CCheckBoxMenuItem viewToolbarItem   = new CCheckBoxMenuItem("Toolbar",   null, true, "viewToolbarAction", "", 996);
    /**
     * The last constructor argument is the item's position, which mergeItems compares against the
     * positions of items merged in later.
     */
    CCheckBoxMenuItem viewStatusbarItem = new CCheckBoxMenuItem("Statusbar", null, true, "viewStatusbarAction", "", 997);
    CCheckBoxMenuItem viewNavigationItem= new CCheckBoxMenuItem("Navigation",null, true, "viewNavigationAction", "", 998);
    CCheckBoxMenuItem viewMessagesItem  = new CCheckBoxMenuItem("Messages",  null, true, "viewMessagesAction", "", 999);

    // From left to right.
    CMenu menuFile  = new CMenu("File", 0);
    /**
     * The second argument is the menu's position on the bar; mergeMenu compares it with a merged
     * menu's position to decide whether to merge into this menu or insert beside it.
     */
    CMenu menuView  = new CMenu("View", 2);
    CMenu menuActions= new CMenu("Actions", 10);
    CMenu menuTools = new CMenu("Tools", 20);
    /**
     * Static, so every ConsoleMenu instance shares this one Wizard menu, and dispose does not
     * clear it.
     */
    static CMenu menuWizard = new CMenu("Wizard", 30);
    CMenu menuWindow= new CMenu("Window", 90);
    CMenu menuHelp  = new CMenu("Help", 99);

    // ITEM lists
    Component[]  fileItems =
    {
        // position 0
        new CMenuItem    ("New",             null, "fileNewAction", "", 0),
        new CMenuItem    ("Open",            null, "fileOpenAction", "", 1),
        new CMenuItem    ("Close",           null, "fileCloseAction", "fileCloseState", 2),

        new CSeparator    (9),

        // position 10
        new CMenuItem    ("Save",            null, "fileSaveAction", "fileSaveState", 10),
        new CMenuItem    ("SaveAs",          null, "fileSaveAsAction", "fileSaveAsState", 11),

        new CSeparator    (19),

        // position 20
        new CMenuItem    ("PageSetup",       null, "filePageSetupAction", "", 20),
        new CMenuItem    ("PrintPreview",    null, "filePrintPreviewAction", "filePrintPreviewState",     21),
        new CMenuItem    ("Print",           null, "filePrintAction", "filePrintState", 22),

        new CSeparator    (29),

        // position 30
        new CMenuItem    ("Email",           null, "fileEmailAction", "fileEmailState", 30),

        new CSeparator    (998),

        // position 999
        new CMenuItem    ("Exit",            null, "fileExitAction", "", 999),
    };

    /**
     * These are the same objects held in the viewXxxItem fields, so a state handler updating one
     * of them changes the item shown in the View menu.
     */
    Component[] viewItems = {
        viewToolbarItem,
        viewStatusbarItem,
        viewNavigationItem,
        viewMessagesItem
    };

    /**
     * Separator 10 lies between positions 1 and 11, so a merged item numbered 2 to 9 is placed
     * just before it.
     */
    Component[] toolsItems =
    {
        // position 0
        new CMenuItem    ("ConsoleOptions",  null, "toolsConsoleAction", "defaultStateHandler", 0),
        new CMenuItem    ("ConfigureComponents", null, "toolsComponentsAction", "defaultStateHandler", 1),
        new CSeparator    (10),
        new CMenuItem    ("AsyncStatus",   null, "asyncStatusAction", "defaultStateHandler", 11),
    };

    /**
     * The help items carry no action handler, so actionPerformed ignores them; only
     * "TechnicalSupport" and "About" name frame methods. fixupHelpMenuItems attaches page links to
     * the rest.
     */
    Component[] helpItems =
    {
        // position 0
        new CMenuItem    ("Contents",           null,  null, "defaultStateHandler", 0),
        new CSeparator    (10),
        // position 11
        new CMenuItem    ("CalculationFunctions",       null, null, "defaultStateHandler", 11),
        new CMenuItem    ("CalculationCommands",        null, null, "defaultStateHandler", 12),
        new CMenuItem    ("ReportCommands",             null, null, "defaultStateHandler", 13),
        new CMenuItem    ("MaxLStatements",             null, null, "defaultStateHandler", 14),
        new CMenuItem    ("ConfigurationSettings",      null, null, "defaultStateHandler", 16),
        new CMenuItem    ("ErrorMessages",              null, null, "defaultStateHandler", 17),
        new CSeparator    (20),
        // position 21
        new CMenuItem    ("DBAG",                       null, null, "defaultStateHandler", 21),
        new CSeparator    (30),
        // position 31
        new CMenuItem    ("RalnetiaWeb",                 null, null, "defaultStateHandler", 31),
        new CMenuItem    ("TechnicalSupport",           null, "helpSupportAction", "defaultStateHandler", 32),
        new CSeparator    (998),
        // position 999
        new CMenuItem    ("About",                      null, "helpAboutAction", "defaultStateHandler", 999)
    };

    /**
     * The single bar that initMenubar fills, mergeMenus and unmergeMenus edit in place, and
     * getMenuBar returns.
     */
    JMenuBar            menuBar    = new JMenuBar();

    //
    // RUNTIME DATA
    //

    ResourceBundle      resources  = null;
    /**
     * Target of every action and default state handler invoked by reflection, and the owner of the
     * desktop that receives the Window menu.
     */
    ConsoleFrame        frame      = null;

    //
    // METHODS
    //

    //
    // accessor methods
    //

    void setResourceBundle(ResourceBundle r)
    {
        resources = r;
    }

    void setFrame(ConsoleFrame f)
    {
        frame = f;
    }

    //
    // initialization methods
    //

    void initMenubar()
    {
        // Menus are appended from left to right in ascending position order (0, 2, 10, 20, 30, 90,
        // 99), which mergeMenu relies on when inserting menus later.
        addMenuToMenuBar(menuBar, menuFile, fileItems);
        addMenuToMenuBar(menuBar, menuView, viewItems);
        // Actions and Wizard start empty; Actions is filled through mergeActionMenu.
        addMenuToMenuBar(menuBar, menuActions, null);
        addMenuToMenuBar(menuBar, menuTools, toolsItems);
        addMenuToMenuBar(menuBar, menuWizard, null);
        // Add the "Window" menu and set the desktop "WindowMenu" reference
        addMenuToMenuBar(menuBar, menuWindow, null);
        // Added empty here; filling it is left to the desktop, which gets a reference to it.
        frame.desktop.setWindowMenu(menuWindow);

        // Must run before the Help menu is added and localized, so the resource keys are built
        // from each item's unlocalized text.
        fixupHelpMenuItems();
        addMenuToMenuBar(menuBar, menuHelp, helpItems);

        // Installing the bar last means the frame shows the fully built and localized menus.
        frame.setJMenuBar(menuBar);
    }

    /** getter access for JMenuBar instance
     * @return the console menubar
     */
    JMenuBar getMenuBar() {
      // Callers that change this bar directly bypass the position rules in mergeMenu.
      return menuBar;
    }

    /**
     * Loads the resource string for 'key'.
     */
    String getString(String key)
    {
        // Every lookup goes through the bundle given to setResourceBundle, so that must be set
        // first.
        return ResourceUtilities.getStringSafely(resources, key);
    }

    // Hooks the help menu items to their help pages. Links marked as absolute are
    // used as they are; other links are resolved against the servlet URL.

    void fixupHelpMenuItems()
    {

        // The protocol, host and port of the servlet URL are reused for every relative help link.
        String customURL;
        String host;
        String protocol;
        int    port;
        URL    servletURL;

        // If no requestor by this point, just bail.
        if (CommandManager.getRequestor() == null)
        {
            // With no requestor there is no servlet URL to resolve against, so no help item gets a
            // link.
            return;
        }

        servletURL = CommandManager.getRequestor().getServletURL();
        protocol = servletURL.getProtocol();
        host = servletURL.getHost();
        // getPort gives -1 when the servlet URL has no explicit port; the URL constructor below
        // treats -1 as the protocol's default port.
        port = servletURL.getPort();

        // Wire up help menu items listed above in helpItems array.

        for (int i = 0; i < helpItems.length; ++i)
        {
            // Separators in the list are skipped.
            if (!(helpItems[i] instanceof CMenuItem))
            {
                continue;
            }

            CMenuItem mi = (CMenuItem) helpItems[i];
            if (mi.getPosition() == 999)
            {
                // The About item keeps its helpAboutAction handler and is never linked to a page.
                continue;   // do not do the ABOUT box.
            }

            String text = mi.getText();
            URL thisURL = null;

            // For an item whose text is "Contents", the keys are "Contents_Link" and
            // "Contents_Source".
            String link = getString(text+"_Link");
            String source = getString(text+"_Source");
            // Any case of "absolute" in the _Source entry marks the link as a full URL; any other
            // value, or none, means relative.
            boolean  isAbsolute = (source.compareToIgnoreCase("absolute") == 0);

            if (link.length() == 0)
            {
                // An item with no _Link entry is left without a page.
                continue;   // no entry.
            }

            try
            {
                Object absStuff = null;

                // If absolute, the link is used as is. Else patched together with the servlet URL.
                if (isAbsolute)
                {
                    // Absolute links are passed as the raw string, with no URL parsing at this
                    // point.
                    absStuff = new HtmlActionListener(mi, link);
                }
                else
                {
                    thisURL = new URL(protocol, host, port, link);
                    absStuff = new HtmlActionListener(mi, thisURL);
                }
            }

            // If it's malformed, report it.

            catch (MalformedURLException e)
            {
                // The warning is shown and the loop goes on to the next help item, so one bad link
                // does not stop the others.
                StandardMessages.showExceptionMessage(
                    resources, null, new String[] {BADURL_KEY}, new boolean[] {true}, e, JOptionPane.DEFAULT_OPTION,
                    JOptionPane.WARNING_MESSAGE);
            }

        }
    }

    //
    // setup methods
    //

    void addMenuToMenuBar(JMenuBar bar, CMenu menu, Component[] menuItems)
    {
        // Registering as menu listener is what lets menuSelected refresh item states whenever this
        // menu opens.
        menu.addMenuListener(this);

        // Note that passing zero length array has no affect.
        if (menuItems != null)
        {
            // Items are added in array order, so each list is written in ascending position order.
            for (int i = 0; i < menuItems.length; ++i)
            {
                // Only real menu items get this object as action listener; separators are added
                // without one.
                if (menuItems[i] instanceof JMenuItem)
                {
                    ((JMenuItem) menuItems[i]).addActionListener(this);
                }

                // A null list or empty array adds nothing but still registers the listener and
                // localizes the menu.
                menu.add(menuItems[i]);
            }
        }

        // The ConsoleFrame class is passed to localizeMenu along with the bundle. This call runs
        // after the items are added, so every item in the list is localized with the menu.
        MenuUtils.localizeMenu(menu, resources, ConsoleFrame.class);
        // Appended at the end of the bar; initMenubar depends on call order for left-to-right
        // placement.
        bar.add(menu);
    }

    /**
     * Formula for deciding placement of item in menu. Items are added in ascending
     * order of position.
     */
    void mergeItems(CMenu mergeTo, Component[] menuItems)
    {
        // Each item is placed before the first existing entry with a higher position. Example: an
        // Actions menu holding 0, 1, 2, separator 9, 10, and a new item 5: separator 9 is the
        // first higher entry, so it is removed and item 5 takes its index, giving 0, 1, 2, 5, 10.
        int itemCnt = menuItems.length;
        int curInsPos = 0;
        for (int i = 0; i < menuItems.length; ++i)
        {
            boolean done = false;
            if (menuItems[i] instanceof CMenuPosition && menuItems[i] instanceof JMenuItem)
            {
                int position = ((CMenuPosition) menuItems[i]).getPosition();
                // Read again for every item, so items inserted earlier in this call count when
                // placing later ones.
                Component[] existing = mergeTo.getMenuComponents();
                for (int j = 0; j < existing.length; j++)
                {
                    if (existing[j] instanceof CMenuPosition)
                    {
                        CMenuPosition mp = (CMenuPosition) existing[j];
                        int existingPosition = mp.getPosition();
                        // Entries that carry no position are stepped over and never stop the
                        // search.
                        if (existingPosition > position)
                        {
                            // Remove previously added separator
                            if (existing[j] instanceof CSeparator)
                            {
                                // After the removal, index j holds the entry that followed the
                                // separator, and the new item goes before it.
                                mergeTo.remove(j);
                            }

                            mergeTo.insert((JMenuItem) menuItems[i], j);
                            done = true;
                            break;
                        }
                    }
                }
            }

            // Items without a position, non-menu-item components, and items higher than every
            // existing entry are appended at the end.
            if (!done)
                mergeTo.add(menuItems[i]);
        }
    }

    void mergeItems(CMenu mergeTo, CMenu mergeFrom)
    {
        // Adding a Swing component to mergeTo detaches it from mergeFrom. The array is read before
        // mergeItems runs, so every component is still visited.
        Component[] menuItems = mergeFrom.getMenuComponents();
        mergeItems(mergeTo, menuItems);
    }

    void mergeMenu(JMenuBar bar, CMenu menu)
    {
        // Scans the bar right to left. An equal position merges the items; the first lower
        // position gets the new menu just after it. Example: for positions 0, 2, 10, 20, 30, 90,
        // 99 and a new menu at 15, the scan stops at 10 (index 2) and inserts at index 3.
        for (int i = bar.getMenuCount() - 1; i >= 0; --i)
        {
            JMenu child = bar.getMenu(i);
            // Plain JMenus have no position, so they neither match nor mark an insertion point.
            if (child == null || (!(child instanceof CMenu)))
            {
                continue;
            }

            CMenu cmenu = (CMenu) child;
            if (cmenu.getPosition() == menu.getPosition()) {
                mergeItems(cmenu, menu);
                return;
            }
            else
            {
                if (cmenu.getPosition() < menu.getPosition())
                {
                    bar.add(menu, i+1);
                    return;
                }
            }
        }
        // Reached only when the bar holds no CMenu with a lower or equal position.
        bar.add(menu);      // append at the end.
    }

    /**
     * Removes, at any depth under mergeTo, submenus, dynamic items and separators whose owner is
     * the given object. Owned submenus are disposed as a whole. Other submenus and plain JMenus
     * are searched recursively.
     */
    private void unmergeSubMenus(JMenu mergeTo, Object owner)
    {
        // Removal is by component reference, not index, so removing entries while walking this
        // array does not skip any.
        Component[] menuItems = mergeTo.getMenuComponents();
        for (int i = 0; i < menuItems.length; ++i)
        {
            Component item = menuItems[i];
            if (item instanceof CMenu)
            {
                CMenu cmenu = (CMenu) item;
                if (cmenu.getOwner() == owner)
                {
                    // Disposing before removal lets the owned submenu release its own contents.
                    cmenu.dispose();
                    mergeTo.remove(item);
                }
                else
                {
                    // Go a level lower, and enum items there.
                    unmergeSubMenus(cmenu, owner);
                }
            }
            else if (item instanceof JMenu)
            {
                // An ordinary JMenu-- we still need to check inside this
                // thing, in case the CMenu submenu has a CSeparator that
                // has the owner.
                unmergeSubMenus((JMenu)item, owner);
            }
            else if (item instanceof CMenuDynamicHandler)
            {
                CMenuDynamicHandler cmh = (CMenuDynamicHandler) item;
                if (cmh.getOwner() == owner)
                {
                    // Clearing the user object drops the reference to the owner, which
                    // menuSelected would otherwise use as the state-handler target.
                    cmh.setUserObject(null);    // remove owner reference.
                    mergeTo.remove(item);
                }
            }
            else if (item instanceof CSeparator)
            {
                CSeparator sep = (CSeparator)item;
                // Unlike dynamic items, separators are matched only for a non-null owner, so
                // passing null never removes a separator.
                if (owner != null && sep.getOwner() == owner)
                {
                    mergeTo.remove(item);
                }
            }
        }
        menuItems = null;
        owner = null;
    }


    //
    // behavior methods
    //

    public void mergeMenus(Component[] menus)
    {
        // By default the bar is laid out and repainted after the merge.
        mergeMenus(menus, true);
    }

    public void mergeMenus(Component[] menus, boolean doUILayout)
    {
        try
        {
            if (menus != null)
            {
                JMenuBar frameMenu = getMenuBar();
                if (menus != null)
                {
                    for (int i = 0; i < menus.length; ++i)
                    {
                        if (menus[i] instanceof CMenu)
                        {
                            // Only CMenu entries are merged; any other component in the array is
                            // ignored.
                            mergeMenu (frameMenu, (CMenu)menus[i]);
                        }
                    }
                    // Setting the same bar again makes the frame use the changed bar.
                    frame.setJMenuBar(frameMenu);
                    // Passing false lets a caller do several merges and lay out the bar once at
                    // the end.
                    if (doUILayout)
                    {
                        frameMenu.doLayout();
                        frameMenu.validate();
                        frameMenu.repaint();
                    }
                    return;
                }
            }
        }
        catch(Exception e)
        {
            // Failures are printed to standard output and not passed to the caller, so a merge may
            // stop partway through.
            e.printStackTrace(System.out);
        }
    }

    public void mergeMenus(CInternalFrame fr)
    {
        try
        {
            // The internal frame supplies its own menus, and each is placed by position through
            // mergeMenu.
            if (fr != null)
                mergeMenus(fr.getFrameMenus());
        }
        catch(Exception e)
        {
            e.printStackTrace(System.out);
        }
    }


    public void unmergeMenus(CInternalFrame fr)
    {
        if (fr != null)
        {
            JMenuBar frameMenu = getMenuBar();
            if (frameMenu == null)
            {
                return;
            }

            // Walked from the right so that removing a top-level menu leaves the indices of menus
            // not yet visited unchanged.
            for (int i = frameMenu.getMenuCount()-1; i >= 0; --i)
            {
                CMenu item = null;
                JMenu menu = frameMenu.getMenu(i);
                // A top-level menu owned by the frame is removed whole; every other menu is
                // searched for owned entries inside it.
                if (menu != null && menu instanceof CMenu && (item=(CMenu)menu).getOwner() == fr)
                {
                    frameMenu.remove(item);           // remove entire top level menu.
                }
                else
                {
                    unmergeSubMenus (menu, fr);
                }
            }
            // Laid out and repainted every time, unlike mergeMenus, which can skip this.
            frameMenu.doLayout();
            frameMenu.validate();
            frameMenu.repaint();
            frameMenu = null;
        }
    }

    //
    // Merge callback for the Actions menu.
    //

    public void mergeActionMenu(Component[] oldItems)
    {
        mergeItems(menuActions, oldItems);
        // Refreshes the look and feel of the Actions menu tree so newly inserted items match the
        // rest.
        SwingUtilities.updateComponentTreeUI(menuActions);
    }

    public void unmergeActionMenu(Object owner)
    {
        // Only the Actions menu is searched, and the bar is not laid out again.
        unmergeSubMenus(menuActions, owner);
    }


    //
    // MenuListener methods
    //

    public void menuSelected(MenuEvent evt)
    {
        Object      source = evt.getSource();

        // Only CMenus are handled; this listener is not added to any other kind of menu here.
        if (!(source instanceof CMenu))
            return;

        CMenu       menu = (CMenu) source;
        CMenuDynamicHandler stateItem;

        Component[] items = menu.getMenuComponents();

        // State handlers are looked up as public methods that take exactly one Object parameter.
        Class[]     methodArgs = new Class[1];
        methodArgs[0] = Object.class ;
        Method      method    = null;
        Object      target    = null;
        Object[]    params    = new Object[1];

        // Let the state handlers of the File and View items update their state.

        if (menu == menuFile ||
            menu == menuView)
        {
            // Only File and View items are refreshed on opening; the "defaultStateHandler" names
            // on Tools and Help items are not called here.
            for (int i = 0; i < items.length; ++i)
            {
                if (!(items[i] instanceof CMenuDynamicHandler))
                    continue;

                stateItem = (CMenuDynamicHandler) items[i];
                String itemCall = stateItem.getStateHandler();
                Object itemOwner = stateItem.getUserObject();

                // Items with a null or empty state handler, such as New or Exit, keep their state.
                if (itemCall == null || itemCall.length() <= 0)
                    continue;

                try
                {
                    params[0] = items[i];  // param is the menu item.
                    // An item carrying a user object, typically from a merged frame, is updated by
                    // that object; otherwise the console frame's method of the same name is used.
                    if (itemOwner != null)
                    {
                        // Owner notifies item.
                        method = itemOwner.getClass().getMethod(itemCall, methodArgs);
                        method.invoke(itemOwner, params);
                    } else  {
                        // Frame notifies item.
                        method = frame.getClass().getMethod(itemCall, methodArgs);
                        method.invoke(frame, params);
                    }
                }
                catch (IllegalAccessException iae)
                {
                    // Nothing to do.
                }
                catch (NoSuchMethodException nsme)
                {
                    // Nothing to do.
                }
                catch (InvocationTargetException ite)
                {
                    // Nothing to do.
                }
            }
        }
    }

    /**
     * Nothing is undone when a menu closes; states are recomputed on each opening.
     */
    public void menuDeselected(MenuEvent evt)
    {
    }


    public void menuCanceled(MenuEvent evt)
    {
    }

    //
    // ActionListener methods (for menu items)
    //

    public void actionPerformed(ActionEvent evt)
    {
        // Items added by mergeItems get no listener there, so their clicks reach this method only
        // if they were registered elsewhere.
        Object      source = evt.getSource();
        CMenuDynamicHandler stateItem;

        if (!(source instanceof CMenuDynamicHandler))
            return;

        stateItem = (CMenuDynamicHandler) source;
        String itemCall = stateItem.getActionHandler();
        // A null handler ends here; an empty name fails the lookup and is ignored below.
        if (itemCall == null)
            return;

        Class[]     methodArgs = new Class[1];
        Object[]    params     = new Object[1];
        Method      method     = null;
        Object      target     = null;

        // getMethod matches parameter types exactly, so the frame method must declare a parameter
        // of the event's runtime class, normally ActionEvent.
        methodArgs[0] = evt.getClass();
        params[0] = evt;

        try
        {
            // Actions always run on the console frame, even for items that carry a user object.
            method = frame.getClass().getMethod(itemCall, methodArgs);
            method.invoke(frame, params);
        }
        catch (IllegalAccessException iae)
        {
            // Nothing to do.
        }
        catch (NoSuchMethodException nsme)
        {
            // Nothing to do.
        }
        catch (InvocationTargetException ite)
        {
            // The handler's own exception, not the reflection wrapper, is printed and shown to the
            // user as its string form in an error dialog.
            Throwable cause = ite.getTargetException();
            cause.printStackTrace(System.out);
            JOptionPane.showMessageDialog(null, String.valueOf(cause), null, JOptionPane.ERROR_MESSAGE);
        }
    }


    //
    // DISPOSE HANDLER
    //

    public void dispose()
    {
        // Dropping these references makes the menus, items, frame and bundle unreachable from this
        // object; no method may be called after dispose, because nearly all of them use these
        // fields.
        viewToolbarItem    = null;
        viewStatusbarItem  = null;
        viewNavigationItem = null;
        viewMessagesItem   = null;

        menuFile           = null;
        menuView           = null;
        menuActions        = null;
        menuTools          = null;
        menuWindow         = null;
        menuHelp           = null;

        fileItems          = null;
        viewItems          = null;
        toolsItems         = null;
        helpItems          = null;

        menuBar            = null;

        resources   = null;
        frame       = null;
    }


}
