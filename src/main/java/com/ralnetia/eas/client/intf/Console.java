/*
 * Declares what the main application window exposes: its frame, desktop, navigation tabs and tree,
 * toolbar, status bar, message pane, menu bar and top-level menus. It also declares menu merging
 * for internal frames, visibility toggles, settings storage and window listeners. Menu id
 * constants are numbered per menu, so values such as 0, 1 and 2 recur between the top-level, file
 * and edit groups and must be read in the context of their menu.
 */
package com.ralnetia.eas.client.intf;

import java.awt.Component;
import java.awt.event.WindowListener;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JTabbedPane;
import javax.swing.JTree;

/**
 * Main window interface.
 */
public interface Console
{
	// top-level menu ids
	int ID_FILE_MENU		= 0;
	int ID_EDIT_MENU		= 1;
	int ID_VIEW_MENU		= 2;
	int ID_ACTIONS_MENU		= 10;
	int ID_TOOLS_MENU		= 20;
	int ID_WIZARD_MENU		= 30;
	int ID_WINDOW_MENU		= 90;
	int	ID_HELP_MENU		= 99;

	// file menu items
	int ID_NEW_MENU			= 0;
	int ID_OPEN_MENU		= 1;
	int ID_CLOSE_MENU		= 2;
	int ID_SAVE_MENU		= 10;
	int ID_SAVEAS_MENU		= 11;
	int ID_PAGESETUP_MENU	= 20;
	int ID_PRINTPREVIEW_MENU= 21;
	int ID_PRINT_MENU		= 22;
	int ID_EMAIL_MENU		= 30;
	int	ID_EXIT_MENU		= 999;

	// edit menu items
	int ID_EDITUNDO_MENU	= 0;
	int ID_EDITREDO_MENU	= 1;
	int ID_EDITCUT_MENU		= 3;
	int ID_EDITCOPY_MENU	= 4;
	int ID_EDITPASTE_MENU	= 5;

    // Desktop
    CDesktopPane					getDesktopPane();
    // Navigation tabs
    JTabbedPane						getNavigationPane();
    JTree							getPrimaryTree();
    // Toolbar
    CToolBar						getToolbar();
    // Statusbar
    javax.swing.JLabel				getStatusBar();
    // message window
    MessagePanel					getMessagePane();

	JFrame							getFrameComponent();

    // menubar and top-level menus
    JMenuBar						getPrimaryMenuBar();

	JMenu							getFileMenu();
	JMenu							getEditMenu();
	JMenu							getViewMenu();
	JMenu							getActionMenu();
	JMenu							getToolsMenu();
	JMenu							getWindowMenu();
	JMenu							getHelpMenu();
	void							mergeMenus( CInternalFrame frame );
	void							unmergeMenus( CInternalFrame frame );
	void							mergeActionMenu( Component[] items );
	void							unmergeActionMenu( Object menuItem );
	String							getDefaultCaption();
	String							getSettingsPath();

	void							showNavigation( boolean show );
	void							showMessagePanel( boolean show );
	void							showToolbar( boolean show );
	void							showStatusbar( boolean show );

    // storing and retrieving of settings data
    boolean							storeData( String key, String value );
    /**
     * Reports success as a boolean and delivers the found value by filling the caller's
     * StringBuffer.
     */
    boolean							retrieveData( String key, StringBuffer value );

    void							showOptions( Class startTabClass );

	void							addFrameListener( WindowListener listener );
	void							removeFrameListener( WindowListener listener );

} // Console
