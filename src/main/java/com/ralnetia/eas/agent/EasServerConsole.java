/*
 * Runs the EAS server inside a Swing window. main may first override the default locale from a
 * properties file, then builds the console. The constructor checks the admin port, builds the
 * toolbar, tabbed pane, menu and status bar, shows the window and starts the server. Toolbar and
 * menu actions go either to the tabbed pane or to the EasServer instance, and the currentTab value
 * recorded by enableTabBtn decides what the update button does. Export and import copy users,
 * profiles and user-server records between the registry DAO and an XML file picked in a file
 * chooser, and closing the window asks for confirmation, stops the server and exits the JVM.
 */
package com.ralnetia.eas.agent;

import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.server.EASUser;
import com.ralnetia.eas.server.EASUserProfile;
import com.ralnetia.eas.server.EASUserServers;
import com.ralnetia.eas.server.dao.RegistryDAOFactory;
import com.ralnetia.eas.server.dao.UserDAO;
import com.ralnetia.eas.server.dbms.dbmsUtils;
import com.ralnetia.eas.utils.BrowserLauncher;
import com.ralnetia.eas.utils.PropertyManager;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.filechooser.FileFilter;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EasServerConsole extends JFrame implements ToolbarListener{

	/**
	 * main reads this file from the "server" property set and matches its keys by prefix against
	 * countryKey and languageKey.
	 */
	private static String localeFile = "Locale.properties";
	private static String countryKey = "country";
	private static String languageKey = "language";

    //toolbar button IDs
    public static final int ID_LOG_CLEAR             = 0;
    /**
     * These values are passed to onToolbarCommand and are also used by enableTabBtn to look up the
     * toolbar items; on the DAO tab the update button still reports ID_CONF_UPDATE.
     */
    public static final int ID_LOG_SAVE              = 1;
    public static final int ID_CONF_UPDATE           = 2;    
    public static final int ID_DAO_UPDATE            = 3;
	
    //tabbed pane ID
    public static final int ID_LOG_TAB         = 0;
    /**
     * These values are compared with currentTab, both in onToolbarCommand and in enableTabBtn.
     */
    public static final int ID_CONF_TAB        = 1;
    public static final int ID_ENV_TAB         = 2;
    public static final int ID_DAO_TAB         = 3;  
    
    //context menu item IDs
    public static final int ID_ACTION_CLEAR_LOG_MENU   = 3;
    public static final int ID_ACTION_SAVE_LOG_MENU    = 4;
    public static final int ID_ACTION_CONF_UPDATE_MENU = 6;

	/**
	 * The bundle is resolved with the default locale when the console is constructed, so main has
	 * to call Locale.setDefault before creating the console for the override to take effect.
	 */
	ResourceBundle resources = ResourceUtilities.getBundle(getClass(),
														   Locale.getDefault());

    /**
     * The server is created in initUI and stays null until then, so StartServer and StopServer
     * only work after initUI has run.
     */
    EasServer  server = null;
    ServerMenu menu   = null;

    private ConsoleToolbar toolbar = null;
    
    private EasServerConsoleTabbedPane tabbedPane = null;
    private JLabel statusBar   = null;
   
    // do we need to check the port
    private boolean portChecked = true;

	/**
	 * Only enableTabBtn assigns this; onToolbarCommand reads it to decide what the update button
	 * does.
	 */
	protected int currentTab;
    /**
     * The frame's default close operation is DO_NOTHING_ON_CLOSE, so the window close box only
     * acts through this listener, which asks for confirmation and uses exit status 0.
     */
    private WindowAdapter windowAdapter = new WindowAdapter() {
        public void windowClosing(WindowEvent event) {
            confirmCloseWindow(0);
        }
    };
    
    /**
     * Yes hides the window, stops the server and ends the JVM with the given status; any other
     * answer, including closing the dialog, leaves the console visible and the server running.
     */
    final void confirmCloseWindow(int toExit)
    {
        int result =
            JOptionPane.showConfirmDialog(null,
                                          resources.getString("confMessage"),
                                          resources.getString("confTitle"),
                                          JOptionPane.YES_NO_OPTION,
                                          JOptionPane.QUESTION_MESSAGE,
                                          null);
                                          
        if (result == JOptionPane.YES_OPTION)
        {
            setVisible(false);
            // The server is stopped before System.exit because nothing after that call runs.
            StopServer();
            System.exit(toExit);
        }
        else
        {
            setVisible(true);
        }
    }

    /**
     * The port is checked first, so that no window or server is created when the user chooses to
     * stop. StartServer comes last, after the UI and the close listener are in place.
     */
    public EasServerConsole(String[] args) throws IOException
    {	    	
	    // If server port is already used, display error and exit.
	    
	    if (portUsed()){
		    System.exit(-1);
	    }
	    
	    initUI(args);
	    setVisible(true);
	    setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
	    addWindowListener(windowAdapter);	    
		// portChecked is still true here, so StartServer does not check the port a second time.
		StartServer();
    }
    
    /**
     * The tabbed pane and the toolbar must exist before enableTabBtn runs, because it reads
     * toolbar items by ID and records the current tab.
     */
    public void initUI(String[] args) throws IOException {
        URL url = getClass().getResource("images/svrcon16.gif");
        setIconImage(new ImageIcon(url).getImage());
        setTitle(resources.getString("caption"));
        setBounds(50, 50, 500, 600);
        
		tabbedPane = new EasServerConsoleTabbedPane(this);
        toolbar    = new ConsoleToolbar(resources);
        toolbar.loadToolbar(this);
        toolbar.enableToolbarItems();
        
        server = new EasServer(args);
        menu   = new ServerMenu(this,server,resources);
        setJMenuBar(menu);
        
        statusBar = new JLabel();
        statusBar.setText(" ");
        
        Container container = getContentPane();
        container.setLayout(new BorderLayout());
        container.add(toolbar, BorderLayout.NORTH);
        container.add(tabbedPane,BorderLayout.CENTER);
        container.add(statusBar, BorderLayout.SOUTH);
        // The console opens on the log tab: clear and save are enabled, update is disabled, and
        // currentTab becomes 0.
        enableTabBtn(EasServerConsole.ID_LOG_TAB);
    }
    
    /**
     * Implementation of ToolbarListener
     */
    public void onToolbarCommand(int id, Object lParam) {
       	Object wParam = null;

        if (lParam instanceof CTBarButton) {
            CTBarButton btn = (CTBarButton)lParam;
        }

        switch (id) {
            case ID_LOG_CLEAR:
				ClearLog();
                break;
            case ID_LOG_SAVE:
				SaveLog();
                break;
            case ID_CONF_UPDATE:
				// The same button does different work per tab: with currentTab 1 it updates the
				// configuration, with 3 it updates the DAO, and on the log or environment tab it
				// does nothing.
				if (currentTab == this.ID_CONF_TAB)
					UpdateConf();
				else if (currentTab == this.ID_DAO_TAB)
					UpdateDAO();
        }
    }

    /**
     * Implementation of ToolbarListener; no toolbar state is updated here.
     */
    public void onUpdateToolbar(int id, Object lParam) {
        Object wParam = null;

        if (lParam instanceof CTBarButton) {
            CTBarButton btn = (CTBarButton)lParam;
        }
    }    
    
	public static void main(String[] args)
    {
		//------------------------------------------------------
		// Set Locale to the specified countrykey/languagekey 
		// in the localeFile
		//----------------------------------------------------- 
		Properties localeProp = PropertyManager.getPropertySet("server", localeFile, false);
		if (localeProp != null){
			Object objKey = null;
			Object objValue = null;
			String country  = null;
			String language = null;
			String key = null;
			String value = null;			
			// Any key starting with "country" or "language" counts, so "country" and "country.1"
			// both match; if several match, the last non-blank value in the Hashtable's
			// unspecified key order wins.
			for(Enumeration e = localeProp.keys(); e.hasMoreElements();){
				objKey = e.nextElement();			
				if ((objKey == null) || (! (objKey instanceof String)))
					continue;
				key = (String) objKey ;
				if (key.startsWith(countryKey))
				{
					objValue = localeProp.getProperty(key);	
					if ((objValue != null) && (objValue instanceof String)){
						value = (String) objValue;
						value = value.trim();
						// Blank values are skipped so they cannot erase a value found earlier.
						if (value.length()!=0){
							country = value;
						}
					}
				}
				else if (key.startsWith(languageKey))
				{
					objValue = localeProp.getProperty(key);	
					if ((objValue != null) && (objValue instanceof String)){
						value = (String) objValue;
						value = value.trim();
						if (value.length()!=0){
							language = value;
						}
					}
				}		
			}
			// The locale changes only when a language is found; language "fr" with no country
			// gives new Locale("fr", "").
			if (language != null){
				if (country == null)
					country = "";
				Locale.setDefault( new Locale(language,country));
			}			
		}
		//----------------------------------------------------- 
		// end of locale setting
		//----------------------------------------------------- 
		try
		{
			new EasServerConsole(args);
		}
		catch (IOException _ex)
		{
			// Any IOException from building the console ends the process with status 1.
			System.err.println("Could not create EAS Server Console\r\n" + _ex);
			System.exit(1);
		}
    }

	public void StartServer() 
	{ 
		// The port is checked only after a StopServer has cleared portChecked; if the user then
		// chooses to stop in the port dialog, the server is not started.
		if (!portChecked 
			&& portUsed()){
			return;
		}
		
		server.StartServer(); 

		disableConsoleMenu();
		
		portChecked = true;
	}

	public void StopServer()  
	{ 
		server.StopServer(); 

		disableConsoleMenu();
	
		// Clearing the flag makes the next StartServer check the admin port again before
		// restarting.
		portChecked = false;
	}

	public void disableConsoleMenu()
	{
	}

	public void updateServerConsoleMenu(boolean enabled)
	{	
	}

	public void Exit(int status)
	{
		// The status is used only if the user confirms; otherwise the console keeps running.
		confirmCloseWindow(status);
	}

	public void DisplayStats()
	{
		System.out.println("");
		System.out.println(resources.getString("server_stats_banner"));
		System.out.println(resources.getString("server_stats_banner"));				  
		System.out.println("");
	}

	public void DisplayEnv()
	{ 
		System.out.println("");
		System.out.println(resources.getString("java_env_banner"));

		PrintStream out = System.out;
		java.util.Properties properties = java.lang.System.getProperties();
		// Properties.list writes one key=value line per system property to standard output and
		// shortens long values.
		properties.list(out);

		System.out.println(resources.getString("java_env_banner"));	 
		System.out.println("");
	}

	public void updateServerMenu(int serverState)
	{
		// The same serverState value goes to the menu and then to enableTabBtn, which compares it
		// with the tab IDs.
		menu.updateServerMenu(serverState);
		
		enableTabBtn(serverState);		
	}
	
	/**
	 * Export the database records into an XML file chosen by the user.
	 */	
	public void exportDB()
	{
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle(resources.getString("exportTitle"));
		chooser.addChoosableFileFilter(new XMLFileFilter(this)); 
		chooser.setApproveButtonToolTipText(resources.getString("exportButtonTip"));
	
		// The chooser opens in the database home directory.
		File dbDIR = new File(dbmsUtils.DB_HOME);		
		chooser.setCurrentDirectory(dbDIR);	
				
		int retval = chooser.showDialog(this, resources.getString("exportButton"));
		if (retval == JFileChooser.APPROVE_OPTION) {
	  		File outFile = chooser.getSelectedFile();
      		File dir = chooser.getCurrentDirectory();
      		String outFullFileName = "";
      		// An empty directory name means a root or relative current directory, whose path already
      		// ends with a separator or is empty, so the file name is appended directly.
      		if (dir.getName().equals("")){
      			outFullFileName = dir.getPath() + outFile.getName();
      		}
      		else{
      			outFullFileName = dir.getPath() + File.separator + outFile.getName();
      		}
      		// The check is case-sensitive: "users" becomes "users.xml", and "users.XML" becomes
      		// "users.XML.xml".
      		if (!outFullFileName.endsWith(".xml")){
      			outFullFileName += ".xml";
      		}
			
			exportDBtoFile(outFullFileName);
		}		
	}
	
	/**
	 * Import the database records from an XML file chosen by the user.
	 */	
	public void importDB()
	{
		// The path is built the same way as in exportDB, so a name typed without ".xml" gets it
		// added; if that file does not exist, importDBFromFile returns without a message.
		JFileChooser chooser = new JFileChooser();
		chooser.addChoosableFileFilter(new XMLFileFilter(this)); 
		chooser.setDialogTitle(resources.getString("importTitle"));
		chooser.setApproveButtonToolTipText(resources.getString("importButtonTip"));

		// start in the database home directory

		File dbDIR = new File(dbmsUtils.DB_HOME);		
		chooser.setCurrentDirectory(dbDIR);	
				
		int retval = chooser.showDialog(this, resources.getString("importButton"));
		if (retval == JFileChooser.APPROVE_OPTION) {
	  		File outFile = chooser.getSelectedFile();
      		File dir = chooser.getCurrentDirectory();
      		String outFullFileName = "";
      		if (dir.getName().equals("")){
      			outFullFileName = dir.getPath() + outFile.getName();
      		}
      		else{
      			outFullFileName = dir.getPath() + File.separator + outFile.getName();
      		}
      		if (!outFullFileName.endsWith(".xml")){
      			outFullFileName += ".xml";
      		}
			
			importDBFromFile(outFullFileName);
		}
	}
			
	public void ClearLog()
	{
		// The null check keeps these delegating methods harmless if they are called before initUI
		// has built the tabbed pane.
		if(tabbedPane != null)
		{
			tabbedPane.ClearLog();
		}
	}
	public void SaveLog()
	{
		if(tabbedPane != null)
		{
			tabbedPane.SaveLog();
		}
	}
	public void UpdateConf()
	{
		if(tabbedPane != null)
		{
			tabbedPane.updateConf();
		}
	}

	public void UpdateDAO()
	{
		if(tabbedPane != null)
		{
			tabbedPane.updateDAO();
		}
	}
	
	/**
	 * Display help contents
	 * Link to "helpContentLink" from resources
	 */
   
	public void showHelp()
	{
		String link = resources.getString("helpContentLink");
	
		//--------------------
		// get host_name
		//--------------------
		String host_name = getHostName();

		//--------------------
		// get port_number
		//--------------------
		int port_number = 0;
		try { 
			// If the port cannot be parsed it stays 0, which makes the code fall back to the
			// default address.
			port_number = Integer.parseInt(EasServerConsoleUtil.getEASServerPort());
		} catch (NumberFormatException ne) {
				System.out.println("EAS Server Port exception" + ne);
		} 
	
		//-----------------------------
		// Default to the vendor site 
		// if something went wrong.
		//-----------------------------
		String url = "http://www.vendor.example";     
		// The fixed default address is used when the host is missing or the port is 0, and also
		// when building the URL fails.
		if ((host_name != null) && (port_number != 0)) {
			try { 
				URL urlobj = new URL("http", host_name, port_number, link);
				url = urlobj.toString();
			} catch (MalformedURLException murle) { 
				murle.printStackTrace(System.err);
			}
		}
		//--------------------
		// launch browser.
		//--------------------
		try {
			// If the browser cannot be opened, the error is only printed to standard error.
			BrowserLauncher.openURL(url); 
		} catch (java.io.IOException io) {
			io.printStackTrace(System.err);
		}
	}

    /**
     * Returns the text before the first colon of WEB_SERVER: "webhost:8080" gives "webhost" and
     * ":8080" gives "". It returns null when the file or key is missing or the value has no colon.
     */
    private String getHostName(){
        Properties props = PropertyManager.getPropertySet("server","OlapAdmin.properties");
        if (props == null){
            return null; 
        }
	    String key1 = "WEB_SERVER";
	    String value = props.getProperty(key1);
	    int segmentEnds = (value == null) ? -1 : value.indexOf(':');
	    if ((value != null) && (segmentEnds >= 0)){
			return value.substring(0, segmentEnds);
	    }
    
	    return null; 
    }
	
	/**
	 * Export the database records into an XML document written to the given file.
	 */	
	private void exportDBtoFile(String outFile)
	{
		// The whole document is built as strings in memory. Each user's profiles and servers go
		// into their own sections, so the file holds all users first, then all profiles, then all
		// servers, inside one EASData root.
		String xmlStr = "";
		String xmlStrUser = "";
		String xmlStrUserProfile = "";
		String xmlStrUserServer  = "";
		try{
			xmlStr = "<EASData>";
      		xmlStrUser = "<EASUsers>";
	  		xmlStrUserServer = "<EASUserSevers>";
	  		xmlStrUserProfile = "<EASUserProfiles>";
	  	
			UserDAO udao = RegistryDAOFactory.createFactory().createUserDAO();		
			EASUser user;
			ArrayList userArray = udao.retrieveAllUsers();		
			EASUserProfile profile;
			EASUserServers server;
			ArrayList tempArray;
			for(int i = 0; i < userArray.size(); i++)
			{
				user = (EASUser)userArray.get(i);
				xmlStrUser += user.toXMLString();
			
				tempArray = udao.retrieveUserProfiles(user);
				for(int j = 0; j < tempArray.size(); j++)
				{
					profile = (EASUserProfile)tempArray.get(j);
					xmlStrUserProfile += profile.toXMLString();
				}
			
				tempArray = udao.retrieveUserServers(user, null);
				for(int k = 0; k < tempArray.size(); k++)
				{
					server = (EASUserServers)tempArray.get(k);
					xmlStrUserServer += server.toXMLString();
				}
			}

			xmlStrUser += "</EASUsers>";
	  		xmlStrUserProfile += "</EASUserProfiles>";
	  		xmlStrUserServer += "</EASUserSevers>";
	  		xmlStr += xmlStrUser + xmlStrUserProfile + xmlStrUserServer;			
      		xmlStr += "</EASData>";		
		
			// FileWriter replaces any existing file and uses the platform default charset.
			FileWriter fileWriter = new FileWriter(new File(outFile));
			fileWriter.write(xmlStr);
			fileWriter.close();
		}

		catch(Exception e)
		{
			// Any failure, from DAO access to writing, is printed to standard output only; the
			// user sees no dialog.
			System.out.println("exportDBtoFile: " + e.toString());
		}
	}

	/**
	 * Import the database records from the specified XML document.
	 */
	
	private void importDBFromFile(String fileName)
	{
		// The import makes three passes over the document: users first, then profiles, then
		// user-server records. userList maps each imported user's id to its name and holds only
		// users that createUser accepted.
		String lastUserName = null;
		String userName = null;
		EASUser user = null;
		Hashtable userList = new Hashtable();

		
		File file = new File(fileName);
		
		if(!file.exists())
		{
			return;
		}
	
		try
		{	
			UserDAO udao = RegistryDAOFactory.createFactory().createUserDAO();
		
			DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
			// the exported data has no DOCTYPE; refuse one so no external entities get resolved
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(file); 
			
			NodeList nl = doc.getElementsByTagName("EASUser");
			Node n;
			for ( int i = 0; i < nl.getLength(); i++){
				n = nl.item(i);				
				user = new EASUser(n);

				// Any user named "admin", in any case, is skipped. Because it never enters
				// userList, its profiles and servers are skipped too.
				if (user.getName().equalsIgnoreCase("admin")==true)
					continue;
					
				// If createUser returns false, the user is left out of userList, so that user's
				// profiles and servers are ignored.
				if (udao.createUser(user)==true) 
					userList.put(user.getId(), user.getName());				
			}

			nl = doc.getElementsByTagName("EASUserProfile");
			for ( int i = 0; i < nl.getLength(); i++){
				n = nl.item(i);
				EASUserProfile profile = new EASUserProfile(n);

				if (userList.containsKey(profile.getId())==true){
					userName = (String)userList.get(profile.getId());
					// lastUserName caches the last user looked up and keeps its value into the
					// server pass, so consecutive records for the same user call retrieveUser only
					// once.
					if (userName.equals(lastUserName)!=true){
						lastUserName = userName;
						// Profiles are attached to the stored user returned by the DAO, not to the
						// object parsed from the XML.
						user = udao.retrieveUser(lastUserName);
					}					
					udao.addUserProfile(user,profile);
				}
			}
			
			nl = doc.getElementsByTagName("EASUserServer");
			for ( int i = 0; i < nl.getLength(); i++){
				n = nl.item(i);
				EASUserServers usrServer = new EASUserServers(n);
				if (userList.containsKey(usrServer.getId())==true){
					userName = (String)userList.get(usrServer.getId());
					if (userName.equals(lastUserName)!=true){
						lastUserName = userName;
						user = udao.retrieveUser(lastUserName);
					}				
					udao.addUserServers(user,usrServer);
				}			
			}

		}

		catch(Exception e)
		{
			// Errors from parsing or the DAO stop the import at the point of failure and are only
			// printed to standard output.
			e = new Exception("Unable to import from XML document.  " + e);
			System.out.println("importDBFromFile: " + e.toString());
		}
	}
	
	/**
	 * Private helper to return the port number for the console.
	 * @return the port from the WEB_SERVER setting, 0 if something went wrong.
	 */
	private int getURLPort()
	{	
		// Returns the number after the first colon of WEB_SERVER: "webhost:8080" gives 8080, while
		// "webhost:" gives an empty string that fails to parse, so 0 is returned.
		Properties props = PropertyManager.getPropertySet("server","OlapAdmin.properties");
		if (props == null){
			return 0;
		}
		String key = "WEB_SERVER";
		String value = props.getProperty(key);
		int segmentEnds = (value == null) ? -1 : value.indexOf(':');
		if ((value != null) && (segmentEnds >= 0) && (value.length() > segmentEnds)) {
			String strPort = value.substring(segmentEnds+1, value.length());
			try {
				return Integer.parseInt(strPort);
			} catch (NumberFormatException ne) {
				System.out.println(
					"Exception in getURLPort() of EasServerConsole" + ne);
			} 
		}
	    	return 0;		
	}
	
	public void showAboutDlg()
	{
		AboutEasServer dlg = new AboutEasServer(this);
		dlg.showAboutDlg();	
	}
    
	public void enableTab(int index)
	{
		// Moves focus to the tab with the given index.
		tabbedPane.setFocus(index);
	}
   	/**
   	 * The log tab enables clear and save, the configuration and DAO tabs enable only update, and
   	 * the environment tab disables all three. This relies on the toolbar items being CTBarButton
   	 * instances.
   	 */
   	private void enableTabBtn(int tab)
	{
    	if(tab == ID_LOG_TAB) 
    	{    
    		((CTBarButton)toolbar.toolbar.getTBarItem(ID_LOG_CLEAR)).setEnabled(true);
			((CTBarButton)toolbar.toolbar.getTBarItem(ID_LOG_SAVE)).setEnabled(true);
			((CTBarButton)toolbar.toolbar.getTBarItem(ID_CONF_UPDATE)).setEnabled(false);
			
    	}
    	else if(tab == ID_CONF_TAB)
		{
    		((CTBarButton)toolbar.toolbar.getTBarItem(ID_LOG_CLEAR)).setEnabled(false);
			((CTBarButton)toolbar.toolbar.getTBarItem(ID_LOG_SAVE)).setEnabled(false);
			((CTBarButton)toolbar.toolbar.getTBarItem(ID_CONF_UPDATE)).setEnabled(true);
			
    	}
    	else if(tab == ID_ENV_TAB)
    	{
    		((CTBarButton)toolbar.toolbar.getTBarItem(ID_LOG_CLEAR)).setEnabled(false);
			((CTBarButton)toolbar.toolbar.getTBarItem(ID_LOG_SAVE)).setEnabled(false);
			((CTBarButton)toolbar.toolbar.getTBarItem(ID_CONF_UPDATE)).setEnabled(false);
    	}
    	else if(tab == ID_DAO_TAB)
    	{		
    		((CTBarButton)toolbar.toolbar.getTBarItem(ID_LOG_CLEAR)).setEnabled(false);
			((CTBarButton)toolbar.toolbar.getTBarItem(ID_LOG_SAVE)).setEnabled(false);
			((CTBarButton)toolbar.toolbar.getTBarItem(ID_CONF_UPDATE)).setEnabled(true);
			
    	}
    	// The value is recorded even when it matches no tab ID, and in that case the buttons are
    	// left unchanged.
    	currentTab = tab;	
	}    
    
	public void showPopup(int tab, int x, int y)
	{
		// Each tab may have its own popup menu; null means the tab has none. The popup is placed
		// at x,y relative to the tabbed pane.
		JPopupMenu popup = menu.getPopup(tab);
		if (popup != null) {
			popup.show(tabbedPane,x,y);
		}
	}
	
	
    /**
     * Returns true when the caller should stop. A free admin port gives false; a port that cannot
     * be bound opens the port-change dialog, and its needToStopAgent answer becomes the result.
     */
    private boolean portUsed(){
	    
	    EasServerConsoleUtil.initServerPortsInfo();
	    
		int adminPort  =  EasServerConsoleUtil.getAdminServerPort();
		
		boolean needToStop = true;
 		
		try{
			// The probe socket is closed again at once, so that the server can bind the port.
			new ServerSocket(adminPort).close();
			needToStop = false;
			
		}catch(IOException e){
			EasServerPortChangeDlg portChangeDialog = 
					new EasServerPortChangeDlg(this, adminPort);			
			portChangeDialog.show();
			
			// The answer is read only after show() returns.
			if(portChangeDialog.needToStopAgent())
				needToStop = true; 
			else
				needToStop = false;
		}	
		
		return needToStop;
	}
    
    
    
    
    /**
     * Accepts directories, so the user can move through folders, and files whose names end in
     * lowercase ".xml"; "DATA.XML" is not listed.
     */
    static public class XMLFileFilter extends FileFilter 
	{
    	private final EasServerConsole console;
		
    	public XMLFileFilter(EasServerConsole console)
    	{
    		this.console = console;
    	}
    	public boolean accept (File f) 
		{
      		boolean ok = f.isDirectory();
      		if (ok == false) 
			{
				String fileName = f.getName();
				ok = fileName.endsWith(".xml");
			}

      		return ok;
    	}
    
    	public String getDescription() 
		{
      		// This text is the filter's label in the chooser's file-type list.
      		return "*.xml";
    	}

  	}

}
