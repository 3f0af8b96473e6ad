/*
 * Static helpers that run user administration commands on the server: each builds a Properties of
 * named arguments, sends a named command with EssCommandManager.sendCommandGetString, parses the
 * XML reply and inspects the first message's status, where 0 means success. A nonzero status hands
 * the whole message list to DisplayMessages and yields false or null. Exceptions raised inside the
 * try blocks, including XML parse failures, are printed to standard error and also yield false or
 * null.
 */
package com.ralnetia.eas.admin.client;

import com.ralnetia.eas.admin.AdminUser;
import com.ralnetia.eas.ralnetia.ui.DisplayMessages;
import com.ralnetia.eas.ralnetia.ui.EssCommandManager;
import com.ralnetia.eas.net.xml.CommandStatus;
import com.ralnetia.eas.net.xml.AdminUserRalnetiaServerList;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.net.xml.RalnetiaServerLogin;

import java.util.ArrayList;
import java.util.Properties;

public class RalnetiaUserHelper {
  private RalnetiaUserHelper() {
  }

  /**
   * Get all of the servers for a user
   * should be used when you need a real server list.
   *
   * @return the list of servers for a user
   */
  public static ArrayList getRalnetiaUserServerList(AdminUser user) {
    ArrayList msgList = null;
    Properties props = null;
    try {
      props = new Properties();
      // Properties rejects null values, so a user without a name throws here and the method
      // returns null through the catch.
      props.setProperty("username",user.getName());
      props.setProperty("servertype","all");
      String xml = EssCommandManager.sendCommandGetString("AdminGetUserServerList",props);
      AdminUserRalnetiaServerList list = new AdminUserRalnetiaServerList();
      list.importXml(xml);
      msgList = list.getMsgList();
      // Status lives in CommandStatus entries of a separate message list; if that list is null or
      // empty, the server list is returned without a status check.
      if (msgList != null && msgList.size() != 0) {
	CommandStatus msg = (CommandStatus) msgList.get(0);
	if (msg.getStatus()!= 0) {
	  DisplayMessages.displayMessages(msgList, user.getName(), "AdminGetUserServerList", false);
	  return null;
	}
      }
      return list.getList();

    } catch (Exception e) {
      System.err.println("Unable to import XML "+ e.getMessage());
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Add a server to a User
   *
   * @return true if the server was added
   */
  public static boolean addServerToUserList(AdminUser user, RalnetiaServerLogin server) {
    try {
      ArrayList msgList = null;
      String xml = null;
      Properties props = new Properties();
      props.setProperty("username",user.getName());
      // A null session bean, server name or credential makes setProperty throw, which the catch
      // turns into false.
      props.setProperty("servertype",server.getSessionBean());
      props.setProperty("easservername",server.getServerName());
      props.setProperty("serverusername",server.getUserName());
      props.setProperty("serverpassword",server.getPassword());
      xml = EssCommandManager.sendCommandGetString("AdminAddServerToUserList",props);
      RalnetiaMessageList list = new RalnetiaMessageList();
      list.importXml(xml);
      msgList = list.getList();
      // An empty or missing reply list also yields false, but without showing any message.
      if (msgList != null && msgList.size() != 0) {
	RalnetiaMessage msg = (RalnetiaMessage) msgList.get(0);
	if (msg.getStatus()== 0) {
	  return true;
	}
	DisplayMessages.displayMessages(msgList, user.getName(), "AdminAddServerToUserList", false);
      }
    } catch (Exception e) {
      System.err.println("Unable to import XML "+ e.getMessage());
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Remove a server from a User
   *
   * @return true if the server was removed
   */
  public static boolean RemoveServerToUserList(AdminUser user, RalnetiaServerLogin server) {
    try {
      ArrayList msgList = null;
      String xml = null;
      Properties props = new Properties();
      props.setProperty("username",user.getName());
      props.setProperty("servertype",server.getSessionBean());
      props.setProperty("easservername",server.getServerName());
      // Only the user, session bean and server name identify the entry to remove; no credentials
      // are sent.
      xml = EssCommandManager.sendCommandGetString("AdminRemoveServerFromServerList",props);
      RalnetiaMessageList list = new RalnetiaMessageList();
      list.importXml(xml);
      msgList = list.getList();
      if (msgList != null && msgList.size() != 0) {
	RalnetiaMessage msg = (RalnetiaMessage) msgList.get(0);
	if (msg.getStatus()== 0) {
	  return true;
	}
	DisplayMessages.displayMessages(msgList, user.getName(), "AdminRemoveServerFromServerList", false);
      }
    } catch (Exception e) {
      System.err.println("Unable to import XML "+ e.getMessage());
      e.printStackTrace();
    }
    return false;
  }


  /**
   * Edit a user
   *
   * @return true if the user was edited
   */
  public static boolean editUser(AdminUser user) {
    // Starts true, so unlike the other helpers an empty or missing reply list counts as success;
    // only a nonzero first status or an exception gives false.
    boolean succeed = true;
    try {
      ArrayList msgList = null;
      String xml = null;
      Properties props = new Properties();
      props.setProperty("username",user.getName());
      props.setProperty("password",user.getPassword());
      props.setProperty("supervisor",user.getAdminPriv());
      xml = EssCommandManager.sendCommandGetString("AdminEditUser",props);
      RalnetiaMessageList list = new RalnetiaMessageList();
      list.importXml(xml);
      msgList = list.getList();
      if (msgList != null && msgList.size() != 0) {
	RalnetiaMessage msg = (RalnetiaMessage) msgList.get(0);
	if (msg.getStatus()!= 0) {
	  succeed = false;
	  DisplayMessages.displayMessages(msgList, user.getName(), "AdminEditUser", false);
	}
      }
    } catch (Exception e) {
      System.err.println("Unable to import XML "+ e.getMessage());
      e.printStackTrace();
      return false;
    }
    return succeed;
  }

  /**
   * Sends both the new and old names; failure messages are shown under the old name, since the
   * user object is not changed here.
   */
  public static boolean renameUser(AdminUser user, String newUserName) {
    try {
      ArrayList msgList = null;
      String xml = null;
      Properties props = new Properties();
      props.setProperty("newusername",newUserName);
      props.setProperty("oldusername",user.getName());
      xml = EssCommandManager.sendCommandGetString("AdminRenameUser",props);
      RalnetiaMessageList messageList = new RalnetiaMessageList();
      messageList.importXml(xml);
      msgList = messageList.getList();
      if (msgList != null && msgList.size() != 0) {
	RalnetiaMessage msg = (RalnetiaMessage) msgList.get(0);
	if (msg.getStatus() == 0) {
	  return true;
	}
	DisplayMessages.displayMessages(msgList, user.getName(), "AdminRenameUser", false);
      }
    } catch (Exception e) {
      System.err.println("Unable to import XML "+ e.getMessage());
      e.printStackTrace();
    }
    return false;
  }

  public static boolean validateRalnetiaConnection(com.ralnetia.eas.ralnetia.defs.User user) {
    ArrayList msgList = null;
    String xml = null;
    // The properties are set before the try, so a null server, name or password throws out of this
    // method instead of returning false.
    Properties props = new Properties();
    props.setProperty("servername",user.getServer().getName());
    props.setProperty("username",user.getName());
    props.setProperty("password",user.getPassword());
    try {
      xml = EssCommandManager.sendCommandGetString("EssServerValidateConnect",props);
      RalnetiaMessageList messageList = new RalnetiaMessageList();
      messageList.importXml(xml);
      msgList = messageList.getList();
      if (msgList != null && msgList.size() != 0) {
	RalnetiaMessage msg = (RalnetiaMessage) msgList.get(0);
	if (msg.getStatus() == 0) {
	  return true;
	}
	DisplayMessages.displayMessages(msgList, user.getName(), "EssServerValidateConnect", false);
      }
    } catch (Exception e) {
      // The command name in the log line tells this failure apart from the others, which print the
      // same generic text.
      System.err.println("Unable to import XML:EssServerValidateConnect "+ e.getMessage());
      e.printStackTrace();
    }
    return false;
  }
}
