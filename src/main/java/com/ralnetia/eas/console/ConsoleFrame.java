/*
 * Builds and runs the main window of an administration console. It assembles the menu bar,
 * toolbar, status bar, a navigation tree, a desktop of internal frames and a message panel.
 * Installed components add menus, toolbars, tree nodes and a setup wizard through handler classes
 * that are loaded and called by reflection. Construction runs jbInit, which gathers those
 * contributions and loads saved view settings. The panels are arranged only when the window opens:
 * the view menu checkboxes decide which split panes sit in the content pane, the toggle methods
 * move the desktop between them, and PanelsInfo remembers the divider positions. Settings go
 * through server commands (storeData/retrieveData) and a per-user properties file. On close, frame
 * listeners are notified, settings are saved and the JVM exits.
 */
package com.ralnetia.eas.console;

import com.ralnetia.eas.client.intf.CCheckBoxMenuItem;
import com.ralnetia.eas.client.intf.CDesktopPane;
import com.ralnetia.eas.client.intf.CInternalFrame;
import com.ralnetia.eas.client.intf.CTBarButton;
import com.ralnetia.eas.client.intf.CToolBar;
import com.ralnetia.eas.client.intf.Console;
import com.ralnetia.eas.client.intf.Login;
import com.ralnetia.eas.client.intf.MessagePanel;
import com.ralnetia.eas.client.intf.ToolbarListener;
import com.ralnetia.eas.client.manager.ComponentManager;
import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.client.manager.LoginManager;
import com.ralnetia.eas.client.plugins.Information;
import com.ralnetia.eas.ralnetia.ui.EssCommandManager;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.GetHelpAction;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.ctree.CTree;
import com.ralnetia.eas.ui.ctree.CTreeModel;
import com.ralnetia.eas.ui.ctree.CTreeTabbedPane;
import com.ralnetia.eas.ui.print.CPrint;
import com.ralnetia.eas.utils.PropertyManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * The console frame class. All components are added to this frame. 
 */
public class ConsoleFrame extends JFrame 
                          implements Console, ToolbarListener
{
    /**
     * Resources
     */
    ResourceBundle        resources             = ResourceUtilities.getBundle(this.getClass(), Locale.getDefault());
    /**
     * Default display caption
     */
    String                defaultCaption        = "Ralnetia Administration Services [Version 6.5.1]";
    /**
     * Settings path
     */
	private static String settingsPath          = null;
    /**
     * List of installed componets
     */
    private Information[] installedComps        = null;
    /**
     * List of fonts
     */
    static Hashtable      originalFonts         = new Hashtable();
    /**
     * Font family name
     */
    static String         allComponentsFamily   = null;
    /**
     * Font size
     */
    static String         allComponentsSize     = null;
    /**
     * Font style
     */
    static int            allComponentsStyle    = 0;
	/**
	 * Look n Feel File found
	 */
    static boolean        lookNFeelFileFound    = true;
    /**
     * Standard location when message is showing
     */
	private static final double STD_HPANEL_LOCATION = 0.800d;
    /**
     * Standard location when navigation is showing
     */
    private static final double STD_VPANEL_LOCATION = 0.360d;
    /**
     * Navigation and message panel locations
     */
    PanelsInfo            panelsInfo            = new PanelsInfo();
    /**
     * Toolbar
     */
    ConsoleToolbar        toolBar               = new ConsoleToolbar();
    /**
     * Status bar
     */
    JLabel                statusBar             = new JLabel();
    /**
     * Contains the navigation panel and the console desktop
     */
    JSplitPane            vSplitPane            = new JSplitPane();
    /**
     * Contains the master and the message panels
     */    
    JSplitPane            hSplitPane            = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    /**
     * Message panel container in the Console
     */
    ConsoleMsgPanel       messageContainer      = null;
    /**
     * First time Uninit
     */
    boolean               firstTime             = false;
    /**
     * Navigation panel
     */
    JPanel                navigationPanel       = new JPanel();
    /**
     * Tree panel
     */
    CTreeTabbedPane       treePanel             = new CTreeTabbedPane();
    /**
     * Tree in the tree tabbed panel
     */
    CTree                 ctree                 = new CTree();
    /**
     * Console menu
     */
    ConsoleMenu           consoleMenu           = new ConsoleMenu();
    /**
     * Console deskto
     */
    ConsoleDesktopPane    desktop               = new ConsoleDesktopPane();
    /**
     * Window adatper
     */
    WindowAdapter         windowAdapter         = null;
    /**
     * Console frame listener
     */
    Vector                listener              = new Vector();
    /**
     * Used for reflection
     */

    /**
     * Panels information container
     */
    private class PanelsInfo
    {
        private Dimension   navigationSize        = new Dimension(0, 0);
        private Dimension   contentSize           = new Dimension(0, 0);
        private Dimension   messageSize           = new Dimension(0, 0);
        /**
         * Holds the remembered divider position of vSplitPane; -1 means nothing is remembered yet.
         * toggleNavigation treats any value of zero or less as unset and recomputes it from
         * STD_VPANEL_LOCATION.
         */
        private int         vLocation             = -1;
        /**
         * Holds the remembered divider position of hSplitPane, with the same -1 convention;
         * toggleMessagePanel recomputes it from STD_HPANEL_LOCATION when it is zero or less.
         */
        private int         hLocation             = -1;
    }

    /**
     * Console frame constructor.
     */
    public ConsoleFrame()
    {
        try
        {
            // Registers this frame as the console instance before jbInit runs, so the registration
            // already exists while installed component handlers are created and called during
            // initialization.
            ConsoleManager.setConsoleInstance(this);
            jbInit();
        }
        catch (Exception ex)
        {
            // Any exception thrown during initialization is printed and swallowed, so the
            // constructor still returns a frame even when jbInit stopped partway.
            ex.printStackTrace();
        }
    }

    /**
     * Return custom look n feel font family
     */
    public static String getAllComponentsFontName()
    {
        return allComponentsFamily;
    }

    /**
     * Return custom font size
     */
    public static String getAllComponentsFontSize()
    {
        return allComponentsSize;
    }

    /**
     * Return custom font style
     */
    public static int getAllComponentsFontStyle()
    {
        return allComponentsStyle;
    }

    /**
     * Is look n feel file found?
     */
    public static boolean getLookNFeelFileFound()
    {
        return lookNFeelFileFound;
    }

    /**
     * Set family name
     */
    public static void setAllComponentsFontName(String allComponentsFamily)
    {
        // The font family is static, so it is shared by every instance; handleLookAndFeelSettings
        // also overwrites it from the display properties file.
        ConsoleFrame.allComponentsFamily = allComponentsFamily;
    }

    /**
     * Set size value
     */
    public static void setAllComponentsFontSize(String allComponentsSize)
    {
        ConsoleFrame.allComponentsSize = allComponentsSize;
    }

    /**
     * Set style value
     */
    public static void setAllComponentsFontStyle(int allComponentsStyle)
    {
        ConsoleFrame.allComponentsStyle = allComponentsStyle;
    }

    /**
     * Gets the collection of original fonts
     */
    public static Hashtable getOriginalFonts()
    {
        // Returns the live static table rather than a copy, so entries a caller adds are among
        // those handleLookAndFeelSettings pushes into the UIManager defaults.
        return originalFonts;
    }

    /**
     * Sets a new collection of values
     */
    public static void setOriginalFonts(Hashtable originalFonts)
    {
        // Replaces the shared table; handleLookAndFeelSettings then puts its entries into the new
        // table.
        ConsoleFrame.originalFonts = originalFonts;
    }

    /**
     * Component initialization
     */
    private void jbInit() throws Exception
    {
        // Fetched first because initWizardMenu, initEnterpriseTree and requestUserSetupWizard all
        // iterate this array; a null array makes each of those loops do nothing.
        installedComps = ComponentManager.getInstalledComponents();
        // getResource resolves the path relative to this class's package, so the image must sit in
        // an images folder beside the class.
        setIconImage(new ImageIcon(getClass().getResource("images/eas_con16.gif")).getImage());
    
        // Set resource bundle
        desktop.setResourceBundle(resources);
        consoleMenu.setResourceBundle(resources);
        
        // Gives the menu a reference to this frame before its menu bar is fetched and populated.
        consoleMenu.setFrame(this);
        JPanel contentPane = (JPanel) this.getContentPane();
        contentPane.setLayout(new BorderLayout());
        // With DISPOSE_ON_CLOSE, a close that gets past processWindowEvent disposes the frame
        // rather than only hiding it.
        this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        // The menu bar object is attached here but filled only later by initMenubar.
        setJMenuBar(consoleMenu.getMenuBar());
        setSize(new Dimension(800, 600));
        // The adapter routes closing to windowClosing(), opening to windowOpened(), which lays out
        // the panels, and closed to windowClosed(e). The closed handler removes the adapter before
        // delegating, so the adapter receives no further events from this frame.
        windowAdapter = new WindowAdapter() 
        {
            public void windowClosing(WindowEvent e) { ConsoleFrame.this.windowClosing();} 
            public void windowOpened(WindowEvent e)  { ConsoleFrame.this.windowOpened();  }
            public void windowClosed(WindowEvent e)  { ConsoleFrame.this.removeWindowListener(this); ConsoleFrame.this.windowClosed(e);}
        };
        addWindowListener(windowAdapter);

        if (resources != null)
        {
            try {
                // The title takes the form caption, dash, user name, connector, server; for
                // example caption "Console", user "admin", connector "on" and server "host1" give
                // "Console - admin on host1".
                String         caption    = ResourceUtilities.getStringSafely(resources, "Caption");
                String         connector  = ResourceUtilities.getStringSafely(resources, "CaptionConnector");                
                Login          login      = LoginManager.getLoginInstance();
                
                // defaultCaption changes only after both lookups have succeeded. If either throws
                // MissingResourceException, the built-in caption is kept and no title is set here.
                defaultCaption = caption;
                setTitle(caption + " - " + login.getUserName() + " " + connector + " " + login.getServer());
            } catch (MissingResourceException me) {}
        }
        
        contentPane.setPreferredSize(new Dimension(250,100));
        contentPane.setLayout(new BorderLayout());
        statusBar.setText(" ");
        // The message panel is created here but is placed into hSplitPane only later, by
        // buildContainmentModel when the window opens.
        messageContainer = new ConsoleMsgPanel(this);
        // Runs before initWizardMenu and initEnterpriseTree, which merge component items into the
        // menus built here.
        consoleMenu.initMenubar();

        initWizardMenu();
        
        vSplitPane.setMinimumSize(new Dimension(200, 25));
        vSplitPane.setPreferredSize(new Dimension(200, 25));
        // With a resize weight of 0.2, the navigation side gets a fifth of any extra width and the
        // desktop gets the rest.
        vSplitPane.setResizeWeight(0.2);
        // With a weight of 1.0, all extra height goes to the upper (desktop) side, so the message
        // panel below keeps its height when the frame is resized.
        hSplitPane.setResizeWeight(1.0);
        treePanel.setTabPlacement(JTabbedPane.BOTTOM);
        treePanel.setMinimumSize(new Dimension(50, 20));
        treePanel.setPreferredSize(new Dimension(220, 50));
        desktop.setPreferredSize(new Dimension(200, 200));
        desktop.setAutoscrolls(true);
        desktop.setMinimumSize(new Dimension(100, 100));
        
        // The toolbar is loaded before initNavigationPanel because initEnterpriseTree appends
        // component toolbars to it. enableToolbarItems runs only after every toolbar has been
        // added.
        toolBar.loadToolbar(this, resources);
        initNavigationPanel();    
        toolBar.enableToolbarItems();

        // Runs last: it sets the view checkbox states that buildContainmentModel reads when the
        // window opens, and it sets firstTime for the setup wizard.
        loadSettings();
    }
    
    /**
     * Update state of the toolbar based on the state of the input command.
     * @param command input toolbar command.
     * @param sourceObj object of the toolbar button.
     */        
    public void onUpdateToolbar(int command, Object sourceObj)
    {
        CTBarButton button = null;
        
        if (sourceObj instanceof CTBarButton) 
        {
            button = (CTBarButton) sourceObj;
        }
        
        // Uses the same command codes as onToolbarCommand. Save, print and email are enabled only
        // when the active desktop window supports that operation, and every other command is
        // enabled unconditionally; for example, command 22 with a non-printable active window
        // disables the button.
        switch (command)
        {
            case 10: /* save */  button.setEnabled(desktop.isActiveWindowSaveable()); break;
            case 22: /* print */ button.setEnabled(desktop.isActiveWindowPrintable()); break;
            case 30: /* email */ button.setEnabled(desktop.isActiveWindowEmailable()); break;            
            default: 
                button.setEnabled(true);
                break;
        }       
    }
    
    /**
     * Delegates toolbar commands to appropriate methods.
     * @param command toolbar command.
     */    
    public void onToolbarCommand(int command, Object sourceObj)
    {
        // Sends toolbar commands to the same handlers the menu uses. Passing null as the event
        // works because none of these five handlers reads its argument, and unknown codes are
        // ignored.
        switch (command)
        {
            case 0:  /* new */   fileNewAction(null); break;
            case 1:  /* open */  fileOpenAction(null); break;
            case 10: /* save */  fileSaveAction(null); break;
            case 22: /* print */ filePrintAction(null); break;
            case 30: /* email */ fileEmailAction(null); break;
            default:
                break;
        }        
    }    
    
    /**
     * Initializes the navigation panel.
     */
    private void initNavigationPanel()
    {
        navigationPanel.setLayout(new BorderLayout());
        navigationPanel.add(treePanel, BorderLayout.CENTER);
        // Fills the tree and creates its default view, which the tree panel added above then
        // displays.
        initEnterpriseTree();
    }
    
    /**
     * Initializes the wizard menu.
     */
    private void initWizardMenu()
    {
        Class menuClass;
        Object menuHandler;
       
        // The null check is part of the loop condition, so a missing component list simply skips
        // the loop.
        for (int i = 0; installedComps != null && i < installedComps.length; i++)
        {
            try
            {
                // Each component's class named "ConsoleMenuHandler" is loaded, and newInstance
                // needs an accessible no-argument constructor.
                menuClass   = ComponentManager.getClassForComponent(installedComps[i],
                                                                    "ConsoleMenuHandler");
                menuHandler = menuClass.newInstance();
        
                try
                {
                    // getWizardMenu is called reflectively with no arguments. A missing method, a
                    // failed invocation or a result that is not a Component array is swallowed by
                    // the empty catch, so that component adds nothing.
                    Component[] wizardMenu = (Component[] )
                                             menuClass.getMethod("getWizardMenu", (Class[] )null).
                                             invoke(menuHandler, (Object[] )null);
                    
                    // Non-null wizard items are merged into the wizard menu in component order.
                    if (wizardMenu != null)
                        consoleMenu.mergeItems(ConsoleMenu.menuWizard, wizardMenu);
                    
                }
                catch (Exception ex) {}
            }
            catch(ClassNotFoundException    cnfe) {}
            catch(IllegalAccessException    iae) {}
            catch(InstantiationException    ie) {}
        }
    }    
    
    /**
     * Initializes Enterprise tree.
     */
    private void initEnterpriseTree()
    {
        Class                   menuClass;
        Object                  handler;
        CToolBar                toolbar;
        Component[]             menu;
        // The same localized string names both the root node and the default tree view.
        String                  enterprise = ResourceUtilities.getStringSafely(resources, 
                                                                               "Enterprise");
        // A single model is shared by all handlers, so each component's nodes are added in
        // installed-component order under the same root.
        CTreeModel              model = new CTreeModel();        
        Object[]                arguments = new Object[1];
        Class[]                 parameters = new Class[1];
        
        // The root is created before any handler runs so that handlers can populate beneath it.
        model.setRoot(new EnterpriseContainerNode(null, enterprise));
        // getMethod matches parameter types exactly, so a handler's populateTree must declare
        // CTreeModel itself as its parameter type.
        parameters[0] = CTreeModel.class;
                        
        arguments[0] = model;
        
        for (int i = 0; installedComps != null && i < installedComps.length; i++)
        {
            try
            {
                // Uses the component's class named "ConsoleTreeHandler"; if loading or
                // instantiation fails, the outer catches skip the whole component.
                menuClass   = ComponentManager.getClassForComponent(installedComps[i],
                                                                    "ConsoleTreeHandler");
                handler = menuClass.newInstance();
                
                // The tree, toolbar and menu calls each have their own try block, so a handler
                // lacking one of these methods still contributes the others.
                try
                {
                    menuClass.getMethod("populateTree", parameters).invoke(handler, arguments);
                }
                catch (Exception ex) {}
                
                try
                {
                    toolbar = (CToolBar) menuClass.getMethod("getToolbar", (Class[] )null).
                              invoke(handler, (Object[] )null);
                    
                    if  (toolbar != null)
                        this.toolBar.addToolbar(toolbar);
                }
                catch (Exception ex) {}          
            
                try
                {
                    menu = (Component[] )menuClass.getMethod("getMenu", (Class[] )null).
                           invoke(handler, (Object[] )null);
                    
                    if (menu != null)
                        consoleMenu.mergeMenus(menu, false);
                }
                catch (Exception ex) {} 
            }
            catch(ClassNotFoundException    cnfe) {}
            catch(IllegalAccessException    iae) {}        
            catch(InstantiationException    ie) {}        
        }
        
        // The model is assigned only after every handler has run, so the tree first displays the
        // fully populated model.
        ctree.setModel(model);
        ctree.setSelectionRow(0);
        treePanel.createDefaultView(ctree, enterprise);        
    }

    /**
     * Return desktop pane
     */
    public CDesktopPane getDesktopPane()
    {
        return desktop;
    }

    /**
     * Return navigation pane
     * @return javax.swing.JTabbedPane
     */
    public JTabbedPane getNavigationPane()
    {
        // Callers receive null; the tree tabbed pane is not returned through this method.
        return null;
    }

    /**
     * Return primary tree pane
     * @return javax.swing.JTree
     */
    public JTree getPrimaryTree()
    {
        return ctree;
    }

    /**
     * Return toolbar
     * @return com.ralnetia.eas.client.intf.CToolBar
     */
    public CToolBar getToolbar()
    {
        return toolBar;
    }

    /**
     * Return status bar
     * @return javax.swing.JLabel
     */
    public JLabel getStatusBar()
    {
        return statusBar;
    }
    
    /**
     * Return message pane container component
     * @return com.ralnetia.eas.client.intf.MessagePanel
     */
    public MessagePanel getMessagePane()
    {
        return messageContainer;
    }

    /**
     * Return frame component instance
     * @return javax.swing.JFrame
     */
    public JFrame getFrameComponent()
    {
        return this;
    }

    /**
     * Return primary menu bar
     * @return javax.swing.JMenuBar
     */
    public javax.swing.JMenuBar getPrimaryMenuBar()
    {
        // Callers receive null rather than the frame's menu bar.
        return null;
    }

    //
    // File menu
    //
    /**
     * Return file menu object
     * @return javax.swing.JMenu
     */
    public javax.swing.JMenu getFileMenu()
    {
        // Returns ConsoleMenu's file menu field directly, unlike the other menu getters below,
        // which return null.
        return consoleMenu.menuFile;
    }

    //
    // Edit menu
    //
    /**
     * Return edit menu object
     * @return javax.swing.JMenu
     */
    public javax.swing.JMenu getEditMenu()
    {
        return null;
    }

    /**
     * Return view menu object
     * @return javax.swing.JMenu
     */
    public javax.swing.JMenu getViewMenu()
    {
        return null;
    }

    /**
     * Return action menu object
     * @return javax.swing.JMenu
     */
    public javax.swing.JMenu getActionMenu()
    {
        return null;
    }

    /**
     * Return tools menu object
     * @return javax.swing.JMenu
     */
    public javax.swing.JMenu getToolsMenu()
    {
        return null;
    }
    
    /**
     * Return window menu object
     * @return javax.swing.JMenu
     */
    public javax.swing.JMenu getWindowMenu()
    {
        return null;
    }

    /**
     * Return help menu object
     * @return javax.swing.JMenu
     */
    public javax.swing.JMenu getHelpMenu()
    {
        return null;
    }

    /**
     * Merge menu for the input internal frame.
     */
    public void mergeMenus(CInternalFrame frame)
    {
        // These null checks matter after dispose, which sets consoleMenu to null.
        if   (consoleMenu != null)
        {
            consoleMenu.mergeMenus(frame);
        }
    }

    /**
     * Unmerge menu for the input internal frame.
     */
    public void unmergeMenus(CInternalFrame frame)
    {
        if (consoleMenu != null)
        {
            consoleMenu.unmergeMenus(frame);
        }
    }

    /**
     * Merge action menu for the special internal frame.
     */
    public void mergeActionMenu(Component[] actionHandlers)
    {
        if (consoleMenu != null)
        {
            consoleMenu.mergeActionMenu(actionHandlers);
        }
    }

    /**
     * Unmerge action menu for the input internal frame.
     */
    public void unmergeActionMenu(Object actionHandlers)
    {
        if (consoleMenu != null)
        {
            consoleMenu.unmergeActionMenu(actionHandlers);
        }
    }

    /**
     * Gets the default caption
     */
    public String getDefaultCaption()
    {
        // Holds the localized Caption if jbInit found it, and otherwise the built-in caption
        // string.
        return defaultCaption;
    }

    /**
     * Processes the file new menu action.
     */
    public void fileNewAction(ActionEvent e)
    {
        NewDialog.showDialog();
    }

    /**
     * Processes the file open menu action.
     */
    public void fileOpenAction(ActionEvent e)
    {
        OpenDialog.showDialog();
    }
    
    /**
     * Processes the file close menu action.
     */
    public void fileCloseAction(ActionEvent e)
    {
        desktop.closeActiveWindow();
    }
    
    /**
     * Processes the file save menu action.
     */
    public void fileSaveAction(ActionEvent e)
    {
        desktop.saveActiveWindow();        
    }
    
    /**
     * Processes the file save as menu action.
     */
    public void fileSaveAsAction(ActionEvent e)
    {
        desktop.saveAsActiveWindow();        
    }    

    /**
     * Processes the file page setup menu action.
     */
    public void filePageSetupAction(ActionEvent e)
    {
        CPrint.pageSetup();
        // Once pageSetup returns, the frame is shown again and brought to the front.
        this.show();
        this.toFront();
    }
    
    /**
     * Processes the file print preview menu action.
     */
    public void filePrintPreviewAction(ActionEvent e)
    {
        desktop.printPriviewActiveWindow();        
    }
    
    /**
     * Processes the file print menu action.
     */
    public void filePrintAction(ActionEvent e)
    {
        desktop.printActiveWindow();
    }

    /**
     * Processes the file email menu action.
     */
    public void fileEmailAction(ActionEvent e)
    {
        desktop.emailActiveWindow();        
    }
    
    /**
     * Processes the file exit menu action.
     */
    public void fileExitAction(ActionEvent e)
    {
        // Sends a synthetic WINDOW_CLOSING through processWindowEvent, so Exit gets the same
        // closeAll veto as closing the window from its title bar.
        processWindowEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
    }

    /**
     * Processes the view toolbar menu action.
     */
    public void viewToolbarAction(ActionEvent e)
    {
        Object         source    = e.getSource();
                
        if (source instanceof JCheckBoxMenuItem)
        {
            // showToolbar takes the visibility from the checkbox's new selection and keeps the
            // menu item in step.
            showToolbar(((JCheckBoxMenuItem )source).isSelected());
        }
    }
    
    /**
     * Show toolbar
     */
    public void showToolbar(boolean visible)
    {
        if (toolBar != null)
        {
            // The null check covers calls made after dispose has cleared toolBar.
            toolBar.setVisible(visible);
        }
        
        if (consoleMenu != null)
        {
            // Updating the checkbox keeps the menu consistent when showToolbar is called from code
            // rather than from the menu.
            consoleMenu.viewToolbarItem.setSelected(visible);
        }
    }
    
    /**
     * Processes the status bar menu item
     */
    public void viewStatusbarAction(ActionEvent e)
    {
        Object         source    = e.getSource();
        
        if (source instanceof JCheckBoxMenuItem)
        {
            showStatusbar(((JCheckBoxMenuItem) source).isSelected());
        }        
    }
    
    /**
     * Show statusbar
     */
    public void showStatusbar(boolean visible)
    {
        // Shows or hides the label in place; unlike navigation, no reparenting is needed because
        // the status bar stays in the SOUTH slot.
        statusBar.setVisible(visible);
        
        if (consoleMenu != null)
        {
            consoleMenu.viewStatusbarItem.setSelected(visible);
        }        
    }
    
    /**
     * Processes the view navigation panel menu item
     */
    public void viewNavigationAction(ActionEvent e)
    {
        Object         source       = e.getSource();
        
        if (source instanceof JCheckBoxMenuItem)
        {
            // Calls toggleNavigation directly because the checkbox has already flipped;
            // showNavigation's equality check would return early when the source is
            // viewNavigationItem.
            toggleNavigation(((JCheckBoxMenuItem) source).isSelected());
        }    
    }

    /**
     * Show navigation 
     */     
    private void toggleNavigation(boolean visible)
    {
        Container contentPane   = this.getContentPane();
        
        if (visible)
        {
            // The standard divider position is 36% of the content width; for example, a width of
            // 1000 gives 360.
            int vLocation = (int )(contentPane.getSize().getWidth() * STD_VPANEL_LOCATION);

            // A remembered position is reused unless it is unset or larger than the standard one.
            // With a standard of 360, a remembered 500 becomes 360, while a remembered 250 is
            // kept.
            if  (panelsInfo.vLocation <= 0 || panelsInfo.vLocation > vLocation)
                panelsInfo.vLocation = vLocation;
                                    
            // The desktop is placed back into vSplitPane because hiding the navigation moved it
            // elsewhere; a Swing component has one parent, so setRightComponent also detaches it
            // from its previous parent.
            vSplitPane.setLeftComponent(navigationPanel);
            vSplitPane.setRightComponent(desktop);
            
			// Where the split pane goes depends on the message panel: it becomes the top half of
			// hSplitPane when messages are shown, or takes the content pane center otherwise.
			if (consoleMenu.viewMessagesItem.isSelected())
				hSplitPane.setLeftComponent(vSplitPane);
			else
                contentPane.add(vSplitPane, BorderLayout.CENTER);
            								
			// The divider is positioned only after the split pane is in place.
			vSplitPane.setDividerLocation(panelsInfo.vLocation);
        }
        else
        {
            // The current divider position is saved before the split pane is dismantled, so
            // showing the navigation again restores it.
            panelsInfo.vLocation = vSplitPane.getDividerLocation();
			
			// With messages shown, the desktop takes vSplitPane's place as hSplitPane's top
			// component; otherwise it replaces vSplitPane in the content pane center.
			if (consoleMenu.viewMessagesItem.isSelected())
			    hSplitPane.setLeftComponent(desktop);
			else
			{
                contentPane.remove(vSplitPane);
                contentPane.add(desktop, BorderLayout.CENTER);
			}
        }
        
        // After reparenting, the UI delegates are refreshed and the content pane is laid out again
        // so the new arrangement appears at once.
        SwingUtilities.updateComponentTreeUI(contentPane);
        contentPane.doLayout();
    }
    
    /**
     * Show navigation panel.
     */
    public void showNavigation(boolean visible)
    {
        // Does nothing when the state already matches, which avoids moving components needlessly
        // and overwriting the remembered divider position.
        if (visible == consoleMenu.viewNavigationItem.isSelected())
            return;
        
        consoleMenu.viewNavigationItem.setSelected(visible);
        toggleNavigation(visible);
    }
    
    /**
     * Show/hide message panel
     */
    private void toggleMessagePanel(boolean visible)
    {
    	Container contentPane = this.getContentPane();    	

        if (visible)
        {
            // The standard position is 80% of the desktop's current height; for example, a height
            // of 500 gives 400. The same clamp used for navigation follows.
            int hLocation = (int )(desktop.getSize().getHeight() * STD_HPANEL_LOCATION);
            
            if (panelsInfo.hLocation <= 0 || panelsInfo.hLocation > hLocation)
                panelsInfo.hLocation = hLocation;
                
			if (consoleMenu.viewNavigationItem.isSelected())
			{
			    // The navigation divider position is saved before vSplitPane moves into
			    // hSplitPane, in case the move changes it.
			    panelsInfo.vLocation = vSplitPane.getDividerLocation();
                contentPane.remove(vSplitPane);
                hSplitPane.setLeftComponent(vSplitPane);
			}
			else
            {
			    // The desktop is removed from the content pane explicitly before it becomes
			    // hSplitPane's top component.
			    contentPane.remove(desktop);
                hSplitPane.setLeftComponent(desktop);
			}
			
			// The divider is set before hSplitPane is added to the center slot.
			hSplitPane.setDividerLocation(panelsInfo.hLocation);
			contentPane.add(hSplitPane, BorderLayout.CENTER);
        }
        else
        {
			// The message divider position is saved before hSplitPane is removed, so showing the
			// panel again reuses it.
			panelsInfo.hLocation = hSplitPane.getDividerLocation();
            contentPane.remove(hSplitPane);

            // The center goes back to vSplitPane or to the bare desktop, depending on whether
            // navigation is selected.
            if (consoleMenu.viewNavigationItem.isSelected())
                contentPane.add(vSplitPane, BorderLayout.CENTER);
            else
				contentPane.add(desktop, BorderLayout.CENTER);
        }

        SwingUtilities.updateComponentTreeUI(contentPane);
        contentPane.doLayout();
    }
    
    /**
     * Show message panel.
     * @param visible True, to make message panel visible; false otherwise.
     */
    public void showMessagePanel(boolean visible)
    {
        // Returns early when the state already matches, so the remembered divider position is not
        // overwritten.
        if (visible == consoleMenu.viewMessagesItem.isSelected())
            return;
        
        consoleMenu.viewMessagesItem.setSelected(visible);                        
        toggleMessagePanel(visible);
    }
        
    /**
     * Show/hide message pane
     */
    public void viewMessagesAction(ActionEvent e)
    {
        Object         source  = e.getSource();
        
        if (e.getSource() instanceof JCheckBoxMenuItem)
        {
            // Calls toggleMessagePanel directly because the checkbox has already flipped;
            // showMessagePanel's check would return early when the source is viewMessagesItem.
            toggleMessagePanel(((JCheckBoxMenuItem) source).isSelected());
        }        
    }
    
    /**
     * Updates contained child components
     */
    private void updateChildComponent(Container parent)
    {
        // Walks the tree depth first and updates each parent before its children. Containers are
        // handled by the recursive call, which updates them first; other components are updated
        // directly.
        Component[] children   = parent.getComponents();

        updateComponent(parent);
        if   (children == null)
              return;
    
        for (int i = 0; i < children.length; i++)
        {
            if   (children[i] instanceof Container)
                  updateChildComponent((Container )children[i]);
            else
                  updateComponent(children[i]);
        }                    
    }
    
    /**
     * Build container model
     */
    private void buildContainmentModel()
    {
        // Called when the window opens. It arranges the content pane from the four view checkbox
        // states that loadSettings restored.
        Container contentPane = this.getContentPane();

       // build frame
        contentPane.add(toolBar, BorderLayout.NORTH);
        toolBar.setVisible(consoleMenu.viewToolbarItem.isSelected());
        contentPane.add(statusBar, BorderLayout.SOUTH);
        statusBar.setVisible(consoleMenu.viewStatusbarItem.isSelected());
        // In a vertical split the right component is the lower one, so the message panel always
        // sits below whatever occupies the top.
        hSplitPane.setRightComponent(messageContainer);
    
        // Four layouts are possible: messages and navigation both shown, messages only, navigation
        // only, or the bare desktop.
        if (consoleMenu.viewMessagesItem.isSelected())
        {
            contentPane.add(hSplitPane, BorderLayout.CENTER);

            if (consoleMenu.viewNavigationItem.isSelected())
            {                            
                hSplitPane.setLeftComponent(vSplitPane);
                vSplitPane.setLeftComponent(navigationPanel);
                vSplitPane.setRightComponent(desktop);
            }
            else
            {
                hSplitPane.setLeftComponent(desktop);
            }
        }
        else
        {
            if (consoleMenu.viewNavigationItem.isSelected())
            {
                contentPane.add(vSplitPane, BorderLayout.CENTER);
                vSplitPane.setLeftComponent(navigationPanel);
                vSplitPane.setRightComponent(desktop);                    
            }            
            else
                contentPane.add(desktop);                    
        }
        
        // The UI delegates are refreshed once the whole arrangement is in place.
        SwingUtilities.updateComponentTreeUI(contentPane);
        
        // Perform resize        
        if (vSplitPane.isVisible())
        {
            // The double form of setDividerLocation is proportional; for example, a width of 800
            // gives a divider at 288. isVisible reports only the pane's own flag, which stays true
            // even when the pane is not in the content pane, so both dividers are set.
            vSplitPane.setDividerLocation(STD_VPANEL_LOCATION);
        }
        
        if (hSplitPane.isVisible())
        {
            hSplitPane.setDividerLocation(STD_HPANEL_LOCATION);
        }
    
        doLayout();        
    }

    /**
     * Update component
     */
    private void updateComponent(Component component)
    {
        // Marks the component invalid, lays out its children and schedules a repaint.
        component.invalidate();
        component.doLayout();
        component.repaint();
    }
    
    /**
     * Async process status
     */
    public void asyncStatusAction(ActionEvent e)
    {
        AsyncProcessStatusFrame.showFrame();
    }
    
    /**
     * Shows console options
     */
    public void showOptions(Class viewClass)
    {
        OptionsDialog.showDialog(this, viewClass);
    }
    
    /**
     * Processes the console tools menu action.
     */
    public void toolsConsoleAction(ActionEvent e)
    {
        OptionsDialog.showDialog(this);
    }
    
    /**
     * Processes the installed components tools menu action.
     */
    public void toolsComponentsAction(ActionEvent e)
    {
        ComponentManager.showConfigureDialog(this);
    }
    
    /**
     * Processes the about help menu action.
     */
    public void helpAboutAction(ActionEvent e)
    {
        AboutDialog.showAboutDialog(this);
    }
    
    /**
     * Set close state of th close menu item
     */
    public void fileCloseState(Object menuItem)
    {
        // Menu-state callbacks take Object, and any item that is not a JMenuItem is ignored. Close
        // is enabled only if the active desktop window is closable.
        if   (menuItem instanceof JMenuItem)
        {
            ((JMenuItem) menuItem).setEnabled(desktop.isActiveWindowClosable());
        }
    }
    
    /**
     * Set the state of the save menu item
     */
    public void fileSaveState(Object menuItem)
    {
        if   (menuItem instanceof JMenuItem)
        {
            ((JMenuItem) menuItem).setEnabled(desktop.isActiveWindowSaveable());
        }
    }

    /**
     * Set the state of the save as menu item
     */
    public void fileSaveAsState(Object menuItem)
    {
        // Save As is enabled by the same saveable check as Save.
        if   (menuItem instanceof JMenuItem)
        {
            ((JMenuItem) menuItem).setEnabled(desktop.isActiveWindowSaveable());
        }
    }

    /**
     * Set the state of the print preview menu item
     */
    public void filePrintPreviewState(Object menuItem)
    {
        // Print preview has its own check, separate from the printable check that filePrintState
        // uses.
        if   (menuItem instanceof JMenuItem)
        {
            ((JMenuItem) menuItem).setEnabled(desktop.isActiveWindowPreviewable());
        }
    }

    /**
     * Set the state of the print menu item
     */
    public void filePrintState(Object menuItem)
    {
        if   (menuItem instanceof JMenuItem)
        {
            ((JMenuItem) menuItem).setEnabled(desktop.isActiveWindowPrintable());
        }
    }

    /**
     * Set the state of the email menu item
     */
    public void fileEmailState(Object menuItem)
    {
        if   (menuItem instanceof JMenuItem)
        {
            ((JMenuItem) menuItem).setEnabled(desktop.isActiveWindowEmailable());
        }
    }
    
    /**
     * Calls window close on all registered listeners. 
     */
    public void windowClosed(WindowEvent e)
    {
        int                      i         = 0;

        Object[]                 objArr    = null;
        
        try
        {
            // Listeners are copied to an array first, so changes to the list during notification
            // do not disturb the loop.
            objArr = listener.toArray();
            
            // Each frame listener is called through windowClosed. An exception from any of them
            // stops notification of the rest, and the list is cleared in either case.
            while (i < objArr.length)
            {
                ((WindowAdapter) objArr[i++]).windowClosed(e);
            }
            
            objArr = null;
        }
        catch (Exception ex)
        {
            listener.removeAllElements();
        }
        finally
        {
            listener.removeAllElements();
            objArr = null;
        }

        // Saving view settings, property sets and custom tree views is best effort; a failure is
        // ignored so that dispose and System.exit still run.
        try
        {
            saveSettings();
            PropertyManager.savePropertySets();
            treePanel.saveCustomViews();
        } 
        catch (Exception ex){}
        
        dispose();
        // Ends the whole process once the console window has closed.
        System.exit(0);
    }
    
    /**
     * Called by the window listener when the window is closing; sends the closed event.
     */
    public void windowClosing()
    {
        // Reached only after processWindowEvent has let a WINDOW_CLOSING event through closeAll.
        // The closed event it sends goes to the adapter's windowClosed, which saves settings and
        // exits.
        processWindowEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSED));
    }

    /**
     * Process window open event
     */
    public void windowOpened()
    {
        // The layout is built at open time because it depends on the checkbox states restored by
        // loadSettings and on real sizes for the proportional dividers.
        buildContainmentModel();
        
        // invokeLater runs its tasks in order after the current event, so custom tree views are
        // restored before the setup wizard appears.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                ConsoleFrame.this.treePanel.restoreCustomViews();
            } 
        });
        
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                ConsoleFrame.this.requestUserSetupWizard();
            } 
        });        
    }

    /**
     * Return settings file name
     */
    private String getSettingsFilename()
    {
        // Yields the settings directory plus a fixed name, such as
        // <home>/.eas/<user>/ConsoleFrameSettings.properties.
        return (getSettingsPath() + "ConsoleFrameSettings.properties");
    }
    
    /**
     * Return component settings file name
     */
    public String getComponentSettingsFilename()
    {
        // Returns null when the settings directory could not be created; handleLookAndFeelSettings
        // treats null as no display file.
        String ret = getSettingsPath();
            
        if  (ret != null)
             ret += "ConsoleFrameDisplay.properties";
            
        return ret;
    }

    /**
     * Save these persistent settings
     */
    private void saveSettings()
    {
        Properties             props            = new Properties();
        
        String                 pvalueStr        = null;
        StringBuffer           inBuffer         = null;
        
        Set                    keys             = null;        
        Iterator               iter             = null;
        
        CCheckBoxMenuItem      menu             = null;
        int                    numCheckboxCount = consoleMenu.viewItems.length;
        
        // no need to use the file name
        String                 path             = this.getSettingsFilename();
        String                 componentPath    = this.getComponentSettingsFilename(); 

        // Each checkbox is stored under its text with spaces replaced by underscores, as yes or
        // no; for example, a selected "Status Bar" gives Status_Bar=yes. Because keys come from
        // the displayed text, a different text, such as under another locale, finds no saved
        // value, and loadSettings then falls back to selected.
        for (int i = 0; i < numCheckboxCount; i++)
        {
            if (!(consoleMenu.viewItems[i] instanceof CCheckBoxMenuItem)) 
                continue;

            menu   = (CCheckBoxMenuItem )consoleMenu.viewItems[i];        
            pvalueStr = menu.getText().replace(' ', '_');
            props.setProperty(pvalueStr, menu.isSelected() ? "yes" : "no");                                          
        }

        // Not the first time any more
        props.setProperty("IsFirstTime", (new Boolean(false)).toString());
        // The string form of the properties is used only to size the buffer.
        pvalueStr = props.toString();
        keys      = props.entrySet();
        inBuffer  = new StringBuffer(pvalueStr.length());
        iter      = keys.iterator();
        
        // Each entry prints as key=value followed by a space, such as "Toolbar=yes
        // IsFirstTime=false ". The underscores keep each pair a single token for the whitespace
        // tokenizer in loadSettings.
        while (iter.hasNext())
        {
            inBuffer.append(iter.next() + " ");
        }
        
        // The settings go to the server under the ConsoleFrameSettings key rather than into the
        // local file.
        storeData("ConsoleFrameSettings",  inBuffer.toString());            
    }
    
    /**
     * Load these persistent settings
     */
    private void loadSettings()
    {
        Properties             props            = new Properties();
        StringBuffer           outBuffer        = new StringBuffer();
        boolean                result           = false;
        
        String                 pvalueStr        = null;
        String                 excerpt          = null;
        StringTokenizer        tokenizer        = null;
        int                    eqvPosition      = 0;

        CCheckBoxMenuItem      menu             = null;
        int                    numCheckboxCount = consoleMenu.viewItems.length;

        // retrieve the info that was saved
        result = retrieveData("ConsoleFrameSettings",  outBuffer);

        if (result)
        {
            // The default StringTokenizer delimiters split the text on whitespace, which matches
            // the space-separated pairs written by saveSettings.
            tokenizer = new StringTokenizer(outBuffer.toString());
        
            while (tokenizer.hasMoreTokens())
            {
                // test the next token. if it has a =, save it to the props object
                excerpt = tokenizer.nextToken();
    
                // Tokens without '=' are skipped.
                if ((eqvPosition = excerpt.indexOf('=')) < 0) 
                    continue;
    
                // The token is split at its first '='; the post-increment excludes '=' from the
                // key and starts the value after it. For example, "Status_Bar=no" has '=' at 10
                // and yields key Status_Bar and value no.
                props.put(excerpt.substring(0, eqvPosition++), excerpt.substring(eqvPosition));
            }
        }


        // set the values for the menu items that are saved.
        int i = 0;
        
        for (; i < numCheckboxCount; i++)
        {
            if (!(consoleMenu.viewItems[i] instanceof CCheckBoxMenuItem)) 
                continue;

            menu      = (CCheckBoxMenuItem )consoleMenu.viewItems[i];        
            pvalueStr = menu.getText().replace(' ', '_');
            pvalueStr = props.getProperty(pvalueStr);
            // An item is selected unless its stored value is "no" in any case; a missing key
            // leaves it selected.
            boolean newState = (pvalueStr == null) || pvalueStr.compareToIgnoreCase("no") != 0;

            // setSelected is called only for items whose state actually changes.
            if (menu.isSelected() != newState)
                menu.setSelected(newState);
        }

        // Load look and feel settings from a file
        handleLookAndFeelSettings();
        
        // First time unless settings were saved before
        firstTime = (new Boolean(props.getProperty("IsFirstTime", "true"))).booleanValue();
    }

    /**
     * Handle look n feel settings
     */
    private void handleLookAndFeelSettings()
    {
        Properties pro                   = new Properties();
        int        i                     = 0;
        String     excerpt               = null;

        String     uiComponent           = null;        
        String     uiFontName            = null;       
        int        uiFontSize            = 0;       
        int        uiFontStyle           = 0;
        Font       uiFont                = null;
        
        String     componentSettingsFile = this.getComponentSettingsFilename();
        InputStream projectStream         = null;
        
        // Retrieve setting file
        try
        {
            // A null file name (no settings directory) counts as no display file.
            if (componentSettingsFile == null)
            {
                lookNFeelFileFound = false;
            }
            else
            {
                projectStream = new FileInputStream(componentSettingsFile);        
                pro.load(projectStream);        
                projectStream.close();
            }
        }
        catch (FileNotFoundException fex)
        {
            // The flag is static, so a missing file is remembered for every instance and reported
            // by getLookNFeelFileFound.
            lookNFeelFileFound = false;
        }
        catch (IOException ie)
        {
            // Any other read error is printed, and the method returns without changing the look
            // and feel or the fonts.
            ie.printStackTrace(System.out);
            return;
        }        
        finally
        {
            projectStream = null;
        }
        
        // Install current look n feel
        LookAndFeel currentLnF = UIManager.getLookAndFeel();

        try
        {
            // The class names of the installed look and feels are collected so that the saved name
            // can be checked against them.
            UIManager.LookAndFeelInfo[] installedInfo = UIManager.getInstalledLookAndFeels();
            ArrayList installedNames = new ArrayList(installedInfo.length);
            
            // installed installedNames        
            for (i = 0; i < installedInfo.length; i++)
                installedNames.add(installedInfo[i].getClassName());
            
            // Install current look n feel if not installed        
            if (!installedNames.contains(currentLnF.getClass().getName()))
            {
                // The current look and feel is registered if it is not listed, so it always
                // appears among the installed choices.
                UIManager.installLookAndFeel(currentLnF.getName(), 
                                             currentLnF.getClass().getName());
                
                installedNames.add(currentLnF.getClass().getName());            
            }           
                        
            // Without a display file, nothing beyond that registration is done.
            if (lookNFeelFileFound == false) 
                return;
                
            //Set look and feel
            excerpt = pro.getProperty("LookAndFeel");
            
            // Only an installed class name is applied; a missing LookAndFeel property gives null,
            // which is not in the list, so the current look and feel stays.
            if (installedNames.contains(excerpt)) // look and feel was installed
            {
                UIManager.setLookAndFeel(excerpt);                            
            }
        }
        catch (UnsupportedLookAndFeelException ulaEx)
        { // ignore this one
        }
        catch (IllegalAccessException iaEx)
        { // ignore this one
        }
        catch (InstantiationException insEx)
        { // ignore this one
        }
        catch (ClassNotFoundException cnfEx)
        { // ignore this one
        }        
                
        if (lookNFeelFileFound == false) 
            return;

        //get the size of the properties which is also the number of font styles saved
        excerpt = pro.getProperty("Size");

        // Without a Size key no fonts are read, and the window is only refreshed for any look and
        // feel that was set.
        if (excerpt == null)
        {
            SwingUtilities.updateComponentTreeUI(this);
            return;
        }

        // Size is the number of indexed font entries; for example, Size=2 reads UIComponent0,
        // FontName0, FontSize0 and FontStyle0, then the same keys ending in 1.
        int numberOfKeys = Integer.parseInt(excerpt);
        excerpt = "";
        String savedFamilyName  = "";
        String savedFontSize    = "";
        int    savedValue       = 0;
        int    savedIntValue    = 0;
        Font   aFont            = null;
        FontOptionsPanel.LazyValue lazyValue;
        
        for (i = 0; i < numberOfKeys; i++)
        {
            uiComponent = pro.getProperty("UIComponent" + i);
            uiFontName  = pro.getProperty("FontName"    + i);                
            // The file must hold numeric FontSize and FontStyle values for every index below Size;
            // otherwise Integer.parseInt throws NumberFormatException, which propagates through
            // loadSettings and jbInit to the constructor's catch.
            uiFontSize  = Integer.parseInt(pro.getProperty("FontSize"    + i));
            uiFontStyle = Integer.parseInt(pro.getProperty("FontStyle"   + i));
            // Font takes name, style and size in that order, so the saved size and style are
            // passed in swapped positions relative to how they are read.
            uiFont      = new Font(uiFontName, uiFontStyle, uiFontSize);
            lazyValue   = new FontOptionsPanel.LazyValue(uiFont);
            // Each font is wrapped in a LazyValue and stored in the shared table under its UI
            // defaults key.
            originalFonts.put(uiComponent, lazyValue);
            uiFont      = null;
            lazyValue   = null;
        }
                                
        // all ui component's saved family name
        excerpt = pro.getProperty("ALLUIComponentsFontName");
        // The family and size are kept as strings for getAllComponentsFontName and
        // getAllComponentsFontSize.
        allComponentsFamily = excerpt;

        // all ui component's saved family size
        excerpt = pro.getProperty("ALLUIComponentsFontSize");
        allComponentsSize = excerpt;
        
        // all ui component's font style saved
        excerpt = pro.getProperty("ALLUIComponentsFontStyle");
        // The style is parsed to an int, so this key must also be present and numeric.
        allComponentsStyle = Integer.parseInt(excerpt);

        // Putting the entries into the UIManager defaults makes the saved fonts override those of
        // the active look and feel.
        UIManager.getDefaults().putAll(originalFonts);
        
        SwingUtilities.updateComponentTreeUI(this);
    }
    
    /**
     * Request tutorial
     */
    private void requestTutorial()
    {    
        // The tutorial is offered only on the first run, and only opened if the user answers Yes
        // to the ShowTutorial message.
        if (firstTime && (StandardMessages.showMessage(resources, null, "ShowTutorial", 
                          JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION))
        {
            // The tutorial URL comes from the TutorialHelp resource, and the help action is fired
            // with a synthetic event whose source is this frame.
            String        tutorialURL = resources.getString("TutorialHelp");
            GetHelpAction helpAction  = new GetHelpAction();
            helpAction.setDefaultURL(tutorialURL);
        
            helpAction.actionPerformed(new ActionEvent(ConsoleFrame.this,
                                                       ActionEvent.ACTION_PERFORMED, "action"));
            helpAction  = null;
        }
    }        
    
    /**
     * Request for user wizard
     */
    private void requestUserSetupWizard()
    {
        // The setup wizard is offered only when loadSettings found no earlier saved settings.
        if (!firstTime)
            return;
            
        Class       menuClass = null;
        Object      handler   = null;
        JDialog     wizard    = null;
        
        for (int i = 0; installedComps != null && i < installedComps.length; i++)
        {
            try
            {
                // Uses the same ConsoleMenuHandler class per component as initWizardMenu, this
                // time calling getWizard(String, String) with the login's user name and password.
                menuClass   = ComponentManager.getClassForComponent(installedComps[i],
                                                                    "ConsoleMenuHandler");
                handler     = menuClass.newInstance();
        
                try
                {
                    wizard = (JDialog )
                             menuClass.getMethod("getWizard", 
                                                 new Class[] {String.class,
                                                              String.class}).
                             invoke(handler, new Object[] {LoginManager.getLoginInstance().getUserName(),
                                                           LoginManager.getLoginInstance().getPassword()});
                    
                    // The first component that returns a wizard has it centered over its owner and
                    // shown, then the method returns, so at most one wizard appears per start.
                    if (wizard != null)
                    {
                        DialogUtils.centerInOwner(wizard);
                        wizard.show();
                        return;
                    }
                }
                catch (Exception ex) {}
            }
            catch(ClassNotFoundException    cnfe) {}
            catch(IllegalAccessException    iae) {}
            catch(InstantiationException    ie) {}            
        }
    }
    
    /**
     * Gets the setting file path.
     */
    public String getSettingsPath()
    {
        String      userFileName = null;
        
        // The path is cached in a static field, so it is computed once per JVM from the user
        // logged in at the first call.
        if (settingsPath == null)
        {
            Login        login    = LoginManager.getLoginInstance();

            userFileName = login.getUserName();
            
            // For example, a home directory of /home/x and user admin give /home/x/.eas/admin/
            // with a trailing separator.
            settingsPath = System.getProperty("user.home") + File.separator + 
                           ".eas" + File.separator + userFileName + File.separator;

            // make all the dirs on the path to the file
            File        file     = new File(settingsPath);
            
            try
            {
                // The directory is created if missing. If that fails or is refused with a
                // SecurityException, the cache stays null and the next call tries again.
                if (!file.exists() && !file.mkdirs())
                    settingsPath = null;
            } 
            catch (SecurityException se)
            {
                settingsPath = null;
            }

            file     = null;
        }

        return settingsPath;
    }
    
    /**
     * Stores data into persistent store.
     * @param key persistece key
     * @param data data to be persisted
     * @return true, if store was successful; false otherwise.
     */
    public boolean storeData(String key, String data)
    {
        Properties             in       = null;
        String                 out      = null;
    
        try
        {
            in = new Properties();
            // The server receives the key and value as the PersistKey and PersistValue properties
            // of the AdminStoreData command.
            in.setProperty("PersistKey", key);                              
            in.setProperty("PersistValue", data);
        
            out = EssCommandManager.sendCommandGetString("AdminStoreData", in);
        
            RalnetiaMessageList ml = new RalnetiaMessageList();
            // The XML reply is parsed into a message list, and success means the first message has
            // status 0; any exception along the way gives false.
            ml.importXml(out);
        
            // Obtain the message list
            ArrayList alist = ml.getList();
            
            if (alist == null || alist.size() == 0)
                return false;
        
            // Obtain the first message; status 0 means success
            if (alist != null && alist.size() != 0 && ((RalnetiaMessage )alist.get(0)).getStatus() == 0)
                return true;
        }
        catch (Exception e1)
        {
            return false;
        }
        
        return false;
    }
    
    /**
     * Retrieves data from persistent store.
     * @param key persistence key
     * @param data buffer where data retrieved from persistent store will be stored.
     * @return true, if data was retrieved successfully.
     */
    public boolean retrieveData(String key, StringBuffer data)
    {
        Properties             in       = null;
        String                 out      = null;
    
        // The buffer is cleared before anything else, so every false return leaves it empty.
        data.setLength(0);
        
        try
        {
            in = new Properties();
            in.setProperty("PersistKey", key);
        
            out = EssCommandManager.sendCommandGetString("AdminRetrieveData", in);
        
            RalnetiaMessageList ml = new RalnetiaMessageList();
            ml.importXml(out);
        
            // Obtain the message list
            ArrayList         alist = ml.getList();
            
            if (alist == null || alist.size() == 0)
                return false;
                
            RalnetiaMessage    msg;


            // Obtain the first message; status 0 means success
            if (alist == null || alist.size() == 0 || (msg = (RalnetiaMessage )alist.get(0)) == null || msg.getStatus() != 0)
                return false;

            // On success the first message's text is the stored value. Inserting at 0 into the
            // empty buffer is the same as appending; a null text still returns true with an empty
            // buffer.
            String str = msg.getMessage();
                        
            if (str != null)
                data.insert(0, str);
            
            return true;
        }
        catch (Exception e1)
        {
            return false;
        }
    }
	    
    /**
     * Disposes the frame.
     */
    public void dispose()
    {
        // Owned parts are disposed first, then the fields are cleared; the null checks let dispose
        // run more than once without failing.
        if   (desktop != null)
              desktop.dispose();
        if   (consoleMenu != null)
              consoleMenu.dispose();
        if   (messageContainer != null)
              messageContainer.dispose();
        if   (toolBar != null)
              toolBar.dispose();
            
        panelsInfo       = null;
        toolBar          = null;
        statusBar        = null;
        vSplitPane       = null;
        hSplitPane       = null;
        messageContainer = null;
        navigationPanel  = null;
        originalFonts    = null;
        treePanel        = null;
        ctree            = null;
        consoleMenu      = null;
        desktop          = null;
        resources        = null;
        defaultCaption   = null;
        
        super.dispose();
    }
    
    /**
     * Finalizes the frame.
     */
    protected void finalize() throws Throwable
    {
        super.finalize();
        dispose();
    }
        
    /**
     * Overridden frame close flow.
     */
    protected void processWindowEvent(WindowEvent e)
    {
        // A closing event is dropped when desktop.closeAll returns false, which keeps the console
        // open; every other event is processed normally.
        if   (e.getID() == WindowEvent.WINDOW_CLOSING &&
              !desktop.closeAll())
              return;
              
        super.processWindowEvent(e);
    }    
    
    /**
     * Adds frame listener.
     */
    public void addFrameListener(WindowListener listener)
    {
        // Frame listeners are kept in a Vector and are notified only from windowClosed.
        this.listener.add(listener);
    }
    
    /**
     * Removes frame listener.
     */
    public void removeFrameListener(WindowListener listener)
    {
        // Vector.remove uses equals and removes only the first match.
        this.listener.remove(listener);
    }
	
	/**
	 * Updates top level menu items.
	 */
	public void updateMenuBar()
	{        
		JMenuBar   menuBar = this.getJMenuBar();
		JMenu      menu    = null;
        // The current Menu.font default is read once and applied to every top-level menu.
        Font       font    = (Font)UIManager.get("Menu.font");
		
		for (int i = 0; i < menuBar.getMenuCount(); i++)
        {
			menu = menuBar.getMenu(i);
			
			try
			{
				// Each top-level menu gets the current UI delegate and font; the catch lets a
				// failure on one menu leave the rest updated.
				menu.updateUI();
                menu.setFont(font);
			}
			catch (Exception ex) {}
		}
	}    
    
}
