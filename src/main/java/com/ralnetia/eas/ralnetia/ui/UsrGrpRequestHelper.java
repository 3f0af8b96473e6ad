/*
 * Static helper that turns console user and group administration actions into server commands and
 * applies the results to the local model. Most request methods fill a java.util.Properties with
 * named parameters, send it with EssCommandManager.sendCommandGetString under a command name, and
 * import the XML reply into a RalnetiaMessageList or GenericXmlObject. A status of 0 on the first
 * reply message counts as success. Success then updates the client side through UIFactory, the
 * owning Server, or the User or Group name, and failure usually hands the message list to
 * DisplayMessages. Exceptions are printed to standard error and reported as false or as an empty
 * result.
 */
package com.ralnetia.eas.ralnetia.ui;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.AppAccess;
import com.ralnetia.eas.ralnetia.defs.Group;
import com.ralnetia.eas.ralnetia.defs.GroupProperties;
import com.ralnetia.eas.ralnetia.defs.MissingUserException;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.defs.User;
import com.ralnetia.eas.ralnetia.defs.UserProperties;
import com.ralnetia.eas.ralnetia.defs.UsrGrpProperties;
import com.ralnetia.eas.ralnetia.ui.dlgs.GroupCreateDialog;
import com.ralnetia.eas.ralnetia.ui.dlgs.UserCopyDialog;
import com.ralnetia.eas.ralnetia.ui.dlgs.UserCreateDialog;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.ralnetia.ui.windows.GroupPropertiesFrame;
import com.ralnetia.eas.ralnetia.ui.windows.UserPropertiesFrame;
import com.ralnetia.eas.ralnetia.xml.GenericXmlObject;
import com.ralnetia.eas.net.xml.RalnetiaGroupList;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.net.xml.RalnetiaUserList;
import com.ralnetia.eas.net.xml.GroupInfo;
import com.ralnetia.eas.net.xml.UserInfo;

import java.awt.Cursor;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Holds only static request methods and one comparator; instances are never needed.
 */
public class UsrGrpRequestHelper {

    /**
     * Private so the helper cannot be instantiated.
     */
    private UsrGrpRequestHelper() {
    }

    /**
     * Only opens the user creation dialog with a null argument; no command is sent from here.
     */
    public static void requestCreateUser() {
        UserCreateDialog.showDialog(null);
    }

    /**
     * Uses createAsDuplicate false, so a successful create registers the user through UIFactory
     * and a failed one shows the server messages.
     */
    public static boolean requestCreateUser(User user) {
        return requestCreateUser(user, false);
    }

    /**
     * With createAsDuplicate true, neither the UIFactory registration nor the failure message
     * display happens, so the caller must handle both; only the returned flag reports the outcome.
     */
    public static boolean requestCreateUser(User user, boolean createAsDuplicate) {
        // Properties for create user
        Properties prop = null;
        boolean creationStatus = false;

        try {
            // Properties extends Hashtable, so any null name, password or property value makes
            // setProperty throw NullPointerException, which the catch below turns into a false
            // result.
            prop = new Properties();

            prop.setProperty("servername", user.getServer().getName());
            prop.setProperty("username", user.getName());
            prop.setProperty("password", user.getPassword());

            UserProperties userProp = user.getProperties();

            // The empty-string concatenation renders each boolean as "true" or "false".
            prop.setProperty("changePassword", "" + userProp.getChangePasswordNextLogin());
            prop.setProperty("userDisabled", "" + userProp.isDisabled());
            prop.setProperty("supervisor", "" + userProp.isSupervisor());

            // Supervisors send no app or user/group create-delete keys at all, so those rights are
            // only described for non-supervisors; the keys are sent exactly as spelled here.
            if (!userProp.isSupervisor()) {
                prop.setProperty("createDelteApp", "" + userProp.getCreateDeleteApps());
                prop.setProperty("createDelteUserGroup", "" + userProp.getCreateDeleteUsersGroups());

            }

            // Internal users get no External key; external users send External=true with their
            // Parameters and Protocol instead.
            if (!userProp.isInternal()) {

                prop.setProperty("External", "true");
                prop.setProperty("Parameters", userProp.getParameter());
                prop.setProperty("Protocol", userProp.getProtocol());

            }

            String xmlDoc = EssCommandManager.sendCommandGetString("RalnetiaCreateUser", prop);

            RalnetiaMessageList messages = new RalnetiaMessageList();
            messages.importXml(xmlDoc);

            ArrayList<RalnetiaMessage> messageList = messages.getList();

            // A null or empty reply fails silently: nothing is displayed and no local state
            // changes.
            if (messageList == null || messageList.size() == 0)
                return false;

            // Only the first message's status decides the outcome; any later messages are only
            // shown on failure.
            if (messageList.get(0).getStatus() == 0) {

                if (!createAsDuplicate) {
                    UIFactory.createUser(user.getServer().getName(), user.getName());
                }

                creationStatus = true;

            } else {

                if (!createAsDuplicate) {
                    DisplayMessages.displayMessages(messageList, user.getServer().getName() + ":" + user.getName(),
                            "RalnetiaCreateUser", false);
                }

            }
        } catch (Exception e) {
            // Parse and send failures leave creationStatus false.
            System.err.println("Unable to import XML " + e.getMessage());
        }

        return creationStatus;

    }

    /**
     * Copies a user, possibly to another server under a new name. The source credentials depend on
     * srcIsInternal: a password for internal users, or protocol and parameters for external ones.
     */
    public static boolean requestCopyUser(User srcUser, Server destServer, boolean srcIsInternal, String srcPassword, String newUserName,
            String srcProtocol, String srcParameters, boolean overwrite) {
        Properties prop = null;
        boolean creationStatus = false;

        try {
            prop = new Properties();

            prop.setProperty("servername", srcUser.getServer().getName());
            prop.setProperty("username", srcUser.getName());
            // External is the inverse of srcIsInternal, so exactly one of password or
            // Protocol/Parameters accompanies it.
            prop.setProperty("External", String.valueOf(!srcIsInternal));
            if (srcIsInternal) {
                prop.setProperty("password", srcPassword);
            } else {
                prop.setProperty("Protocol", srcProtocol);
                prop.setProperty("Parameters", srcParameters);
            }
            prop.setProperty("destservername", destServer.getName());
            prop.setProperty("newusername", newUserName);
            // Sends the overwrite flag as the literal strings "true" or "false".
            if (overwrite) {
            	prop.setProperty("replaceUserGroup", "true");
            } else {
            	prop.setProperty("replaceUserGroup", "false");
            }
            
            String xmlDoc = EssCommandManager.sendCommandGetString("RalnetiaCopyUser", prop);

            RalnetiaMessageList messages = new RalnetiaMessageList();
            messages.importXml(xmlDoc);

            ArrayList<RalnetiaMessage> messageList = messages.getList();

            if (messageList == null || messageList.size() == 0)
                return false;

            if (messageList.get(0).getStatus() == 0) {
            	// Registers the copy on the destination server under the new name, passing the
            	// source password and the overwrite flag along.
            	UIFactory.createUser(destServer.getName(), newUserName, srcPassword, overwrite);
                creationStatus = true;

            }
                // Unlike user creation, the reply messages are shown on success as well as
                // failure, labelled with the source server and user.
                DisplayMessages.displayMessages(messageList, srcUser.getServer().getName() + ":" + srcUser.getName(),
                        "RalnetiaCopyUser", false);
        } catch (Exception e) {
            System.err.println("Unable to import XML " + e.getMessage());
        } catch (Throwable e) {
            // errors are swallowed; the current status is returned
        }

        return creationStatus;
    }

    /**
     * Copies a group to a server under a new name. An overwrite copy of a group onto itself is
     * treated as an immediate success.
     */
    public static boolean requestCopyGroup(Group srcGroup, Server destServer, String newGroupName,
            boolean overwrite) {
        Properties prop = null;
        boolean creationStatus = false;

        try {
            prop = new Properties();

        	// Names compare case-insensitively, so copying "Sales" on "srv1" to "SRV1" as "sales"
        	// with overwrite returns true without contacting the server.
        	if (overwrite && srcGroup.getServer().getName().equalsIgnoreCase(destServer.getName())
            		&& srcGroup.getName().equalsIgnoreCase(newGroupName)) {
        		return true;
            }

        	prop.setProperty("servername", srcGroup.getServer().getName());
            prop.setProperty("groupname", srcGroup.getName());
            prop.setProperty("destservername", destServer.getName());
            prop.setProperty("newgroupname", newGroupName);
            if (overwrite) {
            	prop.setProperty("replaceUserGroup", "true");
            } else {
            	prop.setProperty("replaceUserGroup", "false");
            }

            String xmlDoc = EssCommandManager.sendCommandGetString("RalnetiaCopyGroup", prop);

            RalnetiaMessageList messages = new RalnetiaMessageList();
            messages.importXml(xmlDoc);

            ArrayList<RalnetiaMessage> messageList = messages.getList();

            if (messageList == null || messageList.size() == 0)
                return false;

            if (messageList.get(0).getStatus() == 0) {
            	// Registers the new group on the destination; overwrite tells UIFactory whether an
            	// existing entry is being replaced.
            	UIFactory.createGroup(destServer.getName(), newGroupName, overwrite);
                creationStatus = true;
            }
            
            // Shown for any non-empty reply, labelled with the source server and group.
            DisplayMessages.displayMessages(messageList, srcGroup.getServer().getName() + ":" + srcGroup.getName(),
            		"RalnetiaCopyGroup", false);

        } catch (Exception e) {
            System.err.println("Unable to import XML " + e.getMessage());
            // Any exception returns false directly, even if a success was already recorded.
            return false;
        }

        return creationStatus;
    }

    /**
     * Renames a user on the server and, only after a status-0 reply, renames the local User object
     * in place.
     */
    public static boolean requestRenameUser(User user, String newUserName) {
        Properties prop = null;
        try {
            prop = new Properties();
            prop.setProperty("servername", user.getServer().getName());
            prop.setProperty("username", user.getName());
            prop.setProperty("newusername", newUserName);

            String xmlDoc = EssCommandManager.sendCommandGetString("RalnetiaRenameUser", prop);

            RalnetiaMessageList messages = new RalnetiaMessageList();
            messages.importXml(xmlDoc);

            ArrayList<RalnetiaMessage> messageList = messages.getList();

            if (messageList == null || messageList.size() == 0)
                return false;

            if (messageList.get(0).getStatus() == 0) {
                // The local name changes only here, so a failure message below is still labelled
                // with the old name.
                user.setName(newUserName);
                return true;

            }

            // Display messages if any.
            DisplayMessages.displayMessages(messageList, user.getServer().getName() + ":" + user.getName(),
                    "RalnetiaRenameUser", false);

        } catch (Exception e) {
            System.err.println("Unable to import XML " + e.getMessage());
        }

        // Reached on a failed status or an exception; an empty reply returns false earlier.
        return false;
    }

    /**
     * Group counterpart of requestRenameUser: the local Group is renamed only after a status-0
     * reply, and failures are labelled with the old name.
     */
    public static boolean requestRenameGroup(Group group, String newGroupName) {
        Properties prop = null;
        try {
            prop = new Properties();
            prop.setProperty("servername", group.getServer().getName());
            prop.setProperty("groupname", group.getName());
            prop.setProperty("newgroupname", newGroupName);

            String xmlDoc = EssCommandManager.sendCommandGetString("RalnetiaRenameGroup", prop);

            RalnetiaMessageList messages = new RalnetiaMessageList();
            messages.importXml(xmlDoc);

            ArrayList<RalnetiaMessage> messageList = messages.getList();

            if (messageList == null || messageList.size() == 0)
                return false;

            if (messageList.get(0).getStatus() == 0) {
                group.setName(newGroupName);
                return true;
            }

            // Display messages if any.
            DisplayMessages.displayMessages(messageList, group.getServer().getName() + ":" + group.getName(),
                    "RalnetiaRenameGroup", false);

        } catch (Exception e) {
            System.err.println("Unable to import XML " + e.getMessage());
        }

        return false;
    }

    /**
     * Always asks the user for confirmation before deleting.
     */
    public static boolean requestDeleteUser(Object selectedObject) {
        return requestDeleteUser(selectedObject, true);
    }

    /**
     * Without a prompt, opt stays 0, which equals JOptionPane.YES_OPTION, so the delete runs
     * unconfirmed. Closing the dialog gives CLOSED_OPTION and counts as a refusal.
     */
    public static boolean requestDeleteUser(Object selectedObject, boolean prompt) {
        Properties prop = null;
        if (selectedObject instanceof User) {
            User user = (User) selectedObject;
        	
            String dbName = "";
            // The console frame is the parent for both the confirmation and the error dialog.
            JFrame frameComponent = ConsoleManager.getConsoleInstance().getFrameComponent();

            int opt = 0;
            if (prompt) {
            	opt = JOptionPane.showConfirmDialog(frameComponent, "Deleting the user '" + user.getName()
                        + "' cannot be undone\n" + "Do you want to continue?", ConsoleManager.getConsoleInstance()
                        .getDefaultCaption(), JOptionPane.YES_NO_OPTION);
            }

            if (opt == JOptionPane.YES_OPTION) {
                // The finally block resets this on every exit from the try, including the early
                // return on an empty reply.
                WaitCursor waitCursor = new WaitCursor();
                try {
                    prop = new Properties();
                    prop.setProperty("servername", user.getServer().getName());
                    prop.setProperty("username", user.getName());

                    String xmlDoc = EssCommandManager.sendCommandGetString("RalnetiaDeleteUser", prop);

                    RalnetiaMessageList messages = new RalnetiaMessageList();
                    messages.importXml(xmlDoc);

                    ArrayList<RalnetiaMessage> messageList = messages.getList();

                    if (messageList == null || messageList.size() == 0)
                        return false;

                    if (messageList.get(0).getStatus() == 0) {
                        try {
                            // The server has already deleted the user, so a user missing from the
                            // local model is ignored and the call still reports success.
                            user.getServer().removeUser(user);
                        } catch (MissingUserException e) {
                        }
                        return true;
                    } else {
                    	// When not prompting, a failure produces no dialog or message display; the
                    	// caller only sees false.
                    	if (prompt) {
                    		JOptionPane.showMessageDialog(frameComponent, "Failed to delete the user",
                    			ConsoleManager.getConsoleInstance().getDefaultCaption(), JOptionPane.ERROR_MESSAGE);
                    	}

                    	if (prompt) {
                    		DisplayMessages.displayMessages(messageList, user.getServer().getName() + ":" + user.getName(),
                    		        "RalnetiaDeleteUser", false);
                    	}
                    }
                } catch (Exception e) {
                    System.err.println("Unable to import XML " + e.getMessage());
                } finally {
                    waitCursor.reset();
                }
            }
        }
        
        // False covers a non-User argument, a declined prompt, a failed status and an exception
        // alike.
        return false;
    }

    /**
     * Deletes a group after an unconditional confirmation prompt, showing a wait cursor on the
     * console frame while the command runs.
     */
    public static boolean requestDeleteGroup(Object selectedObject) {

        if (selectedObject instanceof Group) {
            Group grp = (Group) selectedObject;

            String dbName = "";
            JFrame frameComponent = ConsoleManager.getConsoleInstance().getFrameComponent();

            int opt = JOptionPane.showConfirmDialog(frameComponent, "Deleting the group '" + grp.getName()
                    + "' cannot be undone\n" + "Do you want to continue?", ConsoleManager.getConsoleInstance()
                    .getDefaultCaption(), JOptionPane.YES_NO_OPTION);

            if (opt == JOptionPane.YES_OPTION) {
                Cursor defCursor = null;

                // The previous cursor is saved first so each outcome below can put it back.
                if (frameComponent != null) {
                    defCursor = frameComponent.getCursor();
                    frameComponent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                }

                try {
                    Properties prop = null;

                    prop = new Properties();
                    prop.setProperty("servername", grp.getServer().getName());
                    prop.setProperty("groupname", grp.getName());

                    String xmlDoc = EssCommandManager.sendCommandGetString("RalnetiaDeleteGroup", prop);

                    RalnetiaMessageList messages = new RalnetiaMessageList();
                    messages.importXml(xmlDoc);

                    ArrayList<RalnetiaMessage> messageList = messages.getList();

                    if (messageList == null || messageList.size() == 0)
                        return false;

                    // On success the group leaves the server's local model and the saved cursor is
                    // restored before returning.
                    if (messageList.get(0).getStatus() == 0) {
                        grp.getServer().removeGroup(grp);
                        frameComponent.setCursor(defCursor);
                        return true;
                    } else {
                        // The cursor is restored before the modal error dialog, so the dialog does
                        // not appear under a wait cursor.
                        frameComponent.setCursor(defCursor);

                        JOptionPane.showMessageDialog(frameComponent, "Failed to delete the group", ConsoleManager
                                .getConsoleInstance().getDefaultCaption(), JOptionPane.ERROR_MESSAGE);

                    }

                    // Display messages if any.
                    DisplayMessages.displayMessages(messageList, grp.getServer().getName() + ":" + grp.getName(),
                            "RalnetiaDeleteGroup", false);

                } catch (Exception e) {
                    System.err.println("Unable to import XML " + e.getMessage());
                    frameComponent.setCursor(defCursor);
                }
            }
        }
        // Reached for a non-Group argument, a declined prompt, a failure or an exception.
        return false;

    }

    /**
     * Opens the group creation dialog with a null argument; nothing is sent from here.
     */
    public static void requestCreateGroup() {
        GroupCreateDialog.showDialog(null);
    }

    /**
     * Opens the group creation dialog with the given server passed to it.
     */
    public static void requestCreateGroup(Server server) {
        GroupCreateDialog.showDialog(server);
    }

    /**
     * Creates the group on the server from its name and access flags only. Success registers it
     * through UIFactory and failure shows the server messages.
     */
    public static boolean requestCreateGroup(Group badgeLessGroup) {

        Properties prop = null;
        boolean status = false;
        try {
            prop = new Properties();

            prop.setProperty("servername", badgeLessGroup.getServer().getName());
            prop.setProperty("groupname", badgeLessGroup.getName());

            UsrGrpProperties userProp = badgeLessGroup.getProperties();

            prop.setProperty("supervisor", "" + userProp.isSupervisor());

            // As with users, the create-delete rights are sent only for non-supervisor groups.
            if (!userProp.isSupervisor()) {
                prop.setProperty("createDelteApp", "" + userProp.getCreateDeleteApps());
                prop.setProperty("createDelteUserGroup", "" + userProp.getCreateDeleteUsersGroups());

            }

            String xmlDoc = EssCommandManager.sendCommandGetString("RalnetiaCreateGroup", prop);

            RalnetiaMessageList messages = new RalnetiaMessageList();
            messages.importXml(xmlDoc);

            ArrayList<RalnetiaMessage> messageList = messages.getList();

            if (messageList == null || messageList.size() == 0)
                return false;

            if (messageList.get(0).getStatus() == 0) {
                UIFactory.createGroup(badgeLessGroup.getServer().getName(), badgeLessGroup.getName());
                status = true;
            } else
                DisplayMessages.displayMessages(messageList, badgeLessGroup.getServer().getName() + ":"
                        + badgeLessGroup.getName(), "RalnetiaCreateGroup", false);

        } catch (Exception e) {
            System.err.println("Unable to import XML " + e.getMessage());
            // Unlike user creation, the full stack trace is also printed.
            e.printStackTrace();

        }

        return status;
    }

    /**
     * Delegates with isRefresh false.
     */
    public static boolean requestGroupProperties(Object selectedObject, boolean hidden) {
        return requestGroupProperties(selectedObject, hidden, false);
    }

    /**
     * Wraps opening the group properties frame in a wait cursor and returns true on every path.
     * When hidden is set or the object is not a Group, only the cursor changes and is restored.
     */
    public static boolean requestGroupProperties(Object selectedObject, boolean hidden, boolean isRefresh) {

        JFrame frameComponent = ConsoleManager.getConsoleInstance().getFrameComponent();

        Cursor defCursor = null;

        if (frameComponent != null) {
            defCursor = frameComponent.getCursor();
            frameComponent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }

        if (!hidden && selectedObject instanceof Group) {
            GroupPropertiesFrame.showFrame(selectedObject);
        }

        // Restores the cursor saved above; if the frame was null nothing was changed.
        if (frameComponent != null)
            frameComponent.setCursor(defCursor);

        return true;

    }

    /**
     * Asks the server whether the user belongs to the group; only a status-0 reply returns true.
     */
    public static boolean requestFindUserInGroup(String servername, String userName, String groupName) {
        Properties prop = null;
        try {
            prop = new Properties();

            prop.setProperty("servername", servername);
            prop.setProperty("username", userName);
            prop.setProperty("groupname", groupName);

            String xmlDoc = EssCommandManager.sendCommandGetString("RalnetiaFindUserInGroup", prop);

            RalnetiaMessageList messages = new RalnetiaMessageList();
            messages.importXml(xmlDoc);

            ArrayList<RalnetiaMessage> messageList = messages.getList();

            if (messageList == null || messageList.size() == 0)
                return false;

            if (messageList.get(0).getStatus() == 0) {
                return true;
            }

            // Non-zero replies are shown labelled server:user:group, and the method then returns
            // false.
            DisplayMessages.displayMessages(messageList, servername + ":" + userName + ":" + groupName,
                    "RalnetiaFindUserInGroup", false);
        } catch (Exception e) {
            System.err.println("Unable to import XML " + e.getMessage());
            e.printStackTrace();
        }

        return false;

    }

    public static boolean requestUserProperties(Object selectedObject, boolean hidden) {
        return requestUserProperties(selectedObject, hidden, false);
    }

    /**
     * Callers must pass a User or null. The cast runs before the instanceof test, so any other
     * type throws ClassCastException, while null simply skips the frame. Returns true on every
     * path that completes.
     */
    public static boolean requestUserProperties(Object selectedObject, boolean hidden, boolean isRefresh) {

        User user = (User) selectedObject;

        if (!hidden && selectedObject instanceof User) {
            UserPropertiesFrame.showFrame(user);
        }

        return true;
    }

    /**
     * Sends the user's full property set to the server as one XML document and reports whether the
     * server accepted it. The status starts at true, so only a non-zero reply status or an
     * exception yields false.
     */
    public static boolean requestUserSetProperties(User user) {
        boolean status = true;
        Properties prop = null;

        JFrame frameComponent = ConsoleManager.getConsoleInstance().getFrameComponent();
        Cursor defCursor = null;
        try {
            if (frameComponent != null) {
                defCursor = frameComponent.getCursor();
                frameComponent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            }

            prop = new Properties();

            prop.setProperty("servername", user.getServer().getName());
            prop.setProperty("username", user.getName());
            // The current password travels with the property update as a plain parameter.
            prop.setProperty("password", user.getPassword());

            UserProperties userProp = user.getProperties();

            RalnetiaUserList userList = new RalnetiaUserList();

            ArrayList<UserInfo> list = new ArrayList<UserInfo>();
            // A single-element UserInfo list is exported with RalnetiaUserList and passed as the
            // UserGroupProperties string.
            list.add(new UserInfo(user.getName(), userProp));
            prop.setProperty("UserGroupProperties", userList.exportXml(list, null).toString());

            String xmlDoc = EssCommandManager.sendCommandGetString("RalnetiaSetUser", prop);

            RalnetiaMessageList messages = new RalnetiaMessageList();
            messages.importXml(xmlDoc);

            ArrayList<RalnetiaMessage> messageList = messages.getList();

            // no messages leaves the status at success
            if (messageList != null && messageList.size() != 0) {
                if (messageList.get(0).getStatus() == 0) {
                    status = true;
                } else {
                    status = false;
                    // Failure messages are shown only when the first status is non-zero.
                    DisplayMessages.displayMessages(messageList, user.getServer().getName() + ":" + user.getName(),
                            "RalnetiaSetUser", false);
                }
            }

        } catch (Exception e) {
            System.err.println("Unable to import XML " + e.getMessage());
            e.printStackTrace();
            status = false;
        } finally {
            // Restores the cursor whether the command succeeded, failed or threw.
            if (frameComponent != null)
                frameComponent.setCursor(defCursor);
        }

        return status;
    }

    /**
     * Group counterpart of requestUserSetProperties: exports one GroupInfo through
     * RalnetiaGroupList as UserGroupProperties, and treats an empty reply as success.
     */
    public static boolean requestGroupSetProperties(Group group) {
        boolean status = true;
        Properties prop = null;

        JFrame frameComponent = ConsoleManager.getConsoleInstance().getFrameComponent();
        Cursor defCursor = null;
        try {
            if (frameComponent != null) {
                defCursor = frameComponent.getCursor();
                frameComponent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            }

            prop = new Properties();

            prop.setProperty("servername", group.getServer().getName());
            prop.setProperty("groupname", group.getName());

            GroupProperties groupProperties = group.getProperties();

            RalnetiaGroupList xmlList = new RalnetiaGroupList();

            ArrayList<GroupInfo> list = new ArrayList<GroupInfo>();
            list.add(new GroupInfo(group.getName(), groupProperties));
            prop.setProperty("UserGroupProperties", xmlList.exportXml(list, null).toString());

            String xmlDoc = EssCommandManager.sendCommandGetString("RalnetiaSetGroup", prop);

            RalnetiaMessageList messages = new RalnetiaMessageList();
            messages.importXml(xmlDoc);

            ArrayList<RalnetiaMessage> messageList = messages.getList();

            // no messages leaves the status at success
            if (messageList != null && messageList.size() != 0) {
                if (messageList.get(0).getStatus() == 0) {
                    status = true;
                } else {
                    status = false;
                    DisplayMessages.displayMessages(messageList, group.getServer().getName() + ":" + group.getName(),
                            "RalnetiaSetGroup", false);
                }
            }

        } catch (Exception e) {
            System.err.println("Unable to import XML " + e.getMessage());
            e.printStackTrace();
            // Any exception, including one from building the XML, reports failure; the finally
            // block still restores the cursor.
            status = false;
        } finally {
            if (frameComponent != null)
                frameComponent.setCursor(defCursor);
        }

        return status;
    }

    /**
     * Opens the copy dialog only for User selections; anything else is ignored.
     */
    public static void requestCopyUser(Object selectedObject) {
        if (selectedObject instanceof User) {
            UserCopyDialog.showDialog((User) selectedObject);
        }
    }

    /**
     * Enables a user; true only when the first reply status is 0.
     */
    public static boolean requestEnableUser(String servername, String userName) {
        Properties prop = null;
        try {
            prop = new Properties();

            prop.setProperty("servername", servername);
            prop.setProperty("username", userName);

            String xmlDoc = EssCommandManager.sendCommandGetString("RalnetiaEnableUser", prop);

            RalnetiaMessageList messages = new RalnetiaMessageList();
            messages.importXml(xmlDoc);

            ArrayList<RalnetiaMessage> messageList = messages.getList();

            if (messageList == null || messageList.size() == 0)
                return false;

            if (messageList.get(0).getStatus() == 0)
                return true;
            else
                DisplayMessages.displayMessages(messageList, userName + ":", "RalnetiaEnableUser", false);

        } catch (Exception e) {
            System.err.println("Unable to import XML " + e.getMessage());

        }

        return false;

    }

    /**
     * Reads one user's access to an application's databases as a list of AppAccess.DbAccess. The
     * reply pairs data values with messages: message i+1 names result[i], and message 0 holds the
     * status.
     */
    public static ArrayList requestUserDatabaseAccess(String servername, String username, String appname, String dbname) {
        Properties prop = null;
        GenericXmlObject xml = null;
        Object[] result = null;
        int messagecnt, nextresult;
        ArrayList messages;
        ArrayList<AppAccess.DbAccess> daList = new ArrayList<AppAccess.DbAccess>();
        AppAccess.DbAccess dbAccess = null;

        try {
            prop = new Properties();

            prop.setProperty("servername", servername);
            prop.setProperty("username", username);
            prop.setProperty("appname", appname);
            if (dbname != null) {
                // Without a database name the dbname key is omitted entirely.
                prop.setProperty("dbname", dbname);
            }
            String xmlDoc = EssCommandManager.sendCommandGetString("RalnetiaGetUserDatabaseAccess", prop);

            xml = new GenericXmlObject();
            xml.importXml(xmlDoc);
            result = xml.getData();
            messages = (ArrayList) xml.getMessages();
            // messagecnt becomes the number of labelled values, excluding the leading status
            // message.
            messagecnt = messages.size();
            messagecnt--;
            nextresult = 0;

            if ((messages != null) && (messagecnt > 0) && (((RalnetiaMessage)messages.get(0)).getStatus() == 0)) {
                // the message following the status names each data value; the index advances per consumed value
                for (; nextresult < messagecnt;) {
                    dbAccess = new AppAccess.DbAccess();

                    String messageString = ((RalnetiaMessage) messages.get(nextresult + 1)).getMessage();
                    // A field whose label does not match is skipped without advancing the index,
                    // so the next check tests the same value.
                    if (messageString.compareTo("accessLevel") == 0)
                        dbAccess.setAccess(Short.parseShort(String.valueOf(result[nextresult++])));
                    if (((RalnetiaMessage) messages.get(nextresult + 1)).getMessage().compareTo("maxAccessLevel") == 0)
                        dbAccess.setMaxAccess(Short.parseShort(String.valueOf(result[nextresult++])));
                    if (((RalnetiaMessage) messages.get(nextresult + 1)).getMessage().compareTo("database") == 0)
                        dbAccess.setDbName(String.valueOf(result[nextresult++]));
                    if (((RalnetiaMessage) messages.get(nextresult + 1)).getMessage().compareTo("filtername") == 0)
                        dbAccess.setFilterName(String.valueOf(result[nextresult++]));
                    if (((RalnetiaMessage) messages.get(nextresult + 1)).getMessage().compareTo("allowAllCalcs") == 0)
                        dbAccess.setAllowAllCalcs((Boolean) (result[nextresult++]));

                    ArrayList<Object> calcList = new ArrayList<Object>();
                    // Consumes consecutive calcname values until the labels run out or change,
                    // which ends the current entry.
                    while ((nextresult < messagecnt) && (((RalnetiaMessage) messages.get(nextresult + 1)).getMessage().compareTo("calcname") == 0)) {
                        calcList.add(result[nextresult++]);
                    }
                    dbAccess.setCalcs(calcList);

                    daList.add(dbAccess);

                }

            }

            // Whenever any labelled value exists, only the status message is shown, even on
            // success, labelled with the server name.
            if ((messages != null) && (messagecnt > 0)) {
                String param = servername;
                ArrayList<Object> msgs = new ArrayList<Object>(1);
                msgs.add(messages.get(0));
                DisplayMessages.displayMessages(msgs, param, "RalnetiaGetDatabaseUserAccess", false);
            }

        } catch (Exception e) {
            System.err.println("Unable to import XML " + e.getMessage());
        }

        // Empty when the status is non-zero, the reply holds no labelled values, or an exception
        // occurred.
        return daList;
    }

    /**
     * Lists the non-supervisor users, or groups when getUser is false, on a server. A null server
     * returns an empty list without sending anything.
     */
    public static List requestNonSupervisors(Server server, boolean getUser) {
        Properties prop = null;
        GenericXmlObject xml = null;
        Object[] result = null;
        java.util.List nonSupervisorList = new ArrayList();
        ArrayList messages;

        if (server == null) {
            return nonSupervisorList;
        }

        try {
            prop = new Properties();

            prop.setProperty("servername", server.getName());
            if (getUser) {
                prop.setProperty("IsUser", "true");
            } else {
                prop.setProperty("IsUser", "false");
            }

            String xmlDoc = EssCommandManager.sendCommandGetString("RalnetiaGetNonSupervisors", prop);

            xml = new GenericXmlObject();
            xml.importXml(xmlDoc);
            result = xml.getData();
            messages = (ArrayList) xml.getMessages();

            if (messages == null || messages.size() == 0)
                return nonSupervisorList;

            if (((RalnetiaMessage) messages.get(0)).getStatus() == 0) {
                // Arrays.asList returns a fixed-size list backed by the result array, so callers
                // cannot add or remove elements. A null result throws NullPointerException here,
                // which returns the empty list instead.
                nonSupervisorList = Arrays.asList(result);
            }

        } catch (Exception e) {
            // Both exceptions and errors fall back to the list as it stands, which is empty unless
            // the assignment above completed.
            return nonSupervisorList;
        } catch (Throwable e) {
            return nonSupervisorList;
        }

        return nonSupervisorList;
    }

    /**
     * Orders objects by their toString() text with the default-locale Collator instead of
     * String.compareTo. For example, "apple" sorts before "Banana" here, although plain compareTo
     * puts "Banana" first because 'B' is 66 and 'a' is 97.
     */
    public static class MyComparator implements Comparator {
        /**
         * Created once per comparator in the constructor and reused by every compare call.
         */
        Collator cl = null;

        public MyComparator() {
            cl = Collator.getInstance(Locale.getDefault());
        }

        /**
         * Null elements throw NullPointerException through toString().
         */
        public int compare(Object o1, Object o2) {
            return (cl.compare(o1.toString(), o2.toString()));
        }

        public boolean equals(Object o1) {
            return cl.equals(o1.toString());
        }
    }
}
