/*
 * Handles user, server-list, replication, e-mail and profile commands for the administration side.
 * Each public handler reads raw string parameters from its CommandEvent, checks rights through
 * SessionManager (supervisor, or the session user acting on their own account), and hands the work
 * to a new AdminBusinessLogic. It then stores the outcome under "theResult" in request scope
 * through storeService. That outcome is usually XML built from CommandStatus entries, but
 * sometimes a plain string from the business layer. Handlers keep no state of their own between
 * calls. Most return true once a result is stored and false when an exception is caught, so a
 * refused or failed operation is reported in the stored XML rather than through the return value.
 */
package com.ralnetia.eas.server;

import com.ralnetia.eas.ralnetia.xml.GenericXmlObject;
import com.ralnetia.eas.framework.server.application.DefaultScopeType;
import com.ralnetia.eas.framework.server.defs.ServiceContext;
import com.ralnetia.eas.framework.server.defs.event.CommandEvent;
import com.ralnetia.eas.net.xml.CommandStatus;
import com.ralnetia.eas.net.xml.EmailSettings;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.net.xml.RalnetiaString;
import com.ralnetia.eas.server.fireforget.WorkScheduler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This is an extention of AppManCommandListener
 */
public class AdminCommandListener extends AppManCommandListener
{

  /**
   * Text of the Error status stored whenever a handler refuses a command because the caller lacks
   * the required rights.
   */
  private static final java.lang.String SECURITY_MESSAGE = "Supervisor privileges required";

  /**
   * Stores the string from adminGetUserList as-is, with no CommandStatus wrapping, and returns
   * false only when an exception is thrown, in which case nothing is stored.
   */
  public boolean getUserList(CommandEvent theCommandEvent) 
  {
    ServiceContext serviceContext = theCommandEvent.getServiceContext();

    try {
      String rslt = null;
      AdminBusinessLogic abl = new AdminBusinessLogic();

      // Supervisors get all users, everyone else only themselves
      if (SessionManager.isSupervisor(storeService, serviceContext)) rslt = abl.adminGetUserList(null);
      else rslt = abl.adminGetUserList(SessionManager.getUserName(storeService, serviceContext));
      // The business layer already produced the result, so it goes into request scope untouched,
      // unlike the handlers below that export a message list.
      storeService.set(serviceContext,DefaultScopeType.REQUEST_SCOPE, "theResult", rslt);
    } catch (Exception e) {
    System.err.println("Unable to get list of users " + e.getMessage());
    e.printStackTrace ();
    return false;
}
    return true;
  }

  /**
   * Supervisor-only. The stored XML always holds exactly one CommandStatus: success, failure or
   * refusal. True is returned on all three of those paths; false only when an exception is thrown.
   */
  public boolean createUser(CommandEvent theCommandEvent) 
  {
    boolean rslt = false;
    ArrayList cmdMsgs = new ArrayList();
    ServiceContext serviceContext = theCommandEvent.getServiceContext();

    String username = (String)theCommandEvent.getRawParameter("username");
    String password = (String)theCommandEvent.getRawParameter("password");
    String supervisor = (String)theCommandEvent.getRawParameter("supervisor");
    String fillUserServerList = (String)theCommandEvent.getRawParameter("filluserserverlist");

    RalnetiaMessageList result = new RalnetiaMessageList();

    try {

      // Check for Supervisor-ness.
      if (SessionManager.isSupervisor(storeService, serviceContext)) {
        boolean sv = false;
        // Only the exact string "true" sets the flag, so null, "TRUE" or "yes" all give false; the
        // same rule applies to filluserserverlist below.
        if(supervisor != null && supervisor.equals("true")) sv = true;
        boolean fssl = false;
        if(fillUserServerList != null && fillUserServerList.equals("true")) fssl = true;
        AdminBusinessLogic abl = new AdminBusinessLogic();
        // Both flags are passed as primitive booleans, so missing parameters reach the business
        // layer as false rather than null.
        rslt = abl.adminCreateUser(username, password, sv, fssl);

        if (!rslt) {
          cmdMsgs.add(new CommandStatus("UserCreate failed", "Error", 1));
        } else {
          cmdMsgs.add(new CommandStatus("UserCreate Succeeded", "Info", 0));
        }

      } else {
        rslt = false;
        cmdMsgs.add(new CommandStatus(SECURITY_MESSAGE, "Error", 1));
      }

      // Reached on both the permitted and refused paths, so the caller always finds a one-entry
      // message list unless an exception was thrown.
      storeService.set (serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", result.exportXml (cmdMsgs));

    }
    catch (Exception anException) {
      // The toString result is discarded; only the stack trace is printed, and no result is stored
      // on this path.
      anException.toString();
      anException.printStackTrace();
      return(false);
    }
    return true;
  }

  /**
   * Supervisor-only delete of the named user, reporting one CommandStatus in the stored XML;
   * returns false only on an exception.
   */
  public boolean deleteUser(CommandEvent theCommandEvent) 
  {
    boolean rslt = false;
    ArrayList cmdMsgs = new ArrayList();

    ServiceContext serviceContext = theCommandEvent.getServiceContext();
    String username = (String)theCommandEvent.getRawParameter("username");

    RalnetiaMessageList result = new RalnetiaMessageList();


    try {

      // Check for Supervisor-ness.
      if (SessionManager.isSupervisor(storeService, serviceContext)) {

        AdminBusinessLogic abl = new AdminBusinessLogic();
        rslt = abl.adminDeleteUser(username);

        if (!rslt) {
          cmdMsgs.add(new CommandStatus("UserDelete failed", "Error", 1));
        } else {
          cmdMsgs.add(new CommandStatus("UserDelete Succeeded", "Info", 0));
        }

      } else {
        rslt = false;
        cmdMsgs.add(new CommandStatus(SECURITY_MESSAGE, "Error", 1));
      }
      storeService.set (serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", result.exportXml(cmdMsgs));

    }
    catch (Exception anException) {
      anException.toString();
      anException.printStackTrace();
      return(false);
    }
    return true;
  }


  /**
   * Renames a user. Supervisors may rename anyone; any other caller only the account whose name
   * matches theirs, compared ignoring case, so "Bob" may rename "bob".
   */
  public boolean renameUser(CommandEvent theCommandEvent) 
  {
    boolean rslt = false;
    ServiceContext serviceContext = theCommandEvent.getServiceContext();
    String newUsername = (String)theCommandEvent.getRawParameter("newusername");
    String oldUsername = (String)theCommandEvent.getRawParameter("oldusername");
    RalnetiaMessageList result = new RalnetiaMessageList();
    ArrayList cmdMsgs = new ArrayList();

    // Both names must be present; otherwise the method returns false before any rights check and
    // leaves "theResult" unset.
    if (newUsername == null || oldUsername == null) return false;

    try {

      // Supervisors may rename anyone, other users only themselves.
      if (SessionManager.isSupervisor(storeService, serviceContext) ||
	  oldUsername.equalsIgnoreCase(SessionManager.getUserName(storeService, serviceContext))) {

        AdminBusinessLogic abl = new AdminBusinessLogic();
        // The business call takes the new name first and the old name second, the reverse of the
        // order the parameters are read.
        rslt = abl.adminRenameUser(newUsername, oldUsername);

        if (!rslt) {
          cmdMsgs.add(new CommandStatus("UserRename failed", "Error", 1));
        } else {
          cmdMsgs.add(new CommandStatus("UserRename Succeeded", "Info", 0));
        }

      } else {
        rslt = false;
        cmdMsgs.add(new CommandStatus(SECURITY_MESSAGE, "Error", 1));
      }
      // One CommandStatus is exported whether the rename succeeded, failed or was refused.
      storeService.set (serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", result.exportXml (cmdMsgs));

    }
    catch (Exception anException) {
      anException.toString();
      anException.printStackTrace();
      return(false);
    }
    return true;
  }


  /**
   * Edits a user. A supervisor may change the password and the supervisor flag of any user; the
   * session user may change only their own password. Anyone else gets the security message.
   */
  public boolean editUser(CommandEvent theCommandEvent) 
  {
    boolean rslt = false;
    ServiceContext serviceContext = theCommandEvent.getServiceContext();
    String username = (String)theCommandEvent.getRawParameter("username");
    String password = (String)theCommandEvent.getRawParameter("password");
    String supervisor = (String)theCommandEvent.getRawParameter("supervisor");
    RalnetiaMessageList result = new RalnetiaMessageList();
    ArrayList cmdMsgs = new ArrayList();

    try {

      // Check for Supervisor-ness.
      if (SessionManager.isSupervisor(storeService, serviceContext)) {

        AdminBusinessLogic abl = new AdminBusinessLogic();
	// An empty password is turned into null before the call. The password parameter must be
	// present here, because equals is called on it.
	if (password.equals("")) password = null;
        // The supervisor parameter must be present. Exactly "true" gives a Boolean true, anything
        // else false, and the flag is always passed as a non-null Boolean on this branch.
        rslt = abl.adminEditUser(username, password, new Boolean(supervisor.equals("true")));

        if (!rslt) {
          cmdMsgs.add(new CommandStatus("EditUser failed", "Error", 1));
        } else {
          cmdMsgs.add(new CommandStatus("EditUser Succeeded", "Info", 0));
        }

      } else if (username != null &&
          username.equalsIgnoreCase(SessionManager.getUserName(storeService, serviceContext))) {
        // a normal user can edit his password
        AdminBusinessLogic abl = new AdminBusinessLogic();
	if (password.equals("")) password = null;
        // The self-service branch passes null for the supervisor flag, whereas the supervisor
        // branch always passes a Boolean.
        rslt = abl.adminEditUser(username, password, null);

        if (!rslt) {
          cmdMsgs.add(new CommandStatus("EditUser failed", "Error", 1));
        } else {
          cmdMsgs.add(new CommandStatus("EditUser Succeeded", "Info", 0));
        }
      } else {
        rslt = false;
        cmdMsgs.add(new CommandStatus(SECURITY_MESSAGE, "Error", 1));
      }

      // Reached on every non-exception path, so one status entry is always exported.
      storeService.set (serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", result.exportXml (cmdMsgs));
    }
    catch (Exception anException) {
      anException.toString();
      anException.printStackTrace();
      return(false);
    }
    return true;
  }

  /**
   * Reports whether the session user is a supervisor. It stores the string "true" or "false"
   * together with an empty Info status, exported through RalnetiaString.
   */
  public boolean isSupervisor(CommandEvent theCommandEvent) 
  {
    ServiceContext serviceContext = theCommandEvent.getServiceContext();
    RalnetiaString result = new RalnetiaString();

    try {

	String userIsSupervisor;
        if (SessionManager.isSupervisor(storeService, serviceContext)) {
		userIsSupervisor = "true";
	}
	else {
		userIsSupervisor = "false";
	}

	ArrayList msgList = new ArrayList();
	// An empty-text Info status with code 0 accompanies the flag so the reply carries the usual
	// message list.
	msgList.add(new CommandStatus("", "Info", 0));
        storeService.set (serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", result.exportXml(userIsSupervisor, msgList));

    }
    catch (Exception anException) {
      anException.toString();
      anException.printStackTrace();
      return(false);
    }

    return true;
  }

  /**
   * Builds EmailSettings for the named user with no rights check in this method. Name and address
   * come from the session when the name matches the session user, otherwise from the business
   * layer.
   */
  public boolean getEmailSettings (CommandEvent theCommandEvent)
  {
    ServiceContext serviceContext = theCommandEvent.getServiceContext();
    String username = (String)theCommandEvent.getRawParameter("username");

    try
    {
      EmailSettings emailSettings;

      // The session user name must be non-null, since equals is called on it. The comparison is
      // case-sensitive, so "Bob" versus "bob" takes the business-layer branch.
      if (SessionManager.getUserName(storeService, serviceContext).equals(username)) {
        // Current user: take the settings from the session
        emailSettings = new EmailSettings();
        emailSettings.setName(SessionManager.getEmailName(storeService, serviceContext));
        emailSettings.setAddress(SessionManager.getEmailAddress(storeService, serviceContext));
      }
      else {
        AdminBusinessLogic abl = new AdminBusinessLogic();
        emailSettings = abl.adminGetEmailSettings(username);
      }
      // The SMTP host always comes from the current session, on both branches, and replaces
      // whatever host the business layer put into the settings.
      emailSettings.setHost(SessionManager.getEmailSMTPHost(storeService, serviceContext));

      // The settings object and a single Info status are bundled into one XML document for the
      // reply.
      GenericXmlObject rsltDoc = new GenericXmlObject();
      rsltDoc.add(emailSettings);
      rsltDoc.addMessage(new CommandStatus("getEmailSettings", "Info", 0));
      storeService.set (serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", rsltDoc.exportXml());

    }
    catch (Exception anException) {
      anException.toString();
      anException.printStackTrace();
      return(false);
    }
    return true;
  }

  /**
   * Saves the display name and From address for a user. Any rights check happens inside
   * adminSetEmailSettings, which receives storeService and the service context.
   */
  public boolean setEmailSettings (CommandEvent theCommandEvent)
  {
    ServiceContext serviceContext = theCommandEvent.getServiceContext();
    String username = (String)theCommandEvent.getRawParameter("username");
    String displayName  = (String)theCommandEvent.getRawParameter("emailDisplayName");
    String emailAddress  = (String)theCommandEvent.getRawParameter("emailFrom");
    RalnetiaMessageList result = new RalnetiaMessageList();
    ArrayList cmdMsgs = new ArrayList();

    try
    {
      if (!new AdminBusinessLogic().
        adminSetEmailSettings(storeService, serviceContext, username, displayName, emailAddress)) {
        cmdMsgs.add(new CommandStatus("setEmailSettings failed", "Error", 1));
      } else {
        cmdMsgs.add(new CommandStatus("setEmailSettings Succeeded", "Info", 0));
        // When the session user changed their own settings, the session's login-parameters map is
        // updated as well, so the session copy matches the saved values.
        if (SessionManager.getUserName(storeService, serviceContext).equals(username)) {
          HashMap loginParameters =  (HashMap) storeService.get(serviceContext, DefaultScopeType.SESSION_SCOPE, "loginparameters");
          if (loginParameters == null) {
            // Returns false without storing "theResult", although the settings were already saved
            // by the business call.
            return false;
          }
          // The map keys match the request parameter names read above, emailFrom and
          // emailDisplayName.
          loginParameters.put("emailFrom", emailAddress);
          loginParameters.put("emailDisplayName", displayName);
        }
      }

      // Stores one status entry: success, or failure of the business call.
      storeService.set (serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", result.exportXml (cmdMsgs));
    }
    catch (Exception anException) {
      anException.toString();
      anException.printStackTrace();
      return(false);
    }
    return true;
  }


  /**
   * Returns the master server list with no rights check. The servertype parameter must be present,
   * since equals is called on it, and "all" is mapped to null.
   */
  public boolean getMasterServerList(CommandEvent theCommandEvent) 
  {
    ServiceContext serviceContext = theCommandEvent.getServiceContext();
    String serverType = (String)theCommandEvent.getRawParameter("servertype");

    try {
      if (serverType.equals("all")) serverType = null;
      // The business layer returns the finished result string, which is stored without wrapping.
      String results = new AdminBusinessLogic().adminGetMasterServerList(serverType);
      storeService.set(serviceContext,DefaultScopeType.REQUEST_SCOPE, "theResult", results);
    } catch (Exception e) {
      System.err.println("Unable to get list of users " + e.getMessage());
      e.printStackTrace ();
      return false;
  }
  return true;
}

/**
 * Supervisor-only. The first try computes success and a message, turning any exception text into
 * the message. The second try always stores exactly one status built from them. False is returned
 * only when storing that status fails.
 */
public boolean addServerToMasterList(CommandEvent theCommandEvent) 
{
  boolean success = false;
  ServiceContext serviceContext = theCommandEvent.getServiceContext();
  String displayMsg;

  String serverType = (String)theCommandEvent.getRawParameter("servertype");
  String easServerName = (String)theCommandEvent.getRawParameter("easservername");

  RalnetiaMessageList result = new RalnetiaMessageList();

  try {

    // Check for Supervisor-ness.
    if (SessionManager.isSupervisor(storeService, serviceContext)) {
      AdminBusinessLogic abl = new AdminBusinessLogic();
      success = abl.adminAddServerToMasterList(serverType, easServerName);
      // Final status message
      if (!success) {
	displayMsg = "AddServerToMasterList failed";
      }
      else {
	displayMsg = "AddServerToMasterList Succeeded";
      }
    } else {
      success = false;
      // displayMsg is assigned on every path of the first try and its catch, so the second block
      // can always use it.
      displayMsg = SECURITY_MESSAGE;
    }
  }
  catch (Exception anException) {
    success = false;
    // The exception text becomes the reported message, so the caller sees the error string instead
    // of a generic failure text.
    displayMsg = anException.toString();
    anException.printStackTrace();
  }
  try {
    ArrayList list = new ArrayList();
    // Success maps to level Info with code 0, everything else to Error with code 1.
    CommandStatus status = (success) ? (new CommandStatus(displayMsg, "Info", 0))
        : (new CommandStatus(displayMsg, "Error", 1));
    list.add(status);
    storeService.set (serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", result.exportXml(list));
  }
  catch (Exception anException1) {
    anException1.printStackTrace();
    return(false);
  }
  return true;
}


/**
 * Supervisor-only removal from the master list. It uses the same two-step pattern as
 * addServerToMasterList: decide the message first, then always store one status.
 */
public boolean removeServerFromMasterList(CommandEvent theCommandEvent)
{
  boolean success = false;
  ServiceContext serviceContext = theCommandEvent.getServiceContext();
  String displayMsg;

  String serverType = (String)theCommandEvent.getRawParameter("servertype");
  String easServerName = (String)theCommandEvent.getRawParameter("easservername");

  RalnetiaMessageList result = new RalnetiaMessageList();

  try {

    // Check for Supervisor-ness.
    if (SessionManager.isSupervisor(storeService, serviceContext)) {
      AdminBusinessLogic abl = new AdminBusinessLogic();
      success = abl.adminRemoveServerFromMasterList(serverType, easServerName);
      // Final status message
      if (!success) {
	displayMsg = "RemoveServerFromMasterList failed";
      }
      else {
	displayMsg = "RemoveServerFromMasterList Succeeded";
      }
    } else {
      success = false;
      displayMsg = SECURITY_MESSAGE;
    }
  }
  catch (Exception anException) {
    success = false;
    // As with adding, an exception's text is reported to the caller rather than a fixed failure
    // message.
    displayMsg = anException.toString();
    anException.printStackTrace();
  }
  try {
    ArrayList list = new ArrayList();
    CommandStatus status = (success) ? (new CommandStatus(displayMsg, "Info", 0))
        : (new CommandStatus(displayMsg, "Error", 1));
    list.add(status);
    storeService.set (serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", result.exportXml(list));
  }
  catch (Exception anException1) {
    anException1.printStackTrace();
    return(false);
  }
  return true;
}


/**
 * Stores an XML doc listing the servers at eas that belong to a user as the request result.
 */
public boolean getUserServerList(CommandEvent theCommandEvent) 
{
  // Only a supervisor or the named user (compared ignoring case) may read the list. A missing
  // username makes equalsIgnoreCase return false, so a non-supervisor is refused.
  ServiceContext serviceContext = theCommandEvent.getServiceContext();
  String username = (String)theCommandEvent.getRawParameter("username");
  String serverType = (String)theCommandEvent.getRawParameter("servertype");


  try {
    if (!SessionManager.isSupervisor(storeService, serviceContext) &&
        !SessionManager.getUserName(storeService, serviceContext).equalsIgnoreCase(username)) {
      // A refused read stores the plain string "No Result" and returns false, unlike the handlers
      // that report refusal in XML and return true.
      storeService.set(serviceContext,DefaultScopeType.REQUEST_SCOPE, "theResult", "No Result");
      return false;
    }
    // Here a missing servertype is allowed and passes as null, the same value "all" maps to.
    if (serverType != null && serverType.equals("all")) serverType = null;
    String results = new AdminBusinessLogic().adminGetUserServerList(username, serverType);
    storeService.set(serviceContext,DefaultScopeType.REQUEST_SCOPE, "theResult", results);
  } catch (Exception e) {
    System.err.println("Unable to get list of users " + e.getMessage());
    // An exception also leaves "No Result" in request scope, so a caller always finds some value.
    storeService.set(serviceContext,DefaultScopeType.REQUEST_SCOPE, "theResult", "No Result");
    return false;
  }
  return true;
}

/**
 * Add a server to a user's server list. Allowed for supervisors and for the user himself.
 *
 */
public boolean addServerToUserList(CommandEvent theCommandEvent) 
{
  boolean success = false;
  ArrayList cmdMsgs = new ArrayList();
  ServiceContext serviceContext = theCommandEvent.getServiceContext();

  String username = (String)theCommandEvent.getRawParameter("username");
  String serverType = (String)theCommandEvent.getRawParameter("servertype");
  String easServerName = (String)theCommandEvent.getRawParameter("easservername");

  String serverUsername = (String)theCommandEvent.getRawParameter("serverusername");
  String serverPassword = (String)theCommandEvent.getRawParameter("serverpassword");

  RalnetiaMessageList result = new RalnetiaMessageList();

  try {

    // Check for Supervisor-ness.
    if (SessionManager.isSupervisor(storeService, serviceContext) ||
	username.equals(SessionManager.getUserName(storeService, serviceContext))) {

      // Incomplete server credentials are passed on as null.
      if (serverUsername == null || serverUsername.equals("") ||
          serverPassword == null || serverPassword.equals("")) {
        // Both credentials are cleared together, so the business layer receives either a full pair
        // or two nulls. For example, a user name with an empty password sends null and null.
        serverUsername = null;
	serverPassword = null;
      }

      AdminBusinessLogic abl = new AdminBusinessLogic();
      // username must be present: the rights check above calls equals on it, and a null value
      // would throw.
      success = abl.adminAddServerToUserList(username, serverType, easServerName, serverUsername, serverPassword);

      // Refresh the session table now that we have more servers for this user.
      if (username.equalsIgnoreCase(SessionManager.getUserName(storeService, serviceContext))) {
         // The session's list of available sessions is rebuilt whether or not the add succeeded,
         // but only when the target is the session user. That test ignores case, while the rights
         // check above is case-sensitive.
         abl.setAvailableSessions(username, storeService, serviceContext);
      }

      // Final status message
      if (!success) {
        cmdMsgs.add(new CommandStatus("AddServerToUserList failed", "Error", 1));
      }
      else {
        cmdMsgs.add(new CommandStatus("AddServerToUserList Succeeded", "Info", 0));
      }
    } else {
      cmdMsgs.add(new CommandStatus(SECURITY_MESSAGE, "Error", 1));
    }
    // Stores one status entry, either the outcome or the security message.
    storeService.set (serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", result.exportXml(cmdMsgs));
  }
  catch (Exception anException) {
    anException.toString();
    anException.printStackTrace();
    return(false);
  }
  return true;
}


/**
 * Remove a server from a user's server list. Allowed for supervisors and for the user himself.
 *
 */
public boolean removeServerFromUserList(CommandEvent theCommandEvent) 
{
  boolean success = false;
  ArrayList cmdMsgs = new ArrayList();
  ServiceContext serviceContext = theCommandEvent.getServiceContext();

  String username = (String)theCommandEvent.getRawParameter("username");
  String serverType = (String)theCommandEvent.getRawParameter("servertype");
  String easServerName = (String)theCommandEvent.getRawParameter("easservername");

  RalnetiaMessageList result = new RalnetiaMessageList();

  try {

    // Check for Supervisor-ness.
    if (SessionManager.isSupervisor(storeService, serviceContext) ||
	username.equals(SessionManager.getUserName(storeService, serviceContext))) {
      AdminBusinessLogic abl = new AdminBusinessLogic();
      // Same rights rule as adding: a supervisor, or the session user whose name equals username
      // exactly.
      success = abl.adminRemoveServerFromUserList(username, serverType, easServerName);
 
      // Refresh the session table now that the servers of this user changed.
      if (username.equalsIgnoreCase(SessionManager.getUserName(storeService, serviceContext))) {
         // As in addServerToUserList, the session's available sessions are rebuilt only for the
         // session user, regardless of the removal result.
         abl.setAvailableSessions(username, storeService, serviceContext);
      }

      // Final status message
      if (!success) {
	cmdMsgs.add(new CommandStatus("RemoveServerToUserList failed", "Error", 1));
      }
      else {
	cmdMsgs.add(new CommandStatus("RemoveServerToUserList Succeeded", "Info", 0));
      }
    } else {
      cmdMsgs.add(new CommandStatus(SECURITY_MESSAGE, "Error", 1));
    }
    // One status entry is exported on every path without an exception.
    storeService.set (serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", result.exportXml(cmdMsgs));
  }
  catch (Exception anException) {
    anException.toString();
    anException.printStackTrace();
    return(false);
  }
  return true;
}


  /**
   * Stores an XML doc listing the servers this server instance is a master of as the request result.
   */
  public boolean getReplicationList(CommandEvent theCommandEvent) 
  {
    // Returns the replication list with no rights check; the business layer's string is stored
    // unchanged.
    ServiceContext serviceContext = theCommandEvent.getServiceContext();

    try {
      String results = new AdminBusinessLogic().getReplicationList();
      storeService.set(serviceContext,DefaultScopeType.REQUEST_SCOPE, "theResult", results);
    } catch (Exception e) {
      System.err.println("Unable to get list of servers to replication to " + e.getMessage());
      e.printStackTrace ();
      return false;
    }
    return true;
  }


/**
 * Supervisor-only. The other server's name, URL, user and password are passed straight to the
 * business layer, and the outcome is reported using the same two-step message pattern.
 */
public boolean addToReplicationList(CommandEvent theCommandEvent) 
{
  boolean success = false;
  ServiceContext serviceContext = theCommandEvent.getServiceContext();
  String displayMsg;

  String adminServerName = (String)theCommandEvent.getRawParameter("adminservername");
  String adminServerURL = (String)theCommandEvent.getRawParameter("adminserverURL");
  String adminServerUser = (String)theCommandEvent.getRawParameter("adminserveruser");
  String adminServerPassword = (String)theCommandEvent.getRawParameter("adminserverpassword");

  RalnetiaMessageList result = new RalnetiaMessageList();

  try {

    // Check for Supervisor-ness.
    if (SessionManager.isSupervisor(storeService, serviceContext)) {
      AdminBusinessLogic abl = new AdminBusinessLogic();
      success = abl.addToReplicationList(adminServerName, adminServerURL, adminServerUser, adminServerPassword);
      // Final status message
      if (!success) {
	displayMsg = "AddToReplicationList failed";
      }
      else {
	displayMsg = "AddToReplicationList Succeeded";
      }
    } else {
      success = false;
      displayMsg = SECURITY_MESSAGE;
    }
  }
  catch (Exception anException) {
    success = false;
    displayMsg = anException.toString();
    anException.printStackTrace();
  }
  try {
    ArrayList list = new ArrayList();
    CommandStatus status = (success) ? (new CommandStatus(displayMsg, "Info", 0))
        : (new CommandStatus(displayMsg, "Error", 1));
    list.add(status);
    storeService.set (serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", result.exportXml(list));
  }
  catch (Exception anException1) {
    anException1.printStackTrace();
    return(false);
  }
  return true;
}


/**
 * Supervisor-only removal of a replication target by its admin server name, reported as a single
 * status entry.
 */
public boolean removeFromReplicationList(CommandEvent theCommandEvent) 
{
  boolean success = false;
  ServiceContext serviceContext = theCommandEvent.getServiceContext();
  String displayMsg;

  String adminServerName = (String)theCommandEvent.getRawParameter("adminservername");

  RalnetiaMessageList result = new RalnetiaMessageList();

  try {

    // Check for Supervisor-ness.
    if (SessionManager.isSupervisor(storeService, serviceContext)) {
      AdminBusinessLogic abl = new AdminBusinessLogic();
      success = abl.removeFromReplicationList(adminServerName);
      // Final status message
      if (!success) {
	displayMsg = "RemoveFromReplicationList failed";
      }
      else {
	displayMsg = "RemoveFromReplicationList Succeeded";
      }
    } else {
      success = false;
      displayMsg = SECURITY_MESSAGE;
    }
  }
  catch (Exception anException) {
    success = false;
    displayMsg = anException.toString();
    anException.printStackTrace();
  }
  try {
    ArrayList list = new ArrayList();
    CommandStatus status = (success) ? (new CommandStatus(displayMsg, "Info", 0))
        : (new CommandStatus(displayMsg, "Error", 1));
    list.add(status);
    storeService.set (serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", result.exportXml(list));
  }
  catch (Exception anException1) {
    anException1.printStackTrace();
    return(false);
  }
  return true;
}

  /**
   * For a supervisor, the business layer's replicate returns the list of CommandStatus entries to
   * export. Any other caller gets a one-entry list with the security message. Either way the list
   * goes through the same exportXml call.
   */
  public boolean replicate(CommandEvent theCommandEvent) 
  {
    ServiceContext serviceContext = theCommandEvent.getServiceContext();
    RalnetiaMessageList result = new RalnetiaMessageList();

    try {
      ArrayList results;
      // Check for Supervisor-ness.
      if (SessionManager.isSupervisor(storeService, serviceContext)) {
        results = new AdminBusinessLogic().replicate();
      } else {
        results = new ArrayList();
        results.add(new CommandStatus(SECURITY_MESSAGE, "Error", 1));
      }
      storeService.set(serviceContext,DefaultScopeType.REQUEST_SCOPE, "theResult", result.exportXml(results));
    } catch (Exception e) {
      System.err.println("Unable to get list of servers to replication to " + e.getMessage());
      e.printStackTrace ();
      return false;
    }
    return true;
  }


/**
 * Supervisor-only. Passes the raw XMLDocument parameter to the business layer to apply, then
 * reports one status entry as the other two-step handlers do.
 */
public boolean acceptReplication(CommandEvent theCommandEvent) 
{
  boolean success = false;
  ServiceContext serviceContext = theCommandEvent.getServiceContext();
  String displayMsg;

  String XMLDocument = (String)theCommandEvent.getRawParameter("XMLDocument");

  RalnetiaMessageList result = new RalnetiaMessageList();

  try {

    // Check for Supervisor-ness.
    if (SessionManager.isSupervisor(storeService, serviceContext)) {
      AdminBusinessLogic abl = new AdminBusinessLogic();
      success = abl.acceptReplication(XMLDocument);
      // Final status message
      if (!success) {
	displayMsg = "AcceptReplication failed";
      }
      else {
	displayMsg = "AcceptReplication Succeeded";
      }
    } else {
      success = false;
      displayMsg = SECURITY_MESSAGE;
    }
  }
  catch (Exception anException) {
    success = false;
    displayMsg = anException.toString();
    anException.printStackTrace();
  }
  try {
    ArrayList list = new ArrayList();
    CommandStatus status = (success) ? (new CommandStatus(displayMsg, "Info", 0))
        : (new CommandStatus(displayMsg, "Error", 1));
    list.add(status);
    storeService.set (serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", result.exportXml(list));
  }
  catch (Exception anException1) {
    anException1.printStackTrace();
    return(false);
  }
  return true;
}



  /**
   * See if a directory path exists in our runtime storage area. Create if necessary
   *
   * @param subPath relative path in our runtime area (under EAS_HOME/eas/storage/)
   */
  private String ensurePathExists(String subPath) 
  {
    // Returns null when the EAS_HOME system property is unset, before touching the file system.
    String easHome = System.getProperty("EAS_HOME");
    if (easHome == null) return null;

    String fsep = System.getProperty("file.separator");

    // For example, EAS_HOME /opt/eas and subPath prefs on a system using "/" give
    // /opt/eas/eas/storage/prefs.
    String propsPath = easHome + fsep + "eas" + fsep + "storage" + fsep + subPath;

    try {
      // mkdirs creates missing parent directories too. A failed creation, a SecurityException or
      // any other exception all give null, so callers can only tell success (the path) from
      // failure (null).
      File propDir = new File(propsPath);
      // Does the storing location exist yet on the file system? Create it if not.
      if (!propDir.exists() && !propDir.mkdirs()) return null;
    } catch (SecurityException se) {
        return null;
    } catch (Exception e) {
      return null;
    }
    return propsPath;
  }


  /**
   * Store a value under a key in the current user's profile.
   *
   */
  public boolean storeData(CommandEvent theCommandEvent) 
  {
    // Stores a key/value pair in the profile of the session user. The target is always the session
    // user, so no rights check is made.
    ServiceContext serviceContext = theCommandEvent.getServiceContext();
    String username = SessionManager.getUserName(storeService, serviceContext);
    String storeKey = (String) theCommandEvent.getRawParameter("PersistKey");
    String storeValue = (String)theCommandEvent.getRawParameter("PersistValue");

    RalnetiaMessageList result = new RalnetiaMessageList();
    ArrayList msgList = new ArrayList();

    AdminBusinessLogic abl = new AdminBusinessLogic();

    boolean success = false;
    try {
      // The method's return value is this boolean from the business layer, while the stored status
      // reads "succeeded" on any path without an exception.
      success = abl.adminUpdateUserProfile(username, storeKey, storeValue);
      msgList.add(new CommandStatus("Storage of Data succeeded", "Info", 0));
      storeService.set (serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", result.exportXml(msgList));
    } catch (Exception e) {
      // On an exception nothing is stored in request scope and false is returned.
      return(false);
    }
    return success;
  } // store data


  /**
   * Retrieve the value stored under a key in the current user's profile.
   *
   */
  public boolean retrieveData(CommandEvent theCommandEvent) 
  {
    // Reads a value from the session user's profile and returns it as the text of a single Info
    // status.
    String results = "";

    ServiceContext serviceContext = theCommandEvent.getServiceContext();
    String username = SessionManager.getUserName(storeService, serviceContext);
    String retrieveKey = (String) theCommandEvent.getRawParameter("PersistKey");

    RalnetiaMessageList result = new RalnetiaMessageList();
    ArrayList msgList = new ArrayList();

    AdminBusinessLogic abl = new AdminBusinessLogic();
    try {
      // Whatever the business layer returns for the key becomes the message text unchanged.
      results = abl.adminGetUserProfile(username, retrieveKey);
      msgList.add(new CommandStatus(results, "Info", 0));
      storeService.set (serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", result.exportXml(msgList));
    } catch (Exception e) {
        return(false);
    }

    return true;
  }


  /**
   * Updates one server entry in a user's list. A supervisor or the session user (compared ignoring
   * case) may do so. Refused callers get the generic failure message, not the security message.
   */
  public boolean adminUpdateServerFromUserList(CommandEvent theCommandEvent)
  {
    boolean success = false;
    ArrayList cmdMsgs = new ArrayList();
    ServiceContext serviceContext = theCommandEvent.getServiceContext();

    String username = (String)theCommandEvent.getRawParameter("username");
    String serverType = (String)theCommandEvent.getRawParameter("servertype");
    String easServerName = (String)theCommandEvent.getRawParameter("easservername");
    String serverUsername = (String)theCommandEvent.getRawParameter("serverusername");
    String serverPassword = (String)theCommandEvent.getRawParameter("serverpassword");

    RalnetiaMessageList result = new RalnetiaMessageList();
    AdminBusinessLogic abl;

    try {

      // Make empty string parameters null
      String strs[] = { serverUsername, serverPassword, easServerName };
      // Every one of the three parameters must be present, because equals is called on each. An
      // empty string becomes null in the array only, so the values are copied back to the locals
      // afterwards.
      for (int i = 0; i < strs.length; i++) {
        if (strs[i].equals("")) strs[i] = null;
      }
      serverUsername = strs[0];
      serverPassword = strs[1];
      easServerName = strs[2];

      // Check for Supervisor-ness.
      if (SessionManager.isSupervisor(storeService, serviceContext) ||
	SessionManager.getUserName(storeService, serviceContext).equalsIgnoreCase(username)) {

        abl = new AdminBusinessLogic();
        // serverType is read but not passed; the entry is identified by user name and server name.
        success = abl.adminUpdateServerFromUserList(username, easServerName, serverUsername, serverPassword);

        // Refresh the session table now that the servers of this user changed.
        if (username.equalsIgnoreCase(SessionManager.getUserName(storeService, serviceContext))) {
            // Rebuilds the session's available sessions when the session user edited their own
            // list, whatever the update returned.
            abl.setAvailableSessions(username, storeService, serviceContext);
        }
      } else {
        // A refusal shares the failure message with a failed update, so the caller cannot tell the
        // two apart.
        success = false;
      }

      // Final status message
      if (!success) {
        cmdMsgs.add(new CommandStatus("adminUpdateServerFromUserList failed", "Error", 1));
      }
      else {
        cmdMsgs.add(new CommandStatus("adminUpdateServerFromUserList Succeeded", "Info", 0));
      }
      storeService.set (serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", result.exportXml(cmdMsgs));
    }
    catch (Exception anException) {
      anException.toString();
      anException.printStackTrace();
      return(false);
    }
    return true;
  }


  /**
   * Process the setEmailStatus command by scheduling AdminBusinessLogic.setEmailStatus
   * in the background and returning the request status.
   *
   * @param theCommandEvent The event we are processing.
   *
   */
public boolean setEmailStatus(CommandEvent theCommandEvent)
{
  ArrayList cmdMsgs = new ArrayList();
  ServiceContext serviceContext = theCommandEvent.getServiceContext();
  String emailCommand = (String)theCommandEvent.getRawParameter("emailCommand");
  String emailErrorMessage = (String)theCommandEvent.getRawParameter("emailErrorMessage");
  String errorOccurred = (String)theCommandEvent.getRawParameter("erroroccured");

  RalnetiaMessageList result = new RalnetiaMessageList();

  // The scheduler is obtained statically from AppManServlet, so all requests share one instance.
  WorkScheduler ws = AppManServlet.getWorkScheduler();
  try {

      AdminBusinessLogic abl = new AdminBusinessLogic();
      // Schedules setEmailStatus on the AdminBusinessLogic instance to run later, keyed by the
      // session user and emailCommand. The returned status string becomes the reply message, so
      // this handler returns before the work itself runs.
      String requestStatus = ws.fireAndForget(
        SessionManager.getUserName(storeService, serviceContext),
        emailCommand,
        abl,
        "setEmailStatus", // The method to execute
        new Object[]{new String(), new Boolean(errorOccurred), emailErrorMessage},
        true
      );
      // The Background level marks the message as the scheduling status rather than the e-mail
      // outcome. Boolean(String) above is true only for "true" in any case, so a missing
      // erroroccured parameter gives false.
      cmdMsgs.add(new CommandStatus(requestStatus, "Background", 0));
      storeService.set (serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", result.exportXml(cmdMsgs));

  }
  catch (Exception anException) {
      anException.printStackTrace();
      return(false);
  }
  return true;
}




}
