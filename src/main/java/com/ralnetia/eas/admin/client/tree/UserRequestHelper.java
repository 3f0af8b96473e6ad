/*
 * Static request helpers that turn tree actions into admin commands. Each builds a Properties
 * parameter set, sends it by name through EssCommandManager.sendCommandGetString, parses the XML
 * reply, and then updates the client model or shows dialogs. requestUserList fills a server's
 * users through ObjectFactory. requestIsSupervisor answers from the login properties or from the
 * server. requestDeleteUser removes the user remotely, from its server object and from local
 * storage folders. Failures caught in the try blocks are printed to standard error and reported as
 * null or false.
 */
package com.ralnetia.eas.admin.client.tree;

import com.ralnetia.eas.admin.AdminServer;
import com.ralnetia.eas.admin.DefaultAdminServer;
import com.ralnetia.eas.admin.DefaultAdminUser;
import com.ralnetia.eas.admin.client.AddUserDialog;
import com.ralnetia.eas.admin.client.ObjectFactory;
import com.ralnetia.eas.admin.client.Server;
import com.ralnetia.eas.admin.client.User;
import com.ralnetia.eas.admin.client.UserPropertiesFrame;
import com.ralnetia.eas.admin.client.wizards.usersetup.UserSetupWizard;
import com.ralnetia.eas.client.intf.Login;
import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.client.manager.LoginManager;
import com.ralnetia.eas.ralnetia.ui.DisplayMessages;
import com.ralnetia.eas.ralnetia.ui.EssCommandManager;
import com.ralnetia.eas.net.xml.CommandStatus;
import com.ralnetia.eas.net.xml.AdminUser;
import com.ralnetia.eas.net.xml.AdminUsersList;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.net.xml.RalnetiaString;

import java.io.File;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JOptionPane;

public class UserRequestHelper {

    public static Object getUserObject() {
        return userObj;
    }

    /**
     * With inner true nothing is loaded; only a User with inner false opens the frame, with
     * isSuper passed through. A null userObject throws inside the try and is only logged.
     */
    public static void requestUserProperties(Object userObject, boolean inner, boolean isSuper) {
        // we need to grab the user object and load the requested frame
        try {
            if (userObject instanceof User) {
                User user = (User)userObject;
                if (!inner)
                    UserPropertiesFrame.showFrame(user, isSuper);
            } else
                System.out.println("Object obj (" + userObject.toString() + ") is not an Admin Server Object");

        } catch (Exception exception) {
            System.err.println("UserRequestHelper.requestUserProperties: " + exception.getMessage());
            exception.printStackTrace();
        }
    }

    /**
     * Returns null for a null server, for a reply whose first CommandStatus is nonzero, or for any
     * exception. Otherwise the result is the server's own user list, read after every AdminUser in
     * the reply has been passed to ObjectFactory.createUser.
     */
    public static ArrayList requestUserList(Server server) {

        if (server == null)
            return null;

        // Stays empty when no login exists, so the command is still sent with an empty username.
        String userName = "";

        try {

            Login login = LoginManager.getLoginInstance();
            if (login != null)
                userName = login.getUserName();

            // build parameter string
            Properties props = new Properties();
            props.setProperty("easservername", server.getName());
            props.setProperty("username", userName);

            String result = "";
            result = EssCommandManager.sendCommandGetString("AdminGetUserList", props);

            AdminUsersList aul = new AdminUsersList();
            aul.importXml(result);

            ArrayList msgList = aul.getMsgList();
            // Only the first status decides: a first entry of 0 counts as success even if later
            // entries differ, and an empty or absent message list also counts as success.
            if (msgList != null && msgList.size() != 0 && ((CommandStatus)msgList.get(0)).getStatus() != 0) {
                DisplayMessages.displayMessages(msgList, server.getName(), "AdminGetUserList", false);
                return null;
            } else {
                ArrayList a = aul.getList();
                // Every created user is tagged with the login's server name, not the name of the
                // server argument.
                String nodeName = login.getServer();

                for (int i = 0; i < a.size(); i++) {
                    AdminUser au = (AdminUser)a.get(i);
                    ObjectFactory.createUser(au.getName(), au.getPassword(), nodeName, au.getSupervisor());
                }
            }
        } catch (Exception e) {
            System.err.println("Unable to import XML " + e.getMessage());
            e.printStackTrace();
            return null;
        }
        return server.getUserList();
    }

    /**
     * A Boolean "supervisorstatus" property on the login wins. The server's answer is not stored
     * back, so each call without that property sends a new AdminIsSupervisor command.
     */
    public static boolean requestIsSupervisor() {

        // test if the appropriate property is set in the Login object
        Boolean b = (Boolean)LoginManager.getLoginInstance().getProperty("supervisorstatus");
        if (b != null)
            return b.booleanValue();

        // otherwise ask the server
        String result = "";

        try {
            // properties
            Properties props = new Properties();

            result = EssCommandManager.sendCommandGetString("AdminIsSupervisor", props);

            RalnetiaString eString = new RalnetiaString();
            eString.importXml(result);

            // This is a substring match: any reply text containing "true" gives true, and
            // everything else, including a parse exception, falls through to false.
            if (eString.getString().indexOf("true") != -1)
                return true;

        } catch (Exception e) {
            System.err.println("Unable to import XML " + e.getMessage());
            e.printStackTrace();
        }
        return false;
    }

    public static void requestShowUserSetupWizard() {
        UserSetupWizard.showWizard();
    }

    public static void requestAddUser(Object userObject) {
        // Only a Server opens the add-user dialog; any other object is just logged.
        if (userObject instanceof Server) {
            Server server = (Server)userObject;
            AddUserDialog.showDialog(server);
        } else
            System.out.println("requestAddUser:  Object obj (" + userObject.toString() + ") is not an Admin Server Object");
    }

    /**
     * Refuses to delete the logged-in user, matching names ignoring case. The user must confirm
     * first. On a zero status the user is removed from its server. Local storage folders are then
     * cleaned only when the server reported a zero status.
     */
    public static void requestDeleteUser(Object userObject) {
        // we need to grab the user object and delete the user specified
        if (userObject instanceof User) {
            User user = (User)userObject;
            // The login name check below ignores case, so a login of "Admin" is also refused for a
            // user named "admin".
            String name = user.getName();
            // prevent users from deleting themselves
            if (LoginManager.getLoginInstance().getUserName().equalsIgnoreCase(name)) {
                JOptionPane
                        .showMessageDialog(ConsoleManager.getConsoleInstance().getFrameComponent(), "Cannot delete yourself",
                                ConsoleManager.getConsoleInstance().getDefaultCaption(), JOptionPane.ERROR_MESSAGE);
                return;
            }

            int confirm = JOptionPane.NO_OPTION;
            confirm = JOptionPane.showConfirmDialog(ConsoleManager.getConsoleInstance().getFrameComponent(),
                    "Are you sure you want to delete user [" + name + "] ?", "Delete User", JOptionPane.OK_CANCEL_OPTION);

            // Cancel and closing the dialog both end here, before any command is sent.
            if (confirm != JOptionPane.OK_OPTION)
                return;

            try {
                String result = "";

                // build parameter string
                Properties props = new Properties();
                props.setProperty("username", name);

                result = EssCommandManager.sendCommandGetString("AdminDeleteUser", props);

                RalnetiaMessageList eMsgList = new RalnetiaMessageList();
                eMsgList.importXml(result);
                ArrayList list = eMsgList.getList();

                // An empty or missing reply list ends the method without touching the model or the
                // disk.
                if (list != null && list.size() != 0) {
                    if (((RalnetiaMessage)list.get(0)).getStatus() == 0) {
                        // Removal from the server object happens only through DefaultAdminServer;
                        // with any other AdminServer type the user stays there, though local
                        // storage is still cleaned below.
                        DefaultAdminUser du = (DefaultAdminUser)userObject;
                        AdminServer adminServer = du.getServer();
                        if (adminServer instanceof DefaultAdminServer)
                            ((DefaultAdminServer)adminServer).removeUser(du);
                    } else {
                        JOptionPane.showMessageDialog(null, ((RalnetiaMessage)list.get(0)).getMessage(), "Delete User Error",
                                JOptionPane.ERROR_MESSAGE);
                        DisplayMessages.displayMessages(list, name, "AdminDeleteUser", false);
                        return;
                    }
                } else
                    return;

            } catch (Exception e) {
                System.err.println("Unable to import XML " + e.getMessage());
                e.printStackTrace();
                return;
            }

            // The storage root is EAS_HOME/eas/storage/. With EAS_HOME set to /opt/eas, folders
            // named after the user are removed from /opt/eas/eas/storage and from its mxlscripts,
            // partition, public/mxlscripts and public/partition subfolders.
            String storageLocation = System.getProperty("EAS_HOME") + File.separator + "eas" + File.separator + "storage"
                    + File.separator;
            String mxlStorage = storageLocation + "mxlscripts";
            String partitionStorage = storageLocation + "partition";
            String publicmxlStorage = storageLocation + "public/mxlscripts";
            String publicpartitionStorage = storageLocation + "public/partition";

            // remove user storage
            removeUserDirectory(storageLocation, name);
            removeUserDirectory(mxlStorage, name);
            removeUserDirectory(partitionStorage, name);
            removeUserDirectory(publicmxlStorage, name);
            removeUserDirectory(publicpartitionStorage, name);

        }
    }

    /**
     * Scans the location's direct children. For each folder whose name equals username ignoring
     * case, it deletes the entries directly inside that folder and then the folder itself. Delete
     * results are not checked, and a location that does not exist is skipped.
     */
    private static void removeUserDirectory(String location, String username) {
        // if the user directory exists, remove it
        File f = new File(location);
        if (f.exists()) {
            File[] children = f.listFiles();
            try {
                for (int i = 0; i < children.length; i++) {
                    if (children[i].getName().equalsIgnoreCase(username)) {
                        File[] files = children[i].listFiles();
                        for (int j = 0; j < files.length; j++)
                            // delete the file
                            files[j].delete();

                        // remove the user directory
                        children[i].delete();
                    }
                }
            } catch (SecurityException se) {
                // A SecurityException stops the scan of this location only; the caller continues
                // with the next folder.
                System.err.println("Unable to remove user storage directories" + se.getMessage());
                se.printStackTrace();
            }
        }
    }

    private static Object userObj = null;
}
