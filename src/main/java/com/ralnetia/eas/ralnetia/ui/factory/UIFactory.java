/*
 * Keeps a process-wide cache of Server objects and the applications, databases, users, groups,
 * filters, scripts, files, variables, functions and macros under them, and brings that cache in
 * line with what the remote service reports. Most refresh methods follow one path: fill a
 * Properties object with the owner names, send a named command through EssCommandManager, parse
 * the XML reply, check the first message's status, then hand the fetched names to a private
 * resolve method. That resolve method adds new names and drops cached ones absent from the reply,
 * comparing names ignoring case. Methods given a database or application walk up through
 * getApplication() and getServer() to reach the owning server. Listeners are told when servers are
 * added or removed and when a user or group that is already cached shows up again.
 */
package com.ralnetia.eas.ralnetia.ui.factory;

import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultAliasTableFileObject;
import com.ralnetia.eas.ralnetia.defs.DefaultCalcScript;
import com.ralnetia.eas.ralnetia.defs.DefaultExcelFileObject;
import com.ralnetia.eas.ralnetia.defs.DefaultLotusFileObject;
import com.ralnetia.eas.ralnetia.defs.DefaultOutlineFileObject;
import com.ralnetia.eas.ralnetia.defs.DefaultReportScript;
import com.ralnetia.eas.ralnetia.defs.DefaultRulesObject;
import com.ralnetia.eas.ralnetia.defs.DefaultTextFileObject;
import com.ralnetia.eas.ralnetia.defs.DefaultUser;
import com.ralnetia.eas.ralnetia.defs.DuplicateAliasTableFileObjectException;
import com.ralnetia.eas.ralnetia.defs.DuplicateApplicationException;
import com.ralnetia.eas.ralnetia.defs.DuplicateCalcScriptException;
import com.ralnetia.eas.ralnetia.defs.DuplicateDatabaseException;
import com.ralnetia.eas.ralnetia.defs.DuplicateExcelFileObjectException;
import com.ralnetia.eas.ralnetia.defs.DuplicateFilterException;
import com.ralnetia.eas.ralnetia.defs.DuplicateFunctionException;
import com.ralnetia.eas.ralnetia.defs.DuplicateGroupException;
import com.ralnetia.eas.ralnetia.defs.DuplicateLotusFileObjectException;
import com.ralnetia.eas.ralnetia.defs.DuplicateMacroException;
import com.ralnetia.eas.ralnetia.defs.DuplicateOutlineFileObjectException;
import com.ralnetia.eas.ralnetia.defs.DuplicateReportScriptException;
import com.ralnetia.eas.ralnetia.defs.DuplicateRulesObjectException;
import com.ralnetia.eas.ralnetia.defs.DuplicateTextFileObjectException;
import com.ralnetia.eas.ralnetia.defs.DuplicateUserException;
import com.ralnetia.eas.ralnetia.defs.DuplicateVariableException;
import com.ralnetia.eas.ralnetia.defs.ExtUserInfo;
import com.ralnetia.eas.ralnetia.defs.Filter;
import com.ralnetia.eas.ralnetia.defs.FilterProperties;
import com.ralnetia.eas.ralnetia.defs.Function;
import com.ralnetia.eas.ralnetia.defs.Group;
import com.ralnetia.eas.ralnetia.defs.Macro;
import com.ralnetia.eas.ralnetia.defs.MissingApplicationException;
import com.ralnetia.eas.ralnetia.defs.MissingDatabaseException;
import com.ralnetia.eas.ralnetia.defs.MissingFunctionException;
import com.ralnetia.eas.ralnetia.defs.MissingGroupException;
import com.ralnetia.eas.ralnetia.defs.MissingMacroException;
import com.ralnetia.eas.ralnetia.defs.MissingUserException;
import com.ralnetia.eas.ralnetia.defs.MissingVariableException;
import com.ralnetia.eas.ralnetia.defs.NamedObjectType;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.defs.User;
import com.ralnetia.eas.ralnetia.defs.UserProperties;
import com.ralnetia.eas.ralnetia.defs.Variable;
import com.ralnetia.eas.ralnetia.ui.DisplayMessages;
import com.ralnetia.eas.ralnetia.ui.EssCommandManager;
import com.ralnetia.eas.ralnetia.ui.FunctionsRequestHelper;
import com.ralnetia.eas.ralnetia.ui.MacrosRequestHelper;
import com.ralnetia.eas.ralnetia.ui.MaxLCommand;
import com.ralnetia.eas.ralnetia.ui.NamedObjectRequestHelper;
import com.ralnetia.eas.ralnetia.ui.PartitionFunctionHelper;
import com.ralnetia.eas.ralnetia.ui.SubstitutionVariableRequestHelper;
import com.ralnetia.eas.ralnetia.xml.GenericXmlObject;
import com.ralnetia.eas.i18n.StringCollator;
import com.ralnetia.eas.net.xml.ApplicationInfo;
import com.ralnetia.eas.net.xml.DatabaseInfo;
import com.ralnetia.eas.net.xml.RalnetiaAppList;
import com.ralnetia.eas.net.xml.RalnetiaDbList;
import com.ralnetia.eas.net.xml.RalnetiaFilterList;
import com.ralnetia.eas.net.xml.RalnetiaGroupList;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.net.xml.RalnetiaNameList;
import com.ralnetia.eas.net.xml.RalnetiaServerList;
import com.ralnetia.eas.net.xml.RalnetiaUserList;
import com.ralnetia.eas.net.xml.GroupInfo;
import com.ralnetia.eas.net.xml.ServerInfo;
import com.ralnetia.eas.net.xml.UserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * All members are static and the class holds no instance state, so the two lists below are shared
 * by every caller in the process.
 */
public class UIFactory {
    /**
     * Cache of Server objects, one per server name. Entries are added only by getServerInstance
     * and removed only by removeServerInstance. Every by-name lookup scans this list comparing
     * toString() ignoring case.
     */
    private static List servers = new ArrayList();
    /**
     * Registered FactoryListener objects. Registration and removal lock this list. The fire
     * methods notify listeners from a toArray snapshot, so a listener that registers or
     * unregisters during a callback does not change the loop that is running.
     */
    private static List listeners = new ArrayList();

    public static void addFactoryListener(FactoryListener listener){
	synchronized (listeners){
	    if(listeners.indexOf(listener) == -1){//avoid adding duplicates
		listeners.add(listener);
	    }   
	}
    }

    /**
     * Removing a listener that was never added has no effect on the list.
     */
    public static void removeFactoryListener(FactoryListener listener){
	synchronized (listeners){
	listeners.remove(listener);
	}
    }

    /**
     * A null server yields null. The new FactoryApplication is attached to the server and returned
     * as it is. Unlike createDatabase, this method does not fall back to an application already
     * held under the same name.
     */
    public static Application createApplication(Server server, String appName){
	if(server == null)
	    return null;
	Application appl = new FactoryApplication(appName);
	server.addApplication(appl);
	return appl;
    }


    /**
     * A null application yields null. If addDatabase reports a duplicate, the new object is
     * dropped and the database already held is returned. For example, creating "Basic" twice
     * returns the first Basic object both times, so callers always get the cached instance.
     */
    public static Database createDatabase(Application appl, String dbName){
	if(appl == null)
	    return null;

	Database db = new FactoryDatabase(dbName);
	try{
	    appl.addDatabase(db);
	    return db;
	}
	catch(DuplicateDatabaseException e){
	    return appl.getDatabase(dbName);
	}

    }
    /**
     * The server is found by name ignoring case, but getApplication(appName) may return null. In
     * that case the two-argument createDatabase returns null as well. A server that is not cached
     * also yields null.
     */
    public static Database createDatabase(String serverName, String appName, String dbName){
	if(serverName == null)
	    return null;	
	
	Server server = locateServerByName(serverName);
	if(server != null){
	    Application appl = server.getApplication(appName);
	    Database db = createDatabase(appl, dbName);
	    return db;
	}
	else{
	    return null;
	}
    }


    /**
     * Returns null when serverName or userName is null or when no cached server matches. Otherwise
     * it builds a FactoryUser, sets the password only when one is given, and attaches the user to
     * the server.
     */
    public static User createUser(String serverName, String userName, String password, boolean isDisabled){
	if(serverName == null || userName == null)
	    return null;
	Server server = locateServerByName(serverName);
	if(server != null){
	    User user = new FactoryUser(userName);
	    if(password != null)
		user.setPassword(password);
	    // The two-argument addUser overload is used only for a disabled user. An enabled user goes
	    // through the plain overload.
	    if(isDisabled)
		server.addUser(user, isDisabled);
	    else
		server.addUser(user);
	    return user;
	}
	else{
	    return null;
	}
    }

    /**
     * Same as the four-argument form with no password and the user enabled.
     */
    public static User createUser(String serverName, String userName){
	return createUser(serverName, userName, null, false);
    }

    /**
     * Finds the server ignoring case and adds a new FactoryGroup to it. The two-argument addGroup
     * overload is used only when the group is to be disabled. Null names or an unknown server skip
     * the add.
     */
    public static User createGroup(String serverName, String groupName, boolean isDisabled){
	if(serverName == null || groupName == null)
	    return null;
	Server server = locateServerByName(serverName);
	if(server != null){
	    if(isDisabled)
		server.addGroup((Group)new FactoryGroup(groupName), isDisabled);
	    else
		server.addGroup((Group)new FactoryGroup(groupName));
	    
	    
	}
	return null;
    }

    /**
     * Same as the three-argument form with the group enabled.
     */
    public static User createGroup(String serverName, String groupName){
	return createGroup(serverName, groupName, false);
    }


 
    
    /**
     * A non-null db puts the calc script at database level. Otherwise it goes on appl, so at least
     * one of the two must be non-null. The name is set before the add so the owner sees it at
     * once.
     */
    public static DefaultCalcScript createCalcScript(Application appl, Database db, String calcScriptName){
	DefaultCalcScript script = new DefaultCalcScript();
	script.setName(calcScriptName);
	if(db != null){
	    db.addCalcScript(script);	
	}
	else{
	    appl.addCalcScript(script);
	}
	return script;
    }

    /**
     * Same owner rule as createCalcScript: database level when db is non-null, otherwise
     * application level.
     */
    public static DefaultReportScript createReportScript(Application appl, Database db, String reportScriptName){
	DefaultReportScript script = new DefaultReportScript();
	script.setName(reportScriptName);
	if(db != null){
	    db.addReportScript(script);	
	}
	else{
	    appl.addReportScript(script);
	}
	return script;
    }

    /**
     * Same owner rule as createCalcScript, applied to rules objects.
     */
    public static DefaultRulesObject createRulesObject(Application appl, Database db, String rulesName){
	DefaultRulesObject script = new DefaultRulesObject();
	script.setName(rulesName);
	if(db != null){
	    db.addRulesObject(script);	
	}
	else{
	    appl.addRulesObject(script);
	}
	return script;
    }

    /**
     * Filters are held only at database level, so db must be non-null. The appl argument is not
     * read.
     */
    public static Filter createFilter(Application appl, Database db, String filterName){
	Filter filter = new FactoryFilter(filterName);
	db.addFilter(filter);
	return filter;
    }



    /**
     * Same owner rule as createCalcScript, applied to alias table files.
     */
    public static DefaultAliasTableFileObject createAliasTableFile(Application appl, Database db, String aliasTableFileName){
	DefaultAliasTableFileObject script = new DefaultAliasTableFileObject();
	script.setName(aliasTableFileName);

	if(db != null){
	    db.addAliasTableFileObject(script);	
	}
	else{
	    appl.addAliasTableFileObject(script);
	}
	return script;
    }



    /**
     * Only a Database owner is refreshed. Any other type, or null, returns without contacting the
     * server.
     */
    public static void refreshFilters(Object owner){
	if(owner != null && owner instanceof Database){
	    refreshFilters((Database)owner);
	}
    }


    /**
     * Walks up from the database to its application and server. The database must already be
     * attached to both.
     */
    public static void refreshFilters(Database db){
	refreshFilters(db.getApplication().getServer(), db.getApplication(), db);
    }


   /**
    * Fetches the filter names of one database and reconciles the cached filters with them. A null
    * server, application or database returns at once.
    */
   public static void refreshFilters(Server server, Application appl, Database database){

        if(server == null || appl == null || database == null) return;

	RalnetiaNameList xmlImport = null;
	String[] filterNames = {};

	try{

	    Properties props = new Properties();
	    props.setProperty("servername", server.getName());
	    props.setProperty("appname", appl.getName());
	    props.setProperty("dbname", database.getName());

	    // Sends FilterGetList with the server, application and database names. The reply is XML
	    // whose message list carries the status and whose name list carries the filter names.
	    String xmlText = EssCommandManager.sendCommandGetString("FilterGetList", props);
	    xmlImport = new RalnetiaNameList();
	    xmlImport.importXml(xmlText);

	    // When the first message has a non-zero status, the messages are shown and the method
	    // returns before resolving, leaving cached filters untouched.
	    if(checkForErrors(xmlImport.getMsgList()))
		return;

	    // If the reply has no name list, filterNames stays the empty array. The resolve step then
	    // drops every cached filter of the database.
	    List list = xmlImport.getNameList();
	    if(list != null){
		filterNames = new String[list.size()];
		for(int i = 0; i < filterNames.length; i++){
		    filterNames[i] = list.get(i).toString();
		}
	    }
	} 
	catch(Exception e){
	    return;
	}
	// An exception while fetching returns without resolving, so cached filters are kept, as with
	// a reported error status.
	resolveFilterNames(appl, database, filterNames);
    }
    

    /**
     * Returns the cached server whose name matches ignoring case. For example, asking for "HOST1"
     * when "host1" is cached returns that object. Otherwise a new FactoryServer is appended to the
     * cache and listeners get a server-added event.
     */
    public static Server getServerInstance(String serverName){
	Server server = locateServerByName(serverName);
	if(server == null){
	    server = new FactoryServer(serverName);
	    servers.add(server);
	    fireServerAddedEvent(server);
	}
	return server;
    }


    /**
     * Copies the cache into a new typed array and sorts that array with StringCollator. The shared
     * list keeps its insertion order, and callers may change the returned array freely.
     */
    public static Server[] getServers(){

	Object[] temp = servers.toArray();
	Server[] serversArray = new Server[temp.length];
	for(int i = 0; i < serversArray.length; i++){
	    serversArray[i] = (Server)temp[i];
	}
	
	Arrays.sort(serversArray, new StringCollator());
	return serversArray;
    }


    /**
     * Fills user with the session's user name and that user's properties, then returns those
     * properties. It returns null when the session reply names no user.
     */
    public static UserProperties retrieveAdminPrivileges(Server server, User user){
	RalnetiaNameList xmlImport = null;
	// The server is set first because refreshUserProperties reads user.getServer() to build its
	// request.
	user.setServer(server);
	Properties props = new Properties();
	props.setProperty("servername", server.getName());
	
	try{
	    // EssServerGetSession returns the session user's name as the first entry of the name list.
	    // A failure here is swallowed, and the properties refresh below still runs with the name
	    // the user already had.
	    String xmlText = EssCommandManager.sendCommandGetString("EssServerGetSession", props);
	    xmlImport = new RalnetiaNameList();
	    xmlImport.importXml(xmlText);
	    ArrayList result= (ArrayList)xmlImport.getNameList();
	    // An empty list, or a null first entry, returns null before any properties are fetched.
	    if(result.size() > 0 && result.get(0) != null){
		user.setName(result.get(0).toString());
	    }
	    else{
		return null;
	    }	   	    	    
	}
	catch(Exception e){
	}

	// adminPrivileges is passed as true, so the request carries SkipAccess=true.
	refreshUserProperties(user, true);
	return user.getProperties();	
    }




    /**
     * Returns the named application of the server matched ignoring case. The result is null when
     * either the server or the application is not cached. No request is sent.
     */
    public static Application locateApplication(String serverName, String applicationName){
	Application appl = null;
	Server server = locateServerByName(serverName);
	if(server != null){
	    Application[] appls = server.getApplications();
	    appl = server.getApplication(applicationName);
	    return appl;
	}
	return null;
    }


    /**
     * Goes through locateApplication, so a missing server or application gives null, as does an
     * unknown database name.
     */
    public static Database locateDatabase(String serverName, String applicationName, String dbName){
	Database db  = null;

	Application appl = locateApplication(serverName, applicationName);

	if(appl != null){
	    Database[] dbs = appl.getDatabases();
	    db = appl.getDatabase(dbName);
	    return db;
	}
	return null;
    }


    /**
     * Scans a toArray snapshot of the cache and returns the first server whose toString() equals
     * serverName ignoring case, or null if none does.
     */
    public static Server locateServerByName(String serverName){

	Object[] serverArray = servers.toArray();
	for(int i = 0; i < serverArray.length; i++){
	    if(serverArray[i].toString().compareToIgnoreCase(serverName) == 0){
		return (Server)(serverArray[i]);
	    }
	}
	return null;

    }


   private static void refreshServerList(List list){
       // The caller's list is cleared first. A reply with no servers therefore leaves it empty; a
       // failure, or an error status in the reply, is passed on to the caller.
       list.clear();
	// Holds the parsed reply; it stays null when the early return below is taken.
	RalnetiaServerList xmlImport = null;

	try{

	    // EssServerGetList takes no properties. An empty reply string returns before any parsing.
	    String xmlText = EssCommandManager.sendCommandGetString("EssServerGetList", new Properties());

	    if(xmlText.length() == 0)
		return;

	    xmlImport = new RalnetiaServerList();
	    xmlImport.importXml(xmlText);
	
	    // Only ServerInfo entries contribute names. Any other element type in the list is skipped.
	    List temp = xmlImport.getServerInfoList();
	    for(int i = 0; temp != null && i < temp.size(); i++){
		if(temp.get(i) instanceof ServerInfo){
		    ServerInfo serverInfo = (ServerInfo)temp.get(i);
		    list.add(serverInfo.getName());
		}
	    }
	    // Every message is checked here, not just the first as in checkForErrors. The first
	    // non-zero status throws with that message's text.
	    temp = xmlImport.getMsgList();
	    if(temp != null){
		for(int i = 0; i < temp.size(); i++){
		    RalnetiaMessage msg = (RalnetiaMessage)temp.get(i);
		    if(msg.getStatus() != 0)
			throw new Exception(msg.getMessage());
		}
	    }
	} 
	catch(Exception e){
	    // Any failure, including the status exception above, reaches the caller as a
	    // RuntimeException. The caller's list may then already hold some names.
	    throw new RuntimeException(e);
	}
    }

    
    /**
     * Fetches the server's application names with AppGetList and reconciles the cached
     * applications. A null server returns at once. An error status returns before resolving.
     */
    public static void refreshApplications(Server server){
      if(server == null) return;
	RalnetiaAppList xmlImport = null;
	String[] appNames = {};
	try{
	    Properties props = new Properties();
	    props.setProperty("servername", server.getName());
	    String xmlText = EssCommandManager.sendCommandGetString("AppGetList", props);
	    xmlImport = new RalnetiaAppList();
	    xmlImport.importXml(xmlText);

	    if(checkForErrors(xmlImport.getMsgList()))
		return;

	    List list = xmlImport.getAppInfoList();
	    // Each entry is read as an ApplicationInfo and only its name is kept.
	    appNames = new String[list.size()];
	    for(int i = 0; i < appNames.length; i++){
		appNames[i] = ((ApplicationInfo)(list.get(i))).getName();
	    }
	} 
	catch(Exception e){
	    return;
	}
	// An exception while fetching returns without resolving, so cached applications are kept, as
	// with a reported error status.
	resolveApplicationNames(server, appNames);
	
    }
    

    /**
     * MacrosRequestHelper returns Macro objects, not plain names. They are passed on as an
     * Object[] whose toString() is used as the name when matching.
     */
    public static void refreshMacros(Server server){
      if(server == null) return;
	resolveMacroNames(server, MacrosRequestHelper.getMacros(server).toArray());
    }

    
    /**
     * Application-level counterpart of the server macro refresh. A null application returns at
     * once.
     */
    public static void refreshMacros(Application appl){
      if(appl == null) return;
	resolveMacroNames(appl, MacrosRequestHelper.getMacros(appl).toArray());
    }


    /**
     * Non-recursive refresh for whatever owner type is given.
     */
    public static void refreshVariables(Object owner){
      refreshVariables(owner, false);
    }


    /**
     * Dispatches on the runtime type. A Database is always refreshed alone, because it has no
     * children. An owner of any other type, or null, is ignored.
     */
    public static void refreshVariables(Object owner, boolean refreshRecursive){
      if(owner instanceof Server)
	refreshVariables((Server)owner, refreshRecursive);
      else if(owner instanceof Application)
	refreshVariables((Application)owner, refreshRecursive);
      else if(owner instanceof Database)
	refreshVariables((Database)owner);

    }
    /**
     * Server variables only; the applications are not visited.
     */
    public static void refreshVariables(Server server){
      refreshVariables(server, false);
    }


    /**
     * Refreshes server-level variables first. With refreshRecursive, it then refreshes the
     * application list and descends into every application, which in turn refreshes its databases.
     */
    public static void refreshVariables(Server server, boolean refreshRecursive){
      if(server == null) return;
	resolveVariableNames(server, SubstitutionVariableRequestHelper.getVariables(server).toArray());

	if(refreshRecursive){
	    // The application list is refreshed before looping so that newly reported applications are
	    // included and dropped ones are not visited.
	    refreshApplications(server);//first refresh the applications
	    Application[] appls = server.getApplications();
	    for(int i = 0; i < appls.length; i++){
		refreshVariables(appls[i], refreshRecursive);
	    }
	}
    }

        

    /**
     * Application variables only; the databases are not visited.
     */
    public static void refreshVariables(Application appl){
      refreshVariables(appl, false);
    }


    /**
     * Same shape as the server version, one level down. The database list is refreshed before each
     * database's variables, so new databases are covered.
     */
    public static void refreshVariables(Application appl, boolean refreshRecursive){
      if(appl == null) return;
	resolveVariableNames(appl, SubstitutionVariableRequestHelper.getVariables(appl).toArray());

	if(refreshRecursive){
	    refreshDatabases(appl);//first refresh the databases
	    Database[] dbs = appl.getDatabases();
	    for(int i = 0; i < dbs.length; i++){
		refreshVariables(dbs[i]);
	    }
	}
    }

        
    /**
     * Database variables have no children to descend into. A null database returns at once.
     */
    public static void refreshVariables(Database db){
      if(db == null) return;
	resolveVariableNames(db, SubstitutionVariableRequestHelper.getVariables(db).toArray());
    }

    

    /**
     * FunctionsRequestHelper returns Function objects. They are reconciled as an Object[], matched
     * by toString().
     */
    public static void refreshFunctions(Server server){
      if(server == null) return;
	resolveFunctionNames(server, FunctionsRequestHelper.getFunctions(server).toArray());
    }

    
    /**
     * Application-level counterpart of the server function refresh.
     */
    public static void refreshFunctions(Application appl){
      if(appl == null) return;
	resolveFunctionNames(appl, FunctionsRequestHelper.getFunctions(appl).toArray());
    }

    
    /**
     * Application and Database owners are dispatched to their overloads. Anything else, including
     * null, is ignored.
     */
    public static void refreshCalcScripts(Object owner){      
	if(owner != null && owner instanceof Application){
	    refreshCalcScripts((Application)owner);
	}
	else if(owner != null && owner instanceof Database){
	    refreshCalcScripts((Database)owner);
	}
    }


    /**
     * Application-level calc scripts: the database argument is null, which makes the request carry
     * an empty dbname.
     */
    public static void refreshCalcScripts(Application appl){
	refreshCalcScripts(appl.getServer(), appl, null);
    }

    // when onlyIfRetrieved is set, a factory database is refreshed only if its partitions were already retrieved
    public static void refreshPartitions(Database database, boolean onlyIfRetrieved){
      if (!onlyIfRetrieved || !(database instanceof FactoryDatabase) || ((FactoryDatabase)database).isPartitionsRetrieved())
        PartitionFunctionHelper.refreshPartitions(database);
    }

    /**
     * Refreshes partitions unconditionally, because onlyIfRetrieved is false.
     */
    public static void refreshPartitions(Database database){
      refreshPartitions(database, false);
    }

    /**
     * Database-level calc scripts; the database must be attached to an application and a server.
     */
    public static void refreshCalcScripts(Database db){
	refreshCalcScripts(db.getApplication().getServer(), db.getApplication(), db);
    }




    /**
     * Lists calc scripts for a database, or for the application when database is null, and
     * reconciles the cache at the same level. A null server or application returns at once.
     */
    public static void refreshCalcScripts(Server server, Application appl, Database database){

        if(server == null || appl == null) return;

	RalnetiaNameList xmlImport = null;
	String[] calcScriptNames = {};

	try{

	    Properties props = new Properties();
	    props.setProperty("servername", server.getName());
	    props.setProperty("appname", appl.getName());
	    // An empty dbname asks for the application-level list. The matching resolve call adds and
	    // removes scripts on the application instead of a database.
	    if(database != null)
		props.setProperty("dbname", database.getName());
	    else
		props.setProperty("dbname", "");
	    String xmlText = EssCommandManager.sendCommandGetString("CalcScriptGetList", props);
	    xmlImport = new RalnetiaNameList();
	    xmlImport.importXml(xmlText);

	    // On an error status the cache is left as it was.
	    if(checkForErrors(xmlImport.getMsgList()))
		return;

	    List list = xmlImport.getNameList();
	    if(list != null){
		calcScriptNames = new String[list.size()];
		for(int i = 0; i < calcScriptNames.length; i++){
		    calcScriptNames[i] = list.get(i).toString();
		}
	    }
	} 
	catch(Exception e){
	    return;
	}
	// An exception while fetching returns without resolving, so cached calc scripts are kept, as
	// with a reported error status.
	resolveCalcScriptNames(appl, database, calcScriptNames);
    }

    
    /**
     * Walks up to the server and application names and delegates to the name-based version.
     */
    public static boolean startDatabase(Database db){
	return startDatabase(db.getApplication().getServer().getName(),db.getApplication().getName(),db.getName());
    }


    /**
     * Sends a MaxL statement through MaxLCommand and returns its result. Any exception yields
     * false.
     */
    public static boolean startDatabase(String serverName, String appName, String dbName){
	try{
	    // The names are wrapped in single quotes as given. For appName Sample and dbName Basic the
	    // statement is: alter application 'Sample' load database 'Basic'.
	    boolean doStart = (new MaxLCommand()).execute(serverName, "alter application '"+appName+"' load database "+"'"+dbName+"'");
	    if(doStart){
		return true;
	    }
	    else
		return false;
	}
	catch(Exception e){
	    return false;
	}
    }


    /**
     * Fetches database names with DbGetList for the application's server and reconciles the
     * application's databases. A null application returns at once. An error status or exception
     * leaves the cache as it was.
     */
    public static void refreshDatabases(Application appl){

      if(appl == null) return;

	RalnetiaDbList xmlImport = null;
	String[] dbNames = {};

	try{

	    Properties props = new Properties();
	    props.setProperty("servername", appl.getServer().getName());
	    props.setProperty("appname", appl.getName());
	    String xmlText = EssCommandManager.sendCommandGetString("DbGetList", props);
	    xmlImport = new RalnetiaDbList();
	    xmlImport.importXml(xmlText);
	    
	    if(checkForErrors(xmlImport.getMsgList()))
		return;
	    
	    List list = xmlImport.getDbInfoList();
	    if(list != null){
		dbNames = new String[list.size()];
		for(int i = 0; i < dbNames.length; i++){
		    // Each entry is read as a DatabaseInfo and only its name is kept.
		    dbNames[i] = ((DatabaseInfo)(list.get(i))).getName();
		}
	    }
	} 
	catch(Exception e){
	    return;
	}
	// An exception while fetching returns without resolving, so cached databases are kept, as
	// with a reported error status.
	resolveDatabaseNames(appl, dbNames);

    }
    
    
    /**
     * Fetches group names with RalnetiaGetGroupList and reconciles the server's groups. A null
     * server returns at once, and an error status leaves the cache as it was.
     */
    public static void refreshGroups(Server server){

      if(server == null) return;

	RalnetiaNameList xmlImport = null;
	String[] groupNames = {};
	
	try{
	    Properties props = new Properties();
	    props.setProperty("servername", server.getName());
	    String xmlText = EssCommandManager.sendCommandGetString("RalnetiaGetGroupList", props);
	    xmlImport = new RalnetiaNameList();
	    xmlImport.importXml(xmlText);

	    if(checkForErrors(xmlImport.getMsgList()))
		return;

	    List list = xmlImport.getNameList();
	    if(list != null){
		groupNames = new String[list.size()];
		for(int i = 0; i < groupNames.length; i++){
		    groupNames[i] = list.get(i).toString();
		}
	    }
	} 
	catch(Exception e){
	    return;
	}
	// An exception while fetching returns without resolving, so cached groups are kept.
	resolveGroupNames(server, groupNames);
    }

    /**
     * Fetches full group properties, including application and database access.
     */
    public static void refreshGroupProperties(Group group){
      refreshGroupProperties(group, false);
    }


    /**
     * Lets the caller skip application access while still fetching database access.
     */
    public static void refreshGroupProperties(Group group, boolean skipApplicationAccess){
      refreshGroupProperties(group, skipApplicationAccess, false);
    }

    /**
     * Fetches one group's properties with RalnetiaGetGroup and stores them on the group. Failures
     * are printed to standard error and leave the group unchanged.
     */
    public static void refreshGroupProperties(Group group, boolean skipApplicationAccess, boolean skipDBAccess){



          try{

              Properties props = new Properties();
              props.setProperty("servername", group.getServer().getName());
              props.setProperty("groupname", group.getName());
              props.setProperty("SkipAccess","false");
              
	      // The skip flags are sent as the strings "true" or "false".
	      props.setProperty("SkipAccess",String.valueOf(skipApplicationAccess));
	      props.setProperty("SkipDbAccess",String.valueOf(skipDBAccess));
	      
              String xmlText = EssCommandManager.sendCommandGetString("RalnetiaGetGroup", props);

              RalnetiaGroupList xmlImport = new RalnetiaGroupList();
              xmlImport.importXml(xmlText);

              ArrayList result = (ArrayList)xmlImport.getMsgList();

              // A reply with no messages returns without touching the group's properties.
              if(result == null || result.size() == 0)
                  return;

              RalnetiaMessage msg = (RalnetiaMessage)result.get(0);

              // A first-message status of 0 applies the first GroupInfo's properties. The
              // propertiesRefreshed flag is set only on FactoryGroup instances.
              if(msg.getStatus() == 0){

                  GroupInfo groupInfo= (GroupInfo)xmlImport.getGroupInfoList().get(0);
                  group.setProperties(groupInfo.getProperties());
		  if (group instanceof FactoryGroup) {
			((FactoryGroup)group).propertiesRefreshed = true;
		  }
              }
              else{
	          // On any non-zero status the messages are shown, tagged with "server:group".
	          DisplayMessages.displayMessages(result, group.getServer().getName()+":"+group.getName(), "RalnetiaGetGroup", false);
                  // For status 1051042 the returned group info is still applied, without setting
                  // propertiesRefreshed. Any other error status leaves the properties unchanged.
                  if(msg.getStatus() == 1051042){
                      GroupInfo groupInfo= (GroupInfo)xmlImport.getGroupInfoList().get(0);
                      group.setProperties(groupInfo.getProperties());
                  }
              }
          }          
          catch(Exception e){
              System.err.println("Unable to import XML:RalnetiaGetGroup "+ e.getMessage());
              e.printStackTrace();
          }
    }
    

    /**
     * Application and Database owners are dispatched to their overloads. Other types, and null,
     * are ignored.
     */
    public static void refreshReportScripts(Object owner){
      
	if(owner != null && owner instanceof Application){
	    refreshReportScripts((Application)owner);
	}
	else if(owner != null && owner instanceof Database){
	    refreshReportScripts((Database)owner);
	}

    }
    
    /**
     * Application-level report scripts, requested with an empty dbname.
     */
    public static void refreshReportScripts(Application appl){
	refreshReportScripts(appl.getServer(), appl, null);
    }

    /**
     * Database-level report scripts of the database's own application and server.
     */
    public static void refreshReportScripts(Database db){
	refreshReportScripts(db.getApplication().getServer(), db.getApplication(), db);
    }

    
    /**
     * Same flow as the calc script refresh, using ReportScriptGetList. An empty dbname selects the
     * application-level list.
     */
    public static void refreshReportScripts(Server server, Application appl, Database database){

        if(server == null || appl == null) return;      

	RalnetiaNameList xmlImport = null;
	String[] reportScriptNames = {};
	
	try{
	    Properties props = new Properties();
	    props.setProperty("servername", server.getName());
	    props.setProperty("appname", appl.getName());
	    if(database != null)
		props.setProperty("dbname", database.getName());
	    else
		props.setProperty("dbname", "");
	    String xmlText = EssCommandManager.sendCommandGetString("ReportScriptGetList", props);
	    xmlImport = new RalnetiaNameList();
	    xmlImport.importXml(xmlText);

	    if(checkForErrors(xmlImport.getMsgList()))
		return;

	    List list = xmlImport.getNameList();
	    if(list != null){
		reportScriptNames = new String[list.size()];
		for(int i = 0; i < reportScriptNames.length; i++){
		    reportScriptNames[i] = list.get(i).toString();
		}
	    }
	} 
	catch(Exception e){
	    return;
	}
	// Reached only when neither the status check nor an exception returned early, so a failed
	// fetch keeps the cached report scripts.
	resolveReportScriptNames(appl, database, reportScriptNames);
    }

    /**
     * Only Filter instances are refreshed. Anything else, including null, is ignored.
     */
    public static void refreshFilterProperties(Object filter){

	if(filter != null && filter instanceof Filter){
	    refreshFilterProperties((Filter)filter);
	}
    }

    
    /**
     * Fetches one filter's definition with FilterGetFilter, addressed by server, application,
     * database and filter name taken from the filter's owner. Only a first-message status of 0
     * applies the first returned FilterProperties. Exceptions are printed and the filter is left
     * unchanged.
     */
    public static void refreshFilterProperties(Filter filter){

          try{

              Properties props = new Properties();
              props.setProperty("servername", filter.getOwnerServer().getName());
              props.setProperty("appname", filter.getOwnerAsDatabase().getApplication().getName());
              props.setProperty("dbname", filter.getOwnerAsDatabase().getName());
              props.setProperty("filterName", filter.getName());

              String xmlText = EssCommandManager.sendCommandGetString("FilterGetFilter", props);
              RalnetiaFilterList xmlImport = new RalnetiaFilterList();
              xmlImport.importXml(xmlText);

              ArrayList result = (ArrayList)xmlImport.getMsgList();

              if(result == null || result.size() == 0)
                  return;

              RalnetiaMessage msg = (RalnetiaMessage)result.get(0);

              if(msg.getStatus() == 0){

                  FilterProperties properties= (FilterProperties)xmlImport.getFilterList().get(0);

                  filter.setProperties(properties);
              }
              else{
		    // The source label joins server, application, database and filter names with colons.
		    DisplayMessages.displayMessages(result, filter.getOwnerServer().getName()+":"+filter.getOwnerAsApplication().getName()+":"+filter.getOwnerAsDatabase().getName()+":"+filter.getName(), "FilterGetFilter", false);
              }
          }
          catch(Exception e){
              System.err.println("Unable to import XML:FilterGetFilter "+ e.getMessage());
              e.printStackTrace();
          }
    }
    
    
    /**
     * Reconciles the cached server list with EssServerGetList. A failed fetch returns at once and
     * keeps every known server.
     */
    public static void refreshServerList(){
	List list = new ArrayList();
	try{
	    refreshServerList(list);
	}
	catch(RuntimeException e){
	    return;
	}

	// The snapshot is taken before new servers are added, so only servers known beforehand are
	// candidates for removal below.
	Object[] objs = servers.toArray();
	for(int i = 0; i < list.size(); i++){
	    // getServerInstance creates and announces any server not yet cached, and leaves cached
	    // ones alone. For example, with A and B cached and the reply holding b and C, C is
	    // created, B is kept because the match ignores case, and A is removed.
	    getServerInstance(list.get(i).toString()); //this should make sure instance exists
	}


	// A known server missing from the freshly fetched list is removed and disconnected. If
	// fetching failed, the method returned above and every known server is kept.
	for(int i = 0; i < objs.length; i++){
	    boolean persists = false;
	    for(int j = 0; j < list.size(); j++){
		if(list.get(j).toString().compareToIgnoreCase(objs[i].toString()) == 0){
		    persists = true;
		    break;
		}

	    }
	    if(persists == false){
		removeServerInstance((Server)objs[i]);
	    }

	}
    }


    /**
     * Asks for the server's platform with EssServerGetPlatform and updates the cached connection
     * flag from the reply. A null server returns at once. Exceptions are swallowed and leave the
     * server unchanged.
     */
    public static void refreshServerPlatform(Server server){
      if(server == null) return;
	try{

	    Properties props = new Properties();
	    props.setProperty("servername", server.getName());

	    String xmlText = EssCommandManager.sendCommandGetString("EssServerGetPlatform", props);
	    RalnetiaServerList xmlImport = new RalnetiaServerList();
	    xmlImport.importXml(xmlText);

	    ArrayList result = (ArrayList)xmlImport.getMsgList();

	    // With no messages the connection flag is left as it was.
	    if(result == null || result.size() == 0)
		return;

	    RalnetiaMessage msg = (RalnetiaMessage)result.get(0);

	    // Status 0 marks the server connected and stores the platform info of the first
	    // ServerInfo, when a list is present.
	    if(msg.getStatus() == 0){
		server.setConnected(true);
		if(xmlImport.getServerInfoList() != null){
		    server.setPlatform(((ServerInfo)xmlImport.getServerInfoList().get(0)).getPlatformInfo());
		}
	    }
	    else{
		// Any other status marks the server disconnected and shows the messages.
		server.setConnected(false);
		DisplayMessages.displayMessages(result, "Ralnetia server: "+server.getName(), "EssServerGetPlatform", false);
	    }

	}
	catch(Exception e){

	}
    }


    //get the users of the server
    public static void refreshUsers(Server server){
    	
      // Fetches user names with RalnetiaGetUserList and reconciles the server's users. A null
      // server returns at once, and an error status leaves the cache as it was.
      if(server == null) return;

	RalnetiaNameList xmlImport = null;
	String[] userNames = {};
	try {
	    Properties props = new Properties();
	    props.setProperty("servername", server.getName());
	    String xmlText = EssCommandManager.sendCommandGetString("RalnetiaGetUserList", props);	
	    xmlImport = new RalnetiaNameList();
	    xmlImport.importXml(xmlText);

	    if(checkForErrors(xmlImport.getMsgList()))
		return;

	    List list = xmlImport.getNameList();
	    if(list != null){
		userNames = new String[list.size()];
		for(int i = 0; i < userNames.length; i++){
		    userNames[i] = list.get(i).toString();
		}
	    }
	} catch(Exception e){
	    return;
	}
	// An exception while fetching returns without resolving, so cached users are kept.
	resolveUserNames(server, userNames);
    }
    
    
    /**
     * Returns the names from RalnetiaGetDisabledUserList. It returns an empty array for a null
     * server, an error status, a missing name list or any exception, so callers never get null.
     */
    public static String[] getDisabledUsers(Server server){

	String[] userNames = {};
	if(server == null) return userNames;

	RalnetiaNameList xmlImport = null;
	try {
	    Properties props = new Properties();
	    props.setProperty("servername", server.getName());
	    String xmlText = EssCommandManager.sendCommandGetString("RalnetiaGetDisabledUserList", props);
	    xmlImport = new RalnetiaNameList();
	    xmlImport.importXml(xmlText);

	    if(checkForErrors(xmlImport.getMsgList()))
		return userNames;

	    List list = xmlImport.getNameList();
	    if(list != null){
		userNames = new String[list.size()];
		for(int i = 0; i < userNames.length; i++){
		    userNames[i] = list.get(i).toString();
		}
	    }
	} catch(Exception e){
	}
	return userNames;
    }
    

    /**
     * Full refresh: access data and database access are both requested.
     */
    public static void refreshUserProperties(User user){
        refreshUserProperties(user, false);
    }

    /**
     * Keeps database access in the request and lets the caller choose whether to skip access data.
     */
    public static void refreshUserProperties(User user, boolean adminPrivileges){
	refreshUserProperties(user, adminPrivileges, false);
    }

    
    //get the properties of a user
    public static void refreshUserProperties(User user, boolean adminPrivileges, boolean skipDB){	



	try{

	    // Fetches one user with RalnetiaGetUser and stores the properties on the user. The user
	    // must already have a server. Exceptions are printed and leave the user unchanged.
	    Properties props = new Properties();
	    props.setProperty("servername", user.getServer().getName());
	    props.setProperty("username", user.getName());
	    // The adminPrivileges flag is sent as SkipAccess and skipDB as SkipDbAccess, each as
	    // "true" or "false".
	    props.setProperty("SkipAccess", String.valueOf(adminPrivileges));
	    props.setProperty("SkipDbAccess", String.valueOf(skipDB));

	    String xmlText = EssCommandManager.sendCommandGetString("RalnetiaGetUser", props);
	    RalnetiaUserList xmlImport = new RalnetiaUserList();

	    xmlImport.importXml(xmlText);
	    ArrayList result = (ArrayList)xmlImport.getMsgList();

	    // A reply with no messages returns without changing the user's properties.
	    if(result == null || result.size() == 0)
		return;

	    RalnetiaMessage msg = (RalnetiaMessage)result.get(0);
	    // Status 0 applies the first UserInfo's properties. The propertiesRefreshed flag is set
	    // only on FactoryUser instances.
	    if(msg.getStatus() == 0){
		UserInfo userInfo= (UserInfo)xmlImport.getUserInfoList().get(0);
		user.setProperties(userInfo.getProperties());
		if (user instanceof FactoryUser) {
			((FactoryUser)user).propertiesRefreshed = true;
		}
	    }
	    else{
		DisplayMessages.displayMessages(result, user.getServer().getName()+":"+user.getName(), "RalnetiaGetUser", false);
		// For status 1051042 the returned properties are still applied after the messages are
		// shown.
		if(msg.getStatus() == 1051042){
		    UserInfo userInfo= (UserInfo)xmlImport.getUserInfoList().get(0);
		    user.setProperties(userInfo.getProperties());	
		}
		else{
		    // Any other error status replaces the properties with an empty UserProperties marked
		    // as invalid data. Callers can therefore tell a failed fetch apart from properties
		    // that were never loaded.
		    UserProperties prop = new UserProperties();
		    prop.setValidData(false);
		    user.setProperties(prop);
		}
	    }


	}
	catch(Exception e){
	    System.err.println("Unable to import XML "+ e.getMessage());
	    e.printStackTrace();
	}
    }



    /**
     * The removed event fires before the disconnect command is sent. Listeners therefore see the
     * removal even if the disconnect reply reports an error.
     */
    public static void removeServerInstance(Server server){
	if(servers.indexOf(server) != -1){ //avoid submitting disconnect for a non-existing server
	    servers.remove(server);
	    fireServerRemovedEvent(server); 
	    disconnectServer(server.getName());//explicitly call disconnect
	}
    }

    
    /**
     * Removes only the first cached server whose name matches ignoring case, then sends the
     * disconnect with the name as given.
     */
    public static void removeServerInstance(String serverName){
	Object[] serverArray = servers.toArray();
	for(int i = 0; i < serverArray.length; i++){
	    if(serverArray[i].toString().compareToIgnoreCase(serverName) == 0){
		servers.remove(serverArray[i]);
		fireServerRemovedEvent((Server)(serverArray[i]));
		disconnectServer(serverName);
		break;
	    }
	}
    }

    /**
     * Builds one FactoryEvent carrying the server and the code 1, and passes it to every listener
     * in snapshot order.
     */
    private static void fireServerAddedEvent(Server server){
	FactoryEvent event = new FactoryEvent(server, 1);
	Object[] listenerArray = listeners.toArray();

	for(int i = 0; i < listenerArray.length; i++){
	    ((FactoryListener)(listenerArray[i])).serverAdded(event);
	}	
    }


    /**
     * Carries the user name rather than a User object, with the code 4.
     */
    private static void fireUserRefreshed(String userName){
	FactoryEvent event = new FactoryEvent(userName, 4);
	Object[] listenerArray = listeners.toArray();

	for(int i = 0; i < listenerArray.length; i++){
	    ((FactoryListener)(listenerArray[i])).userRefreshed(event);
	}	
    }


    /**
     * Carries the group name rather than a Group object, with the code 8.
     */
    private static void fireGroupRefreshed(String groupName){
	FactoryEvent event = new FactoryEvent(groupName, 8);
	Object[] listenerArray = listeners.toArray();

	for(int i = 0; i < listenerArray.length; i++){
	    ((FactoryListener)(listenerArray[i])).groupRefreshed(event);
	}	
    }


    /**
     * Carries the removed server with the code 2.
     */
    private static void fireServerRemovedEvent(Server server){
	FactoryEvent event = new FactoryEvent(server, 2);
	Object[] listenerArray = listeners.toArray();

	for(int i = 0; i < listenerArray.length; i++){
	    ((FactoryListener)(listenerArray[i])).serverRemoved(event);
	}	

    }


    /**
     * Only the first message's status is inspected. When it is non-zero, all messages are shown
     * with an empty source and the action label "getList", and true tells the caller to skip
     * resolving. A null or empty list counts as no error.
     */
    private static boolean checkForErrors(List msgList){
	
	if(msgList != null && msgList.size() != 0){
	    RalnetiaMessage msg = ((RalnetiaMessage)msgList.get(0));
	    if(msg.getStatus() != 0){
		DisplayMessages.displayMessages(msgList, "", "getList", false);
		return true;
	    }
	}
	
	return false;
    }
    


    /**
     * Adds every fetched name as a FactoryApplication and ignores duplicates, then removes cached
     * applications whose names are absent from the fetched list, ignoring case. For example,
     * cached Sample and Demo with fetched Sample and Basic ends with Sample and Basic.
     */
    private static void resolveApplicationNames(Server server, String[] names){
	
	for(int i = 0; i < names.length; i++){
	    FactoryApplication appl = new FactoryApplication(names[i]);
	    try{
		server.addApplication(appl);
	    }
	    catch(DuplicateApplicationException e){ //ignore this exception
	    }
	}

	//now remove all applications that are not in the list of names
	//expects the server instance to be a factory object
	if(server instanceof FactoryServer){
	    // Removal runs only for a FactoryServer, since only it exposes the internal application
	    // array. The removal pass reads that array after the adds, so newly added applications are
	    // checked too and always match.
	    Application[] appls = ((FactoryServer)server).getApplicationsForInternalUsage();	    
	    boolean persists = false;
	    for(int i = 0; i < appls.length; i++){
		persists = false;
		for(int j = 0; j < names.length; j++){
		    if(appls[i].getName().compareToIgnoreCase(names[j]) == 0){
			persists = true;	
			break;
		    }
		}
		if(persists == false){//not in the list of retrieved  applications
		    try{
			server.removeApplication(appls[i]);
		    }
		    catch(MissingApplicationException e){
		    }
		}
	    }
	}
    }
    
    
    /**
     * Macros that are not cached yet are added. A macro already cached keeps its identity and is
     * updated in place from the fetched one. Cached macros whose names are absent from the fetched
     * list are then removed, with names compared ignoring case.
     */
    private static void resolveMacroNames(Server server, Object[] macroNames){
	
	for(int i = 0; i < macroNames.length; i++){
	    Macro macroThere = server.getMacro(macroNames[i].toString());
	    if(macroThere == null){ //does not exist, so add
		try{
		    server.addMacro( (Macro)macroNames[i] );
		}
		catch(DuplicateMacroException e){ 
		}
	    }
	    else{ //exists and refresh
		// The fetched element must be a Macro, because it is cast before updating.
		macroThere.updateMacro((Macro)macroNames[i]);
	    }	
	}

	//now remove all macros that are not in the list of names
	//expects the server instance to be a factory object
	if(server instanceof FactoryServer){
	    Macro[] macros= ((FactoryServer)server).getMacrosForInternalUsage();	    
	    boolean persists = false;
	    for(int i = 0; i < macros.length; i++){
		persists = false;
		for(int j = 0; j < macroNames.length; j++){
		    if(macros[i].getName().compareToIgnoreCase(macroNames[j].toString()) == 0){
			persists = true;	
			break;
		    }
		}
		if(persists == false){//not in the list of retrieved  macros
		    try{
			server.removeMacro(macros[i]);
		    }
		    catch(MissingMacroException e){
		    }
		}
	    }
	}
    }
    
    
    /**
     * Application-level version of the server macro reconcile, with the same add, update and
     * remove steps.
     */
    private static void resolveMacroNames(Application appl, Object[] macroNames){
	
	for(int i = 0; i < macroNames.length; i++){
	    Macro macroThere = appl.getMacro(macroNames[i].toString());
	    if(macroThere == null){ //does not exist, so add
		try{
		    appl.addMacro( (Macro)macroNames[i] );
		}
		catch(DuplicateMacroException e){ 
		}
	    }
	    else{ //exists and refresh
		macroThere.updateMacro((Macro)macroNames[i]);
	    }	
	}

	//now remove all macros that are not in the list of names
	//expects the application instance to be a factory object
	if(appl instanceof FactoryApplication){
	    // Removal needs a FactoryApplication, since only it exposes the internal macro array.
	    Macro[] macros= ((FactoryApplication)appl).getMacrosForInternalUsage();	    
	    boolean persists = false;
	    for(int i = 0; i < macros.length; i++){
		persists = false;
		for(int j = 0; j < macroNames.length; j++){
		    if(macros[i].getName().compareToIgnoreCase(macroNames[j].toString()) == 0){
			persists = true;	
			break;
		    }
		}
		if(persists == false){//not in the list of retrieved  macros
		    try{
			appl.removeMacro(macros[i]);
		    }
		    catch(MissingMacroException e){
		    }
		}
	    }
	}
    }
    
    
    /**
     * Each fetched Variable is added. When add reports a duplicate, the variable already held is
     * left as it is rather than updated. Cached variables whose names are absent from the fetched
     * list are removed, with names compared ignoring case.
     */
    private static void resolveVariableNames(Server server, Object[] variableNames){
	
	for(int i = 0; i < variableNames.length; i++){
	    try{
		server.addVariable( (Variable)variableNames[i] );
	    }
	    catch(DuplicateVariableException e){ 
	    }	
	}

	//now remove all variables that are not in the list of names
	//expects the server instance to be a factory object
	if(server instanceof FactoryServer){
	    Variable[] variables= ((FactoryServer)server).getVariablesForInternalUsage();	    
	    boolean persists = false;
	    for(int i = 0; i < variables.length; i++){
		persists = false;
		for(int j = 0; j < variableNames.length; j++){
		    if(variables[i].getName().compareToIgnoreCase(variableNames[j].toString()) == 0){
			persists = true;	
			break;
		    }
		}
		if(persists == false){//not in the list of retrieved  variables
		    try{
			server.removeVariable(variables[i]);
		    }
		    catch(MissingVariableException e){
		    }
		}
	    }
	}
    }
    
    
    /**
     * Same reconcile as the server version, on application-level variables.
     */
    private static void resolveVariableNames(Application appl, Object[] variableNames){
	
	for(int i = 0; i < variableNames.length; i++){
	    try{
		appl.addVariable( (Variable)variableNames[i] );
	    }
	    catch(DuplicateVariableException e){ 
	    }	
	}

	//now remove all variables that are not in the list of names
	//expects the application instance to be a factory object
	if(appl instanceof FactoryApplication){
	    Variable[] variables= ((FactoryApplication)appl).getVariablesForInternalUsage();	    
	    boolean persists = false;
	    for(int i = 0; i < variables.length; i++){
		persists = false;
		for(int j = 0; j < variableNames.length; j++){
		    if(variables[i].getName().compareToIgnoreCase(variableNames[j].toString()) == 0){
			persists = true;	
			break;
		    }
		}
		if(persists == false){//not in the list of retrieved  variables
		    try{
			appl.removeVariable(variables[i]);
		    }
		    catch(MissingVariableException e){
		    }
		}
	    }
	}
    }
    
    

    /**
     * Same reconcile as the server version, on database-level variables. Removal needs a
     * FactoryDatabase.
     */
    private static void resolveVariableNames(Database db, Object[] variableNames){
	
	for(int i = 0; i < variableNames.length; i++){
	    try{
		db.addVariable( (Variable)variableNames[i] );
	    }
	    catch(DuplicateVariableException e){ 
	    }	
	}

	//now remove all variables that are not in the list of names
	//expects the database instance to be a factory object
	if(db instanceof FactoryDatabase){
	    Variable[] variables= ((FactoryDatabase)db).getVariablesForInternalUsage();	    
	    boolean persists = false;
	    for(int i = 0; i < variables.length; i++){
		persists = false;
		for(int j = 0; j < variableNames.length; j++){
		    if(variables[i].getName().compareToIgnoreCase(variableNames[j].toString()) == 0){
			persists = true;	
			break;
		    }
		}
		if(persists == false){//not in the list of retrieved  variables
		    try{
			db.removeVariable(variables[i]);
		    }
		    catch(MissingVariableException e){
		    }
		}
	    }
	}
    }
    
       


    /**
     * New functions are added, and existing ones are updated in place from the fetched Function.
     * Then cached functions absent from the fetched list are removed, ignoring case.
     */
    private static void resolveFunctionNames(Server server, Object[] functionNames){
	
	for(int i = 0; i < functionNames.length; i++){
	    Function functionThere = server.getFunction(functionNames[i].toString());
	    if(functionThere == null){ //does not exist, so add
		try{
		    server.addFunction( (Function)functionNames[i] );
		}
		catch(DuplicateFunctionException e){ 
		}
	    }
	    else{ //exists and refresh
		functionThere.updateFunction((Function)functionNames[i]);
	    }	
	}

	//now remove all functions that are not in the list of names
	//expects the server instance to be a factory object
	if(server instanceof FactoryServer){
	    Function[] functions= ((FactoryServer)server).getFunctionsForInternalUsage();	    
	    boolean persists = false;
	    for(int i = 0; i < functions.length; i++){
		persists = false;
		for(int j = 0; j < functionNames.length; j++){
		    if(functions[i].getName().compareToIgnoreCase(functionNames[j].toString()) == 0){
			persists = true;	
			break;
		    }
		}
		if(persists == false){//not in the list of retrieved  functions
		    try{
			server.removeFunction(functions[i]);
		    }
		    catch(MissingFunctionException e){
		    }
		}
	    }
	}
    }
    
    
    /**
     * Application-level version of the server function reconcile.
     */
    private static void resolveFunctionNames(Application appl, Object[] functionNames){
	
	for(int i = 0; i < functionNames.length; i++){
	    Function functionThere = appl.getFunction(functionNames[i].toString());
	    if(functionThere == null){ //does not exist, so add
		try{
		    appl.addFunction( (Function)functionNames[i] );
		}
		catch(DuplicateFunctionException e){ 
		}
	    }
	    else{ //exists and refresh
		functionThere.updateFunction((Function)functionNames[i]);
	    }	
	}

	//now remove all functions that are not in the list of names
	//expects the application instance to be a factory object
	if(appl instanceof FactoryApplication){
	    Function[] functions= ((FactoryApplication)appl).getFunctionsForInternalUsage();	    
	    boolean persists = false;
	    for(int i = 0; i < functions.length; i++){
		persists = false;
		for(int j = 0; j < functionNames.length; j++){
		    if(functions[i].getName().compareToIgnoreCase(functionNames[j].toString()) == 0){
			persists = true;	
			break;
		    }
		}
		if(persists == false){//not in the list of retrieved  functions
		    try{
			appl.removeFunction(functions[i]);
		    }
		    catch(MissingFunctionException e){
		    }
		}
	    }
	}
    }
    
    
    /**
     * Adds each name as a new DefaultCalcScript at the database level when db is given, otherwise
     * at the application level. Duplicates are ignored. Removal of names absent from the list is
     * delegated to the owner's removeCalcScriptsNotIn.
     */
    private static void resolveCalcScriptNames(Application appl, Database db, String[] names){
	
	for(int i = 0; i < names.length; i++){
	    DefaultCalcScript script = new DefaultCalcScript();
	    script.setName(names[i]);

	    try{
		if(db != null){
		    db.addCalcScript(script);
		}
		else{
		    appl.addCalcScript(script);
		}
	    }
	    catch(DuplicateCalcScriptException e){ //ignore this exception
	    }
	}
	//remove calc scripts not in the list
	if(db != null){
	      db.removeCalcScriptsNotIn(names);
	}
	else{
	      appl.removeCalcScriptsNotIn(names);
	  }
    }

    
   /**
    * Filters are reconciled only on the database. An empty name array makes removeFiltersNotIn
    * drop all of them.
    */
   private static void resolveFilterNames(Application appl, Database db, String[] names){
	
	for(int i = 0; i < names.length; i++){
	    Filter filter = new FactoryFilter(names[i]);	    

	    try{
		db.addFilter(filter);
	    }
	    catch(DuplicateFilterException e){ //ignore this exception
	    }
	}
	//remove filter not in the list
	db.removeFiltersNotIn(names);
    }



    /**
     * Adds each name as a FactoryDatabase and ignores duplicates. Cached databases whose names are
     * absent from the fetched list are then removed, ignoring case; this removal needs a
     * FactoryApplication.
     */
    private static void resolveDatabaseNames(Application appl, String[] names){
	
	for(int i = 0; i < names.length; i++){
	    FactoryDatabase db = new FactoryDatabase(names[i]);
	    try{
		appl.addDatabase(db);
	    }
	    catch(DuplicateDatabaseException e){ //ignore this exception
	    }
	}

	//now remove all databases that are not in the list of names
	//expects the application instance to be a factory object
	if(appl instanceof FactoryApplication){
	    Database[] dbs = ((FactoryApplication)appl).getDatabasesForInternalUsage();
	    boolean persists = false;
	    for(int i = 0; i < dbs.length; i++){
		persists = false;
		for(int j = 0; j < names.length; j++){
		    if(dbs[i].getName().compareToIgnoreCase(names[j]) == 0){
			persists = true;	
			break;
		    }
		}
		if(persists == false){//not in the list of retrieved  databases
		    try{
			appl.removeDatabase(dbs[i]);
		    }
		    catch(MissingDatabaseException e){
		    }
		}
	    }
	}
    }
    

    /**
     * A group that is already cached is reported to listeners as refreshed instead of being
     * replaced. Cached groups absent from the fetched list are removed, ignoring case.
     */
    private static void resolveGroupNames(Server server, String[] names){
	
	for(int i = 0; i < names.length; i++){
	    FactoryGroup groupThere = new FactoryGroup(names[i]);
	    try{

		server.addGroup(groupThere);
	    }
	    catch(DuplicateGroupException e){ //already known, notify listeners
	    	fireGroupRefreshed(names[i]);
	    }
	}

	//now remove all groups that are not in the list of names
	//expects the server instance to be a factory object
	if(server instanceof FactoryServer){
	    Group[] groups = ((FactoryServer)server).getGroupsForInternalUsage();	    
	    boolean persists = false;
	    for(int i = 0; i < groups.length; i++){
		persists = false;
		for(int j = 0; j < names.length; j++){
		    if(groups[i].getName().compareToIgnoreCase(names[j]) == 0){
			persists = true;	
			break;
		    }
		}
		if(persists == false){//not in the list of retrieved  groups
		    try{
			server.removeGroup(groups[i]);
		    }
		    catch(MissingGroupException e){
		    }
		}
	    }
	}
    }
    

    private static void resolveReportScriptNames(Application appl, Database db, String[] names){
	
	for(int i = 0; i < names.length; i++){
	    DefaultReportScript script = new DefaultReportScript();
	    script.setName(names[i]);
	    try{
		if(db != null){
		    db.addReportScript(script);
		}
		else{
		    appl.addReportScript(script);
		}
	    }
	    catch(DuplicateReportScriptException e){ //ignore this exception
	    }
	}
	//remove report scripts not in the list
	if(db != null){
	      db.removeReportScriptsNotIn(names);
	}
	else{
	      appl.removeReportScriptsNotIn(names);
	  }
    }




    /**
     * Same as the group reconcile: an already cached user fires a user-refreshed event, and users
     * absent from the fetched list are removed.
     */
    private static void resolveUserNames(Server server, String[] names){
	
	for(int i = 0; i < names.length; i++){
	    FactoryUser userThere = new FactoryUser(names[i]);
	    try{
		server.addUser(userThere);
	    }
	    catch(DuplicateUserException e){ //already known, notify listeners
	    	fireUserRefreshed(names[i]);
	    }
	}

	//now remove all users that are not in the list of names
	//expects the server instance to be a factory object
	if(server instanceof FactoryServer){
	    User[] users = ((FactoryServer)server).getUsersForInternalUsage();	    
	    boolean persists = false;
	    for(int i = 0; i < users.length; i++){
		persists = false;
		for(int j = 0; j < names.length; j++){
		    if(users[i].getName().compareToIgnoreCase(names[j]) == 0){
			persists = true;	
			break;
		    }
		}
		if(persists == false){//not in the list of retrieved  users
		    try{
			server.removeUser(users[i]);
		    }
		    catch(MissingUserException e){
		    }
		}
	    }
	}
    }
    

    /**
     * Sends EssServerDisconnectAll with no properties. The reply is not read, and no cached
     * server's connection flag is changed.
     */
    public static void disconnectAll(){
	try{
	    Properties props = new Properties();
	    String xmlText =  EssCommandManager.sendCommandGetString("EssServerDisconnectAll", props);
	}
	catch(Exception e){
	    System.err.println("Unable to import XML "+ e.getMessage());
	    e.printStackTrace();
	}
    }


    /**
     * The cached server, if any, gets isDisconnecting() before the command is sent. The command is
     * sent even when the name is not cached.
     */
    public static void disconnectServer(String serverName){
	try{
	    Properties props = new Properties();
	    props.setProperty("servername", serverName);
	    Server server = locateServerByName(serverName);
	    if(server != null){
		server.isDisconnecting();
	    }
	    String xmlText = EssCommandManager.sendCommandGetString("EssServerDisconnect", props);	
	    RalnetiaMessageList xmlImport = new RalnetiaMessageList();
	    xmlImport.importXml(xmlText);

	    ArrayList result = xmlImport.getList();
	    String sourceRef = "Ralnetia server: "+serverName;


            // With no messages in the reply, the connection state is left unchanged and nothing is
            // shown.
            if(result == null || result.size() == 0)
                return;

	    // Status 0 marks the server disconnected and clears its session user. In both branches the
	    // reply messages are shown.
	    if(((RalnetiaMessage)(result.get(0))).getStatus() == 0){
		if(server != null){
		    server.setConnected(false);
		    server.setSessionUser(null);
		}
		DisplayMessages.displayMessages(result, sourceRef,  "EssServerDisconnect", false);
	    }
	    else{
		// A failed disconnect marks the server as still connected.
		if(server != null){
		    server.setConnected(true);
		}
		DisplayMessages.displayMessages(result, sourceRef,  "EssServerDisconnect", false);
	    }
	}

	catch(Exception e){
	    System.err.println("Unable to import XML "+ e.getMessage());
	    e.printStackTrace();
	}
    }

    //parses the RalnetiaMessageList from the return text 
    public static boolean connectServer(String serverName) {

	try{			    

	    // Sends EssServerConnect and returns true only when the first message's status is 0. A
	    // reply with no messages, or an exception, returns false.
	    Properties props = new Properties();
	    String sourceRef = "Ralnetia server: "+serverName;
	    props.setProperty("servername", serverName);
	    Server server = UIFactory.locateServerByName(serverName);
	    String xmlText = EssCommandManager.sendCommandGetString("EssServerConnect", props);
	    RalnetiaMessageList xmlImport = new RalnetiaMessageList();
	    xmlImport.importXml(xmlText);

	    ArrayList result = xmlImport.getList();

            if(result == null || result.size() == 0)
                return false;

	    if(((RalnetiaMessage)(result.get(0))).getStatus() == 0){

		// On success a new DefaultUser is filled with the session user's name and admin properties
		// before it becomes the server's session user. An uncached server skips this step but the
		// call still returns true.
		if(server != null){
		    server.setConnected(true);
		    DefaultUser user = new DefaultUser();
		    retrieveAdminPrivileges(server, user);
		    server.setSessionUser(user);
		}

		DisplayMessages.displayMessages(result, sourceRef,  "EssServerConnect", false);
		return true;
	    }
	    else{
		// A failed connect marks the cached server as not connected.
		if(server != null){
		    server.setConnected(false);
		}
		DisplayMessages.displayMessages(result, sourceRef,  "EssServerConnect", false);
		return false;
	    }
	}
	catch(Exception e){
	    System.err.println("Unable to import XML "+ e.getMessage());
	    e.printStackTrace();
	}
	return false;
    }

  

    /**
     * Application and Database owners are dispatched to their overloads. Anything else, including
     * null, is ignored.
     */
    public static void refreshRulesObjects(Object owner){
      
	if(owner != null && owner instanceof Application){
	    refreshRulesObjects((Application)owner);
	}
	else if(owner != null && owner instanceof Database){
	    refreshRulesObjects((Database)owner);
	}

    }
    
    public static void refreshRulesObjects(Application appl){
	refreshRulesObjects(appl.getServer(), appl, null);
    }

    public static void refreshRulesObjects(Database db){
	refreshRulesObjects(db.getApplication().getServer(), db.getApplication(), db);
    }

    
    /**
     * Same flow as the calc script refresh, using RulesObjectGetList. An empty dbname selects the
     * application-level list.
     */
    public static void refreshRulesObjects(Server server, Application appl, Database database){

        if(server == null || appl == null) return;

	RalnetiaNameList xmlImport = null;
	String[] rulesObjectNames = {};

	try{

	    Properties props = new Properties();
	    props.setProperty("servername", server.getName());
	    props.setProperty("appname", appl.getName());
	    if(database != null)
		props.setProperty("dbname", database.getName());
	    else
		props.setProperty("dbname", "");
      
	    String xmlText = EssCommandManager.sendCommandGetString("RulesObjectGetList", props);
	    xmlImport = new RalnetiaNameList();
	    xmlImport.importXml(xmlText);

	    if(checkForErrors(xmlImport.getMsgList()))
		return;

	    List list = xmlImport.getNameList();
	    if(list != null){
		rulesObjectNames = new String[list.size()];
		for(int i = 0; i < rulesObjectNames.length; i++){
		    rulesObjectNames[i] = list.get(i).toString();
		}

	    }

	} 
	catch(Exception e){
	    return;
	}
	resolveRulesObjectNames(appl, database, rulesObjectNames);
    }


    /**
     * Adds each name as a DefaultRulesObject at the chosen level and ignores duplicates. The
     * owner's removeRulesObjectsNotIn drops the rest.
     */
    private static void resolveRulesObjectNames(Application appl, Database db, String[] names){
	
	for(int i = 0; i < names.length; i++){
	    DefaultRulesObject script = new DefaultRulesObject();
	    script.setName(names[i]);
	    try{
		if(db != null){
		    db.addRulesObject(script);
		}
		else{
		    appl.addRulesObject(script);
		}
	    }
	    catch(DuplicateRulesObjectException e){ //ignore this exception
	    }
	}
	//remove rules object not in the list
	if(db != null){
	      db.removeRulesObjectsNotIn(names);
	}
	else{
	      appl.removeRulesObjectsNotIn(names);
	  }
    }
    

    /**
     * Application-level text files, requested with an empty dbname.
     */
    public static void refreshTextFileObjects(Application appl){
	refreshTextFileObjects(appl.getServer(), appl, null);
    }

    public static void refreshTextFileObjects(Database db){
	refreshTextFileObjects(db.getApplication().getServer(), db.getApplication(), db);
    }

    
    /**
     * Dispatches on the owner type. Null and other types are ignored.
     */
    public static void refreshTextFileObjects(Object owner){
      
	if(owner != null && owner instanceof Application){
	    refreshTextFileObjects((Application)owner);
	}
	else if(owner != null && owner instanceof Database){
	    refreshTextFileObjects((Database)owner);
	}

    }

    /**
     * Same flow as the calc script refresh, using TextFileGetList.
     */
    public static void refreshTextFileObjects(Server server, Application appl, Database database){

        if(server == null || appl == null) return;

	RalnetiaNameList xmlImport = null;
	String[] textFileObjectNames = {};

	try{

	    Properties props = new Properties();
	    props.setProperty("servername", server.getName());
	    props.setProperty("appname", appl.getName());
	    if(database != null)
		props.setProperty("dbname", database.getName());
	    else
		props.setProperty("dbname", "");
      
	    String xmlText = EssCommandManager.sendCommandGetString("TextFileGetList", props);
	    xmlImport = new RalnetiaNameList();
	    xmlImport.importXml(xmlText);

	    if(checkForErrors(xmlImport.getMsgList()))
		return;

	    List list = xmlImport.getNameList();
	    if(list != null){
		textFileObjectNames = new String[list.size()];
		for(int i = 0; i < textFileObjectNames.length; i++){
		    textFileObjectNames[i] = list.get(i).toString();
		}
	    }
	} 
	catch(Exception e){
	    return;
	}
	resolveTextFileObjectNames(appl, database, textFileObjectNames);
    }
    
    
    /**
     * Adds each name as a DefaultTextFileObject and ignores duplicates. Names absent from the list
     * are dropped by the owner's removeTextFileObjectsNotIn.
     */
    private static void resolveTextFileObjectNames(Application appl, Database db, String[] names){
	
	for(int i = 0; i < names.length; i++){
	    DefaultTextFileObject script = new DefaultTextFileObject();
	    script.setName(names[i]);
	    try{
		if(db != null){
		    db.addTextFileObject(script);
		}
		else{
		    appl.addTextFileObject(script);
		}
	    }
	    catch(DuplicateTextFileObjectException e){ //ignore this exception
	    }
	}
	//remove text file objects not in the list
	if(db != null){
	      db.removeTextFileObjectsNotIn(names);
	}
	else{
	      appl.removeTextFileObjectsNotIn(names);
	  }
    }
    
 
    /**
     * Dispatches on the owner type. Null and other types are ignored.
     */
    public static void refreshExcelFileObjects(Object owner){
      
	if(owner != null && owner instanceof Application){
	    refreshExcelFileObjects((Application)owner);
	}
	else if(owner != null && owner instanceof Database){
	    refreshExcelFileObjects((Database)owner);
	}

    }

    public static void refreshExcelFileObjects(Application appl){
	refreshExcelFileObjects(appl.getServer(), appl, null);
    }

    public static void refreshExcelFileObjects(Database db){
	refreshExcelFileObjects(db.getApplication().getServer(), db.getApplication(), db);
    }

    /**
     * Same flow as the calc script refresh, using ExcelFileGetList.
     */
    public static void refreshExcelFileObjects(Server server, Application appl, Database database){

        if(server == null || appl == null) return;

	RalnetiaNameList xmlImport = null;
	String[] excelFileObjectNames = {};

	try{

	    Properties props = new Properties();
	    props.setProperty("servername", server.getName());
	    props.setProperty("appname", appl.getName());
	    if(database != null)
		props.setProperty("dbname", database.getName());
	    else
		props.setProperty("dbname", "");
      
	    String xmlText = EssCommandManager.sendCommandGetString("ExcelFileGetList", props);
	    xmlImport = new RalnetiaNameList();
	    xmlImport.importXml(xmlText);

	    if(checkForErrors(xmlImport.getMsgList()))
		return;

	    List list = xmlImport.getNameList();
	    if(list != null){
		excelFileObjectNames = new String[list.size()];
		for(int i = 0; i < excelFileObjectNames.length; i++){
		    excelFileObjectNames[i] = list.get(i).toString();
		}
	    }
	} 
	catch(Exception e){
	    return;
	}
	resolveExcelFileObjectNames(appl, database, excelFileObjectNames);
    }
    
    
    /**
     * Adds each name as a DefaultExcelFileObject and ignores duplicates. Names absent from the
     * list are dropped by the owner's removeExcelFileObjectsNotIn.
     */
    private static void resolveExcelFileObjectNames(Application appl, Database db, String[] names){
	
	for(int i = 0; i < names.length; i++){
	    DefaultExcelFileObject script = new DefaultExcelFileObject();
	    script.setName(names[i]);
	    try{
		if(db != null){
		    db.addExcelFileObject(script);
		}
		else{
		    appl.addExcelFileObject(script);
		}
	    }
	    catch(DuplicateExcelFileObjectException e){ //ignore this exception
	    }
	}
	//remove excel file objects not in the list
	if(db != null){
	      db.removeExcelFileObjectsNotIn(names);
	}
	else{
	      appl.removeExcelFileObjectsNotIn(names);
	  }
    }





   /**
    * Dispatches on the owner type and passes fileType through unchanged.
    */
   public static void refreshLotusFileObjects(Object owner, short fileType){
      
	if(owner != null && owner instanceof Application){
	    refreshLotusFileObjects((Application)owner, fileType);
	}
	else if(owner != null && owner instanceof Database){
	    refreshLotusFileObjects((Database)owner, fileType);
	}

    }

    public static void refreshLotusFileObjects(Application appl, short fileType){
	refreshLotusFileObjects(appl.getServer(), appl, null, fileType);
    }

    public static void refreshLotusFileObjects(Database db, short fileType){
	refreshLotusFileObjects(db.getApplication().getServer(), db.getApplication(), db, fileType);
    }

    
    /**
     * Same flow as the calc script refresh, using LotusFileGetList, with the file type sent as an
     * extra property.
     */
    public static void refreshLotusFileObjects(Server server, Application appl, Database database, short fileType){

        if(server == null || appl == null) return;

	RalnetiaNameList xmlImport = null;
	String[] lotusFileObjectNames = {};

	try{
	    Properties props = new Properties();
	    props.setProperty("servername", server.getName());
	    props.setProperty("appname", appl.getName());
	    if(database != null)
		props.setProperty("dbname", database.getName());
	    else
		props.setProperty("dbname", "");
	    // The fileType value travels as the "version" property. It is also handed to the resolve
	    // step, so the list and the reconcile cover the same type.
	    props.setProperty("version", Short.toString(fileType));
      
	    String xmlText = EssCommandManager.sendCommandGetString("LotusFileGetList", props);
	    xmlImport = new RalnetiaNameList();
	    xmlImport.importXml(xmlText);

	    if(checkForErrors(xmlImport.getMsgList()))
		return;

	    List list = xmlImport.getNameList();
	    if(list != null){
		lotusFileObjectNames = new String[list.size()];
		for(int i = 0; i < lotusFileObjectNames.length; i++){
		    lotusFileObjectNames[i] = list.get(i).toString();
		}
	    }
	} 
	catch(Exception e){
	    return;
	}
	resolveLotusFileObjectNames(appl, database, lotusFileObjectNames, fileType);
    }
    
    
    /**
     * Each new object is built with the given version. Removal also passes the version to the
     * owner, so each version's list is reconciled separately.
     */
    private static void resolveLotusFileObjectNames(Application appl, Database db, String[] names, short version){
	
	for(int i = 0; i < names.length; i++){
	    DefaultLotusFileObject script = new DefaultLotusFileObject(version);
	    script.setName(names[i]);
	    try{
		if(db != null){
		    db.addLotusFileObject(script);
		}
		else{
		    appl.addLotusFileObject(script);
		}
	    }
	    catch(DuplicateLotusFileObjectException e){ //ignore this exception
	    }
	}
	//remove lotus objects not in the list
	if(db != null){
	    db.removeLotusFileObjectsNotIn(names, version);
	}
	else{
	    appl.removeLotusFileObjectsNotIn(names, version);
	}
    }



 
    /**
     * Dispatches on the owner type. Null and other types are ignored.
     */
    public static void refreshAliasTableFileObjects(Object owner){
      
	if(owner != null && owner instanceof Application){
	    refreshAliasTableFileObjects((Application)owner);
	}
	else if(owner != null && owner instanceof Database){
	    refreshAliasTableFileObjects((Database)owner);
	}

    }

    public static void refreshAliasTableFileObjects(Application appl){
	refreshAliasTableFileObjects(appl.getServer(), appl, null);
    }

    public static void refreshAliasTableFileObjects(Database db){
	refreshAliasTableFileObjects(db.getApplication().getServer(), db.getApplication(), db);
    }

  /**
   * Lists alias tables through NamedObjectRequestHelper instead of sending a command directly. A
   * null server or application returns at once.
   */
  public static void refreshAliasTableFileObjects(Server server, Application appl, Database database){

    if(server == null || appl == null) return;

	String[] objectNames = {};
	// The request source is the database when one is given, otherwise the application.
	Object source = (database != null) ? (Object)database :
	    ((appl != null)? (Object)appl : (Object)server);
	java.util.List aliasTableList = new ArrayList();
	NamedObjectRequestHelper.requestList(source, NamedObjectType.ALIAS,  aliasTableList);
	// An empty result skips the resolve step, so cached alias tables are kept rather than cleared.
	// This differs from the XML-based refreshes above, where an empty list removes cached entries.
	if(!aliasTableList.isEmpty()){
	    String[] list = new String[aliasTableList.size()];
	    for(int i = 0; i < aliasTableList.size(); i++){
		list[i] = aliasTableList.get(i).toString();
	    }
	    resolveAliasTableFileObjectNames(appl, database, list);
	}
    }
    
    
    /**
     * Adds each name as a DefaultAliasTableFileObject and ignores duplicates. The owner's
     * removeAliasTableFileObjectsNotIn then drops names absent from the list.
     */
    private static void resolveAliasTableFileObjectNames(Application appl, Database db, String[] names){
	
	for(int i = 0; i < names.length; i++){
	    DefaultAliasTableFileObject script = new DefaultAliasTableFileObject();
	    script.setName(names[i]);
	    try{
		if(db != null){
		    db.addAliasTableFileObject(script);
		}
		else{
		    appl.addAliasTableFileObject(script);
		}
	    }
	    catch(DuplicateAliasTableFileObjectException e){ //ignore this exception
	    }
	}
	//remove alias table file objects not in the list
	if(db != null){
	      db.removeAliasTableFileObjectsNotIn(names);
	}
	else{
	      appl.removeAliasTableFileObjectsNotIn(names);
	  }
    }
 

    /**
     * Same owner rule as createCalcScript: a database-level outline when db is non-null, otherwise
     * application level.
     */
    public static DefaultOutlineFileObject createOutlineFile(Application appl, Database db, String outlineFileName){
	DefaultOutlineFileObject script = new DefaultOutlineFileObject();
	script.setName(outlineFileName);

	if(db != null){
	    db.addOutlineFileObject(script);	
	}
	else{
	    appl.addOutlineFileObject(script);
	}
	return script;
    }

    
    /**
     * Dispatches on the owner type. Null and other types are ignored.
     */
    public static void refreshOutlineFileObjects(Object owner){
      
	if(owner != null && owner instanceof Application){
	    refreshOutlineFileObjects((Application)owner);
	}
	else if(owner != null && owner instanceof Database){
	    refreshOutlineFileObjects((Database)owner);
	}

    }


    public static void refreshOutlineFileObjects(Application appl){
	refreshOutlineFileObjects(appl.getServer(), appl, null);
    }


    public static void refreshOutlineFileObjects(Database db){
	refreshOutlineFileObjects(db.getApplication().getServer(), db.getApplication(), db);
    }


    /**
     * Same flow as the alias table refresh, asking NamedObjectRequestHelper for
     * NamedObjectType.OUTLINE. An empty result likewise leaves cached outlines in place.
     */
    public static void refreshOutlineFileObjects(Server server, Application appl, Database database){

        if(server == null || appl == null) return;

	String[] objectNames = {};
	Object source = (database != null) ? (Object)database :
	    ((appl != null)? (Object)appl : (Object)server);
	java.util.List aliasTableList = new ArrayList();
	NamedObjectRequestHelper.requestList(source, NamedObjectType.OUTLINE,  aliasTableList);
	if(!aliasTableList.isEmpty()){
	    String[] list = new String[aliasTableList.size()];
	    for(int i = 0; i < aliasTableList.size(); i++){
		list[i] = aliasTableList.get(i).toString();
	    }
	    resolveOutlineFileObjectNames(appl, database, list);
	}
    }
    

    /**
     * Adds each name as a DefaultOutlineFileObject and ignores duplicates. The owner's
     * removeOutlineFileObjectsNotIn drops the rest.
     */
    private static void resolveOutlineFileObjectNames(Application appl, Database db, String[] names){
	
	for(int i = 0; i < names.length; i++){
	    DefaultOutlineFileObject script = new DefaultOutlineFileObject();
	    script.setName(names[i]);
	    try{
		if(db != null){
		    db.addOutlineFileObject(script);
		}
		else{
		    appl.addOutlineFileObject(script);
		}
	    }
	    catch(DuplicateOutlineFileObjectException e){ //ignore this exception
	    }
	}
	//remove outline file objects not in the list
	if(db != null){
	      db.removeOutlineFileObjectsNotIn(names);
	}
	else{
	      appl.removeOutlineFileObjectsNotIn(names);
	  }
    }


    /**
     * Dispatches to refreshTextFileObjects exactly as refreshTextFileObjects(Object) does.
     */
    public static void DefaultTextFileObject(Object owner){
      
	if(owner != null && owner instanceof Application){
	    refreshTextFileObjects((Application)owner);
	}
	else if(owner != null && owner instanceof Database){
	    refreshTextFileObjects((Database)owner);
	}

    }
    

    /**
     * A null or empty dbName looks up the text file on the application, otherwise on the database.
     * Only the local cache is consulted through the locate methods. Null comes back when the owner
     * or the file is not cached.
     */
    public static DefaultTextFileObject locateTextFileObject(String serverName, String appName, String dbName, String fileObjectName){
    
	DefaultTextFileObject textFile = null;
	if(dbName == null || dbName.length() == 0){
	    Application appl = locateApplication(serverName, appName);
	    if(appl != null){
		appl.getTextFileObjects();
		textFile = appl.getTextFileObject(fileObjectName);
		return textFile;
	    }
	}
	else{
	
	    Database db = locateDatabase(serverName, appName, dbName);
	    if(db != null){
		db.getTextFileObjects();
		textFile =  db.getTextFileObject(fileObjectName);
		return textFile;
	    }
	}
	return null;
    }


    /**
     * Same lookup rule as locateTextFileObject, for Excel files.
     */
    public static DefaultExcelFileObject locateExcelFileObject(String serverName, String appName, String dbName, String fileObjectName){
    
	DefaultExcelFileObject excelFile = null;
	if(dbName == null || dbName.length() == 0){
	    Application appl = locateApplication(serverName, appName);
	    if(appl != null){
		appl.getExcelFileObjects();
		excelFile = appl.getExcelFileObject(fileObjectName);
		return excelFile;
	    }
	}
	else{
	
	    Database db = locateDatabase(serverName, appName, dbName);
	    if(db != null){
		db.getExcelFileObjects();
		excelFile =  db.getExcelFileObject(fileObjectName);
		return excelFile;
	    }
	}
	return null;
    }


   /**
    * Same lookup rule as locateTextFileObject, with the version passed to both the list getter and
    * the single-object lookup.
    */
   public static DefaultLotusFileObject locateLotusFileObject(String serverName, String appName, String dbName, String fileObjectName, short version){
    
	DefaultLotusFileObject lotusFile = null;
	if(dbName == null || dbName.length() == 0){
	    Application appl = locateApplication(serverName, appName);
	    if(appl != null){
		appl.getLotusFileObjects(version);
		lotusFile = appl.getLotusFileObject(fileObjectName, version);
		return lotusFile;
	    }
	}
	else{
	
	    Database db = locateDatabase(serverName, appName, dbName);
	    if(db != null){
		db.getLotusFileObjects(version);
		lotusFile =  db.getLotusFileObject(fileObjectName, version);
		return lotusFile;
	    }
	}
	return null;
    }

    /**
     * Same lookup rule as locateTextFileObject, for calc scripts.
     */
    public static DefaultCalcScript locateCalcScriptObject(String serverName, String appName, String dbName, String fileObjectName){
    
	DefaultCalcScript calcScript = null;
	if(dbName == null || dbName.length() == 0){
	    Application appl = locateApplication(serverName, appName);
	    if(appl != null){
		appl.getCalcScripts();
		calcScript = appl.getCalcScript(fileObjectName);
		return calcScript;
	    }
	}
	else{
	
	    Database db = locateDatabase(serverName, appName, dbName);
	    if(db != null){
		db.getCalcScripts();
		calcScript =  db.getCalcScript(fileObjectName);
		return calcScript;
	    }
	}
	return null;
    }    


    /**
     * Same lookup rule as locateTextFileObject, for report scripts.
     */
    public static  DefaultReportScript locateReportScriptObject(String serverName, String appName, String dbName, String fileObjectName){
    
	DefaultReportScript reportScript = null;
	if(dbName == null || dbName.length() == 0){
	    Application appl = locateApplication(serverName, appName);
	    if(appl != null){
		appl.getReportScripts();
		reportScript = appl.getReportScript(fileObjectName);
		return reportScript;
	    }
	}
	else{
	
	    Database db = locateDatabase(serverName, appName, dbName);
	    if(db != null){
		db.getReportScripts();
		reportScript =  db.getReportScript(fileObjectName);
		return reportScript;
	    }
	}
	return null;
    }


    /**
     * Same lookup rule as locateTextFileObject, for rules objects.
     */
    public static  DefaultRulesObject locateRulesObject(String serverName, String appName, String dbName, String fileObjectName){
    
	DefaultRulesObject rulesObject = null;
	if(dbName == null || dbName.length() == 0){
	    Application appl = locateApplication(serverName, appName);
	    if(appl != null){
		appl.getRulesObjects();
		rulesObject = appl.getRulesObject(fileObjectName);
		return rulesObject;
	    }
	}
	else{
	
	    Database db = locateDatabase(serverName, appName, dbName);
	    if(db != null){
		db.getRulesObjects();
		rulesObject =  db.getRulesObject(fileObjectName);
		return rulesObject;
	    }
	}
	return null;
    }


    /**
     * Filters exist only on databases, so a null or empty dbName returns null without any lookup.
     */
    public static Filter locateFilter(String serverName, String appName, String dbName, String filterName){
    
	Filter filter = null;
	if(dbName != null && dbName.length() != 0){
	    Database db = locateDatabase(serverName, appName, dbName);
	    if(db != null){
		return db.getFilter(filterName);
	    }
	}

	return null;
    }



    //returns the access info of a user or group
    public static ExtUserInfo getUserAccess(Object usr){

      // Always returns an ExtUserInfo, even on failure; it stays at its defaults when nothing
      // could be read.
      ExtUserInfo accessInfo = new ExtUserInfo();

      if(usr == null)
        return accessInfo;

      GenericXmlObject xmlImport = null;

      try{
          Server server = null;
          Properties props = new Properties();      
	  String name="";
          // A group's name is sent under the same "username" property as a user's. Any other
          // object type, or an owner without a server, returns the default info.
          if(usr instanceof User){
              server = ((User)usr).getServer();
              name = ((User)usr).getName();
          }
          else if(usr instanceof Group){
              server = ((Group)usr).getServer();
              name = ((Group)usr).getName();
          }
          else
              return accessInfo;

          if(server == null)
              return accessInfo;

          props.setProperty("servername", server.getName());
          props.setProperty("username", name);
          String xmlText = EssCommandManager.sendCommandGetString("RalnetiaGetUserAccess", props);

	  xmlImport = new GenericXmlObject();
          xmlImport.importXml(xmlText);
	  // The reply pairs labels with values by position: message i names what data[i] holds.
	  Object[] data = xmlImport.getData();

          ArrayList result= (ArrayList)xmlImport.getMessages();
           // Each of the four positions is copied only when its label matches. If fewer than four
           // messages come back, the exception is caught and the fields set so far are returned.
           if(result != null && result.size() > 0){
	      if( ((RalnetiaMessage)(result.get(0))).getMessage().compareTo("accessLevel") == 0){
		accessInfo.setAccess( ( (Short)data[0] ).shortValue());
	      }
              if(  ((RalnetiaMessage)(result.get(1))).getMessage().compareTo("authentication") == 0){
	        accessInfo.setAuthType( ((Short)data[1]).shortValue());
	      }
              if( ((RalnetiaMessage)(result.get(2))).getMessage().compareTo("protocol") == 0 ){
	        accessInfo.setProtocol(String.valueOf(data[2]));
	      }
              if(  ((RalnetiaMessage)(result.get(3))).getMessage().compareTo("parameters")  == 0){
              accessInfo.setConnParameter(String.valueOf(data[3]));
            }
	  }

          return accessInfo;
      }

      catch(Exception e){
      }
      return accessInfo;
    }



    /** For a given server, return its registered name, or the given name if not found. The lookup ignores case.
     */
    public static String getServerContextName (final String serverName)
    {
      Server server = locateServerByName (serverName);
      if (server != null)
        return server.getName();
      else
        return serverName;
    }



}//UIFactory
