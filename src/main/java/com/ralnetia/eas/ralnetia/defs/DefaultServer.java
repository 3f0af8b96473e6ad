/*
 * Keeps separate registries of applications, users, groups, functions, macros and variables, and
 * reports every change as a ServerEvent to the registered ServerListeners. Each add method checks
 * for a name clash, points the item back at this server and appends it under the list's lock. For
 * functions, macros and variables it also attaches the matching adapter. It then fires an added
 * event. The array getters return a fresh copy sorted with StringCollator's collator, and the
 * single-name lookups scan that sorted copy ignoring case. The class also holds a connection flag,
 * a set of license names and a session user.
 */
package com.ralnetia.eas.ralnetia.defs;

import com.ralnetia.eas.ralnetia.defs.event.FunctionAdapter;
import com.ralnetia.eas.ralnetia.defs.event.FunctionEvent;
import com.ralnetia.eas.ralnetia.defs.event.MacroAdapter;
import com.ralnetia.eas.ralnetia.defs.event.MacroEvent;
import com.ralnetia.eas.ralnetia.defs.event.ServerEvent;
import com.ralnetia.eas.ralnetia.defs.event.ServerListener;
import com.ralnetia.eas.ralnetia.defs.event.VariableAdapter;
import com.ralnetia.eas.ralnetia.defs.event.VariableEvent;
import com.ralnetia.eas.i18n.StringCollator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;

/**
 * This is an implementation of the <code>Server</code> interface.
 * It also forwards <code>FunctionEvent</code>s, <code>MacroEvent</code>s and
 * <code>VariableEvent</code>s on to any <code>ServerListener</code>s that
 * register a listener for server events.
 *
 */
public class DefaultServer  implements Server {

  /**
   * Starts as the empty string, so the first setName with any non-empty name fires a rename event.
   */
  private String    name          = "";
  private List      applications  = new ArrayList();
  private List      users         = new ArrayList();
  private List      groups        = new ArrayList();
  private List      functions     = new ArrayList();
  private List      macros        = new ArrayList();
  private List      variables     = new ArrayList();
  private List      listeners     = new ArrayList();
  /**
   * Stays null until the first addLicense call, which is what isLicenseLoaded and hasLicense test
   * for.
   */
  private Hashtable license       = null;
  private ServerProperties
                    properties    = new ServerProperties();
  private ServerPlatform
                    platform      = null;
  private ListIterator
                    traverseItr   = null;
  private boolean   notifyInProgress = false;
  private boolean   connected = false;
  /**
   * Set by setSessionUser and cleared by resetServer.
   */
  private User sessionUser = null;
  
  
  @Override
public String getName()          { return name; }

  @Override
public ServerProperties getProperties() { return properties; }

  @Override
public ServerPlatform getPlatform() { return platform; }

  @Override
public void setName(String name) {
    // Calls equals on the argument, so a null name throws NullPointerException. Setting the
    // current name again changes nothing and fires no event.
    if (!name.equals(this.name)) {
        this.name = name;
        fireServerRenamedEvent();
    }
  }

  @Override
public void addApplication(Application application)
         throws DuplicateApplicationException {
    // check for existing application
    Object [] list = applications.toArray();
    // Scans a toArray snapshot without holding the lock and compares the new name with each
    // entry's toString, exactly and case-sensitively; a match throws before the application's
    // server is set.
    for (int i=0; i<list.length; i++) {
        if (application.getName().compareTo(list[i].toString()) == 0) throw new DuplicateApplicationException();
    }

    // passed validation
    application.setServer(this);
    // Only the append happens under the lock; the added event at the next step is fired after the
    // lock is released.
    synchronized (applications) {
        applications.add(application);
    }
    fireApplicationAddedEvent(application);
  }

  @Override
public void addMacro(Macro macro)  throws DuplicateMacroException {
    // check for existing macro
    Object [] list = macros.toArray();
    for (int i=0; i<list.length; i++) {
        // Duplicate test is an exact, case-sensitive compareTo on the macro names.
        if (macro.getName().compareTo(((Macro)list[i]).getName()) == 0) throw new DuplicateMacroException();
    }

    // passed validation
    macro.setServer(this);
    // Attaching macroAdapt turns the macro's own update notifications into MACRO_MODIFIED server
    // events; removeMacro detaches it again.
    macro.addMacroListener(macroAdapt);
    synchronized (macros) {
        macros.add(macro);
    }
    fireMacroAddedEvent(macro);
  }

  @Override
public void addFunction(Function function)
         throws DuplicateFunctionException {
    // check for existing function
    Object [] list = functions.toArray();
    for (int i=0; i<list.length; i++) {
      if (function.getName().compareTo(((Function)list[i]).getName()) == 0)
        throw new DuplicateFunctionException();
    }

    // passed validation
    function.setServer(this);
    // Same wiring as for macros: functionAdapt forwards updates as FUNCTION_MODIFIED, and
    // removeFunction detaches it.
    function.addFunctionListener(functionAdapt);
    synchronized (functions) {
        functions.add(function);
    }
    fireFunctionAddedEvent(function);
  }

  @Override
public Application[] getLoadedApplications() {
    // Copies into a new typed array, so sorting and any change the caller makes to the result
    // leave the stored list order untouched.
    Object [] list = applications.toArray();
    Application [] apps = new Application[list.length];
    for (int i=0; i<apps.length; i++) {
        apps[i] = (Application)list[i];
    }

    // Orders the copy with StringCollator's collator; an empty list gives an empty array, not
    // null.
    Arrays.sort(apps, StringCollator.getCollator());

    return apps;

  }

  @Override
public Application[] getApplications() {
	// Returns the same sorted copy as getLoadedApplications.
	return getLoadedApplications();
  }

  @Override
public Macro[] getMacros() {
    Object [] list = macros.toArray();
    Macro [] macCol = new Macro[list.length];
    for (int i=0; i<macCol.length; i++) {
        macCol[i] = (Macro)list[i];
    }

    Arrays.sort(macCol, StringCollator.getCollator());

    return macCol;
  }
  
  @Override
public Function[] getFunctions() {
    Object [] list = functions.toArray();
    Function [] funcCol = new Function[list.length];
    for (int i=0; i<funcCol.length; i++) {
        funcCol[i] = (Function)list[i];
    }

    Arrays.sort(funcCol, StringCollator.getCollator());

    return funcCol;
  }

  @Override
public Application getApplication(String name) {
    // Searches the sorted copy, so among names equal ignoring case the first in collator order
    // wins; returns null if nothing matches.
    Application[] col = getApplications();
    Application app = null;

    for (int i=0; i<col.length; i++) {
        // Case-insensitive match: with an application named "Sales" stored,
        // getApplication("sales") returns it.
        if (col[i].getName().compareToIgnoreCase(name) == 0) {
            app = col[i];
            break;
        }
    }
    return app;
  }

  @Override
public Macro getMacro(String name) {
    Macro[] col = getMacros();
    Macro mac = null;

    for (int i=0; i<col.length; i++) {
        if (col[i].getName().compareToIgnoreCase(name) == 0) {
            mac = col[i];
            break;
        }
    }
    return mac;
  }
  
  @Override
public Function getFunction(String name) {
    Function[] col = getFunctions();
    Function func = null;

    for (int i=0; i<col.length; i++) {
        if (col[i].getName().compareToIgnoreCase(name) == 0) {
            func = col[i];
            break;
        }
    }
    return func;
  }

  @Override
public void removeApplication(Application application)
         throws MissingApplicationException {
    synchronized (applications) {
      // Membership uses the list's equals-based indexOf; an application not in the list raises
      // MissingApplicationException and fires nothing.
      if (applications.indexOf(application) == -1) {
        throw new MissingApplicationException();
      }
      applications.remove(application);
    }
    // The removed event is sent after the lock is released, so listeners may call back into this
    // server.
    fireApplicationRemovedEvent(application);
  }

  @Override
public void removeAllFunctions() throws MissingFunctionException {
      // Always removes index 0 through removeFunction, so each function loses its listener and
      // produces its own removed event; the loop ends when the list is empty.
      while (functions.size()>0) {
          removeFunction((Function)functions.get(0));
      }
  }

  @Override
public void removeFunction(Function function)
         throws MissingFunctionException {
    synchronized (functions) {
      if (functions.indexOf(function) == -1) {
        throw new MissingFunctionException();
      }
      functions.remove(function);
    }
    // Detaching after the list removal means later updates to this function no longer reach server
    // listeners.
    function.removeFunctionListener(functionAdapt);
	fireFunctionRemovedEvent(function);
  }

  @Override
public void removeAllMacros() throws MissingMacroException {
      while (macros.size()>0) {
          removeMacro((Macro)macros.get(0));
      }
  }

  @Override
public void removeMacro(Macro macro) throws MissingMacroException {
    synchronized (macros) {
      if (macros.indexOf(macro) == -1) {
        throw new MissingMacroException();
      }
      macros.remove(macro);
    }
    macro.removeMacroListener(macroAdapt);
	fireMacroRemovedEvent(macro);
  }

  @Override
public void removeAllApplications() throws MissingApplicationException {
    // Same drain-from-the-front pattern, one APPLICATION_REMOVED event per entry.
    while (applications.size()>0) {
        removeApplication((Application)applications.get(0));
    }
  }

  @Override
public void addUser(User user) throws DuplicateUserException {
    // Defaults to rejecting a clash rather than replacing.
    addUser(user, false);
  }

  @Override
public void addUser(User user, boolean replace) throws DuplicateUserException {
    Object [] list = users.toArray();
    // check for existing user
    for (int i=0; i<list.length; i++) {
      // Unlike the application check, this name comparison ignores case, so adding "ADMIN" when
      // "admin" exists counts as a clash.
      if (user.getName().compareToIgnoreCase(list[i].toString()) == 0) {
        // replace the existing user
        if (replace) {
          // With replace set, the old user is removed first, firing USER_REMOVED, and the new user
          // is then added, firing USER_ADDED.
          removeUser((User)list[i]);
          break;
        }
        else {
          // Without replace, a clash throws and leaves the existing user in place.
          throw new DuplicateUserException();
        }
      }
    }
    // passed validation
    user.setServer(this);
    synchronized (users) {
        users.add(user);
    }
    fireUserAddedEvent(user);
  }

  @Override
public User[] getUsers() {
    // Snapshot then sort, as for applications.
    Object [] list = users.toArray();
    User [] col = new User[list.length];

    for (int x=col.length - 1; x >= 0; x--) {
        col[x] = (User)list[x];
    }
    Arrays.sort(col,StringCollator.getCollator());

    return col;
  }

  @Override
public User getUser(String name) {
    User[] col = getUsers();
    User us = null;

    for (int i=0; i<col.length; i++) {
        // First case-insensitive name match in sorted order, or null.
        if (col[i].getName().equalsIgnoreCase(name)) {
            us = col[i];
            break;
        }
    }

    return us;
  }

  @Override
public void removeUser(User user) throws MissingUserException {
    // Tests and removes without taking the list lock, then fires USER_REMOVED.
    if (users.indexOf(user) == -1) {
      throw new MissingUserException();
    }
    users.remove(user);
	fireUserRemovedEvent(user);
  }

public void removeAllUsers() throws MissingUserException {
    // Drains from the front, one removal event per user.
    while (users.size()>0) {
        removeUser((User)users.get(0));
    }
  }

  @Override
public void addGroup(Group group) throws DuplicateGroupException {
    addGroup(group, false);
  }

  @Override
public void addGroup(Group group, boolean replace) throws DuplicateGroupException {
    Object [] list = groups.toArray();
    // check for existing group
    for (int i=0; i<list.length; i++) {
      // Same replace-or-throw rule as addUser, with a case-insensitive name test.
      if (group.getName().compareToIgnoreCase(list[i].toString()) == 0) {
        if (replace) {
          removeGroup((Group)list[i]);
          break;
        }
        else {
          throw new DuplicateGroupException();
        }
      }
    }
    // passed validation
    group.setServer(this);
    synchronized (groups) {
      groups.add(group);
    }
    fireGroupAddedEvent(group);
  }

  @Override
public void removeGroup(Group group) throws MissingGroupException {
    // An absent group throws MissingGroupException before anything changes.
    if (groups.indexOf(group) == -1)
      throw new MissingGroupException();
    groups.remove(group);
	fireGroupRemovedEvent(group);
  }

public void removeAllGroups() throws MissingGroupException {
    while (groups.size()>0) {
        removeGroup((Group)groups.get(0));
    }
  }

  @Override
public Group[] getGroups() {
    // Reads the list directly by size and index instead of through a toArray snapshot; the result
    // is still sorted with the collator.
    Group [] col = new Group[groups.size()];
    for (int i = groups.size() - 1; i >= 0; i--) {
        col[i] = (Group)groups.get(i);
    }

    Arrays.sort(col,StringCollator.getCollator());

    return col;
  }

  @Override
public Group getGroup(String name) {
    Group[] col = getGroups();
    Group gr = null;

    for (int i=0; i<col.length; i++) {
        // Returns the first group whose name equals the argument ignoring case, else null.
        if (col[i].getName().equalsIgnoreCase(name)) {
            gr = col[i];
            break;
        }
    }

    return gr;
  }

  @Override
public void addServerListener(ServerListener listener) {
    synchronized (listeners) {
      // The indexOf test keeps a listener from being registered twice, so each listener gets one
      // callback per event.
      if (listeners.indexOf(listener) == -1) listeners.add(listener);
    }
  }

  @Override
public void removeServerListener(ServerListener listener) {
    synchronized (listeners) {
      // Removing a listener that was never added has no effect.
      listeners.remove(listener);
    }
  }

  protected void fireServerRenamedEvent() {
    ServerEvent evt = new ServerEvent(this, ServerEvent.SERVER_RENAMED);

    // Each fire method iterates over a toArray snapshot, so a listener that adds or removes
    // listeners during its callback does not disturb the current dispatch.
    Object [] list = listeners.toArray();
    for (int i=0; i<list.length; i++)
      ((ServerListener)list[i]).serverRenamed(evt);
  }

  protected void fireServerDisconnectingEvent() {
    ServerEvent evt = new ServerEvent(this,
                          ServerEvent.SERVER_DISCONNECTING);

    Object [] list =  listeners.toArray();
    for (int i=0; i<list.length; i++)
      ((ServerListener)list[i]).serverDisconnecting(evt);
  }
  
  protected void fireServerConnectedEvent() {
    ServerEvent evt = new ServerEvent(this,
                          ServerEvent.SERVER_CONNECTED);

    Object [] list =  listeners.toArray();
    for (int i=0; i<list.length; i++)
      ((ServerListener)list[i]).serverConnected(evt);
  }

  protected void fireServerDisconnectedEvent() {
    ServerEvent evt = new ServerEvent(this,
                          ServerEvent.SERVER_DISCONNECTED);

    Object [] list =  listeners.toArray();
    for (int i=0; i<list.length; i++)
      ((ServerListener)list[i]).serverDisconnected(evt);
  }

  /**
   * The affected application travels in the event alongside the event type; the other add and
   * remove fire methods follow the same shape.
   */
  protected void fireApplicationAddedEvent(Application app) {
    ServerEvent evt = new ServerEvent(this,
                          ServerEvent.APPLICATION_ADDED,
                          app);

    Object [] list =  listeners.toArray();
    for (int i=0; i<list.length; i++)
      ((ServerListener)list[i]).serverApplicationAdded(evt);
  }

  protected void fireMacroAddedEvent(Macro mac) {
    ServerEvent evt = new ServerEvent(this,
                          ServerEvent.MACRO_ADDED,
                          mac);

    Object [] list =  listeners.toArray();
    for (int i=0; i<list.length; i++)
      ((ServerListener)list[i]).serverMacroAdded(evt);
  }
  
  protected void fireFunctionAddedEvent(Function func) {
    ServerEvent evt = new ServerEvent(this,
                          ServerEvent.FUNCTION_ADDED,
                          func);

    Object [] list =  listeners.toArray();
    for (int i=0; i<list.length; i++)
      ((ServerListener)list[i]).serverFunctionAdded(evt);
  }

  protected void fireApplicationRemovedEvent(Application app) {
    ServerEvent evt = new ServerEvent(this,
                          ServerEvent.APPLICATION_REMOVED,
                          app);

    Object [] list =  listeners.toArray();
    for (int i=0; i<list.length; i++)
      ((ServerListener)list[i]).serverApplicationRemoved(evt);
  }

  protected void fireMacroRemovedEvent(Macro mac) {
    ServerEvent evt = new ServerEvent(this,
                          ServerEvent.MACRO_REMOVED,
                          mac);

    Object [] list =  listeners.toArray();
    for (int i=0; i<list.length; i++)
      ((ServerListener)list[i]).serverMacroRemoved(evt);
  }
  
  protected void fireFunctionRemovedEvent(Function func) {
    ServerEvent evt = new ServerEvent(this,
                          ServerEvent.FUNCTION_REMOVED,
                          func);

    Object [] list =  listeners.toArray();
    for (int i=0; i<list.length; i++)
      ((ServerListener)list[i]).serverFunctionRemoved(evt);
  }
  
  protected void fireUserAddedEvent(User usr) {
    ServerEvent evt = new ServerEvent(this,
                          ServerEvent.USER_ADDED,
                          usr);
    Object [] list =  listeners.toArray();
    for (int i=0; i<list.length; i++)
      ((ServerListener)list[i]).serverUserAdded(evt);
  }

  protected void fireUserRemovedEvent(User usr) {
    ServerEvent evt = new ServerEvent(this,
                          ServerEvent.USER_REMOVED,
                          usr);
    Object [] list =  listeners.toArray();
    for (int i=0; i<list.length; i++)
      ((ServerListener)list[i]).serverUserRemoved(evt);
  }
  protected void fireGroupAddedEvent(Group gp) {
    ServerEvent evt = new ServerEvent(this,
                          ServerEvent.GROUP_ADDED,
                          gp);

    Object [] list =  listeners.toArray();
    for (int i=0; i<list.length; i++) {
        ((ServerListener)list[i]).serverGroupAdded(evt);
    }
  }

  protected void fireGroupRemovedEvent(Group gp) {
    ServerEvent evt = new ServerEvent(this,
                          ServerEvent.GROUP_REMOVED,
                          gp);

    Object [] list =  listeners.toArray();
    for (int i=0; i<list.length; i++) {
        ((ServerListener)list[i]).serverGroupRemoved(evt);
    }
  }

  @Override
public void setProperties(ServerProperties props) {
    properties = props;
  }

  @Override
public void setPlatform(ServerPlatform platform) {
    this.platform = platform;
  }

  @Override
public String toString() { return getName(); }
  
  
  @Override
public void resetServer() {
    // Clears the registries in a fixed order: applications, functions, groups, macros, users, then
    // variables. Every item fires its own removal event. Name, properties, license, connection
    // flag and listeners are kept.
    removeAllApplications();
    removeAllFunctions();
    removeAllGroups();
    removeAllMacros();
    removeAllUsers();
    removeAllVariables();
    // Platform and session user are dropped only after all removal events have gone out.
    platform = null;
    sessionUser = null;
  }
  
  /***********************************************************
  **
  ** This is a member of the FunctionListener interface
  ** which is attached to each function on the server.  When
  ** a function change is detected, then this proxies out a
  ** ServerEvent with the appropriate type.
  **
  ***********************************************************/  
  FunctionAdapter functionAdapt = new FunctionAdapter() {
      // Delegates to the outer method so that every registered function shares a single forwarding
      // path.
      @Override
public void functionUpdated(FunctionEvent evt) {
          DefaultServer.this.functionUpdated(evt);
      }
  };

  public void functionUpdated(FunctionEvent evt) {      
  	// The server event carries the function that raised the update as its payload, taken from the
  	// source of the incoming event.
  	ServerEvent e = new ServerEvent(this, ServerEvent.FUNCTION_MODIFIED, 
                                  evt.getSource()); 

  	Object [] list =  listeners.toArray();
  	for (int i=0; i<list.length; i++) { 
  	  ((ServerListener)list[i]).serverFunctionModified(e);
  	}       
  }

  /***********************************************************
  **
  ** This is a member of the MacroListener interface
  ** which is attached to each macro on the server.  When
  ** a macro change is detected, then this proxies out a
  ** ServerEvent with the appropriate type.
  **
  ***********************************************************/  
  MacroAdapter macroAdapt = new MacroAdapter() {
      @Override
public void macroUpdated(MacroEvent evt) {
          DefaultServer.this.macroUpdated(evt);
      }
  };

  public void macroUpdated(MacroEvent evt) {
  	// Forwards a macro update as MACRO_MODIFIED, with the macro taken from the incoming event's
  	// source.
  	ServerEvent e = new ServerEvent(this, ServerEvent.MACRO_MODIFIED, 
                                  evt.getSource()); 

  	Object [] list =  listeners.toArray();
  	for (int i=0; i<list.length; i++) { 
  	  ((ServerListener)list[i]).serverMacroModified(e);
  	}       
  }

  /**
   * Attached to each variable in addVariable and removed in removeVariable.
   */
  VariableAdapter varAdapt = new VariableAdapter() {
      @Override
public void variableUpdated(VariableEvent evt) {
          DefaultServer.this.variableUpdated(evt);
      }
  };
  
  public void variableUpdated(VariableEvent evt) {
        // Variable updates become VARIABLE_MODIFIED events carrying the variable that changed.
        ServerEvent var_evt = new ServerEvent(this, ServerEvent.VARIABLE_MODIFIED,
                                        evt.getSource());
  	
       	Object [] list =  listeners.toArray();
      	
      	for (int i=0; i<list.length; i++) {
			((ServerListener)list[i]).serverVariableModified(var_evt);
      	}       
  }


  @Override
public void addVariable(Variable var) throws DuplicateVariableException {
        // check for existing variable
        Object [] list = variables.toArray();
        String var_name = var.getName();
        for (int i=0; i<list.length; i++) {
            Variable temp = (Variable)list[i];
            // Names are matched exactly and case-sensitively; only a clash leads into the value
            // check.
            if ( var_name.compareTo(temp.getName()) == 0) {
                // Same name and same value counts as a duplicate and throws.
                if (var.getValue().compareTo(temp.getValue()) == 0)
                    throw new DuplicateVariableException();
                
                //update variable 
                temp.setValue(var.getValue());
                // Same name with a new value updates the stored variable in place and returns
                // early, so the passed object is not registered and no added event fires. For
                // example, with X=1 stored, adding X=2 sets the stored X to 2, and adding X=2
                // again then throws.
                return;
            }
        }
        
      // passed validation
      var.setServer(this);
      // Attaching varAdapt forwards later changes to this variable as VARIABLE_MODIFIED events.
      var.addVariableListener(varAdapt);
      synchronized (variables) {
          variables.add(var);
      }
      fireVariableAddedEvent(var);
  }

  @Override
public Variable[] getVariables() {
     Object [] list = variables.toArray();
      Variable [] col = new Variable[list.length];
      for (int i=0; i<col.length; i++) {
          col[i] = (Variable)list[i];
      }
      
      // Returns a new array sorted with the collator.
      Arrays.sort(col,StringCollator.getCollator());
      
      return col;
  }

  @Override
public void removeAllVariables() throws MissingVariableException {
      while (variables.size()>0) {
          // Drains from the front through removeVariable, so each variable is detached and
          // announced.
          removeVariable((Variable)variables.get(0));
      }
  }

  @Override
public void removeVariable(Variable var) throws MissingVariableException {
    synchronized (variables) {
      if (variables.indexOf(var) == -1) {
        throw new MissingVariableException();
      }
      variables.remove(var);
    }
    // Detached after leaving the list, the variable's updates stop reaching server listeners.
    var.removeVariableListener(varAdapt);
	fireVariableRemovedEvent(var);
  }
  
  @Override
public Variable getVariable(String name) {
    Variable[] col = getVariables();
    Variable var = null;
    
    for (int i=0; i<col.length; i++) {
        // Lookup ignores case even though addVariable matches names by case.
        if (col[i].getName().compareToIgnoreCase(name) == 0) {
            var = col[i];
            break;
        }
    }
    return var;
  }

  protected void fireVariableAddedEvent(Variable var) {
      ServerEvent evt = new ServerEvent(this,
                            ServerEvent.VARIABLE_ADDED,
                            var);
  
      Object [] list =  listeners.toArray();
      for (int i=0; i<list.length; i++) {
        ((ServerListener)list[i]).serverVariableAdded(evt);
      }
    }

  protected void fireVariableRemovedEvent(Variable var) {
      ServerEvent evt = new ServerEvent(this,
                            ServerEvent.VARIABLE_REMOVED,
                            var);
  
      Object [] list =  listeners.toArray();
      for (int i=0; i<list.length; i++) {
        ((ServerListener)list[i]).serverVariableRemoved(evt);
      }
      
  }

  @Override
public boolean isConnected() {
      return this.connected;
  }
  
  @Override
public void setConnected(boolean value) {
      // The matching event fires on every call, even when the flag already held that value.
      this.connected = value;
      if(!connected){
          fireServerDisconnectedEvent();
      }else{
          fireServerConnectedEvent();
      }
  }

  @Override
public void isDisconnecting() {
      // Only announces SERVER_DISCONNECTING; the connected flag is left as it is until
      // setConnected(false).
      fireServerDisconnectingEvent();
  }

  
  /***********************************************************
  **
  ** Returns true if the server license was loaded
  ** See Server.isLicenseLoaded().
  **
  ***********************************************************/
  
public boolean isLicenseLoaded() {
    return (license != null);
  }
  
  /***********************************************************
  **
  ** Returns true if the parameter is a valid piece of the loaded
  ** license.  If the license has not been loaded then this
  ** always returns false.
  **
  ***********************************************************/
  
  @Override
public boolean hasLicense(String name) {
    // Upper-cases the query to match the keys stored by addLicense, so addLicense("reports")
    // followed by hasLicense("Reports") returns true.
    return (license != null && license.get(name.toUpperCase()) != null);
  }

  /***********************************************************
  **
  ** Adds an access block to the licensing Hashtable
  **
  ***********************************************************/
  
  @Override
public void addLicense(String name) {
    // The table is created lazily on first use, which also makes isLicenseLoaded turn true.
    if (license == null) license = new Hashtable();
    name = name.toUpperCase();
    // Key and value are both the upper-cased name; adding the same name again overwrites one
    // entry.
    license.put(name,name);
  }  

  @Override
public void setSessionUser(User sessUser){
    this.sessionUser = sessUser;
  
  }
  
  @Override
public User getSessionUser(){
      return this.sessionUser;
  }
  
}
