/*
 * Drives the administration-user commands against the shared test server through logged-in
 * CommandRequestor clients, reading each reply as XML. The helpers build request properties, pull
 * the first status message from a reply, and list or look up users. The tests create users under
 * clock-based names and delete them in finally blocks, so a failed assertion leaves no account
 * behind. A supervisor session and a non-supervisor session are compared to show which commands
 * and which data each one may reach.
 */
package com.ralnetia.eas.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnetia.eas.net.CommandRequestor;
import com.ralnetia.eas.net.xml.AdminUser;
import com.ralnetia.eas.net.xml.AdminUserRalnetiaServerList;
import com.ralnetia.eas.net.xml.AdminUsersList;
import com.ralnetia.eas.net.xml.EmailSettings;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.net.xml.RalnetiaServerLogin;
import com.ralnetia.eas.ralnetia.xml.GenericXmlObject;
import com.ralnetia.eas.testsupport.EasTestServer;

import java.util.ArrayList;
import java.util.Properties;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The administration-user commands of AdminCommandListener, on the repository. */
class AdminCommandListenerTest {

    /**
     * One server shared by every test in the class, set once before any of them runs.
     */
    static EasTestServer server;

    @BeforeAll
    static void start() throws Exception {
        server = EasTestServer.get();
    }

    /**
     * Builds properties from alternating keys and values: props("username", "bob", "password",
     * "pw") gives username=bob and password=pw. An odd number of arguments reads past the end of
     * the array and throws.
     */
    static Properties props(String... kv) {
        Properties p = new Properties();
        for (int i = 0; i < kv.length; i += 2)
            p.setProperty(kv[i], kv[i + 1]);
        return p;
    }

    /**
     * Sends a command and returns the first message of the reply list; the tests compare its text
     * against the server's success or failure wording.
     */
    static RalnetiaMessage status(CommandRequestor c, String command, Properties p) throws Exception {
        RalnetiaMessageList list = new RalnetiaMessageList();
        list.importXml(c.sendCommandGetString(command, p));
        return (RalnetiaMessage) list.getList().get(0);
    }

    static ArrayList users(CommandRequestor c) throws Exception {
        AdminUsersList list = new AdminUsersList();
        list.importXml(c.sendCommandGetString("AdminGetUserList", new Properties()));
        return list.getList();
    }

    /**
     * Scans the user list for an exact name match and returns null when no user has that name,
     * which is how the tests check that a rename or a delete took effect.
     */
    static AdminUser user(CommandRequestor c, String name) throws Exception {
        for (Object o : users(c))
            if (((AdminUser) o).getName().equals(name))
                return (AdminUser) o;
        return null;
    }

    @Test
    void supervisorManagesUsersTheirServersDataAndEmail() throws Exception {
        CommandRequestor admin = server.loginAdmin();
        // A suffix from the clock, taken modulo 100000, keeps the names of separate runs on the
        // same repository apart.
        String name = "manageduser" + System.nanoTime() % 100000;
        String renamed = name + "r";
        try {
            assertEquals("UserCreate Succeeded", status(admin, "AdminCreateUser",
                    props("username", name, "password", "pw1", "supervisor", "false")).getMessage());
            // Creating the same name a second time is refused with its own failure text.
            assertEquals("UserCreate failed", status(admin, "AdminCreateUser",
                    props("username", name, "password", "pw1", "supervisor", "false")).getMessage());
            assertEquals("false", user(admin, name).getSupervisor());

            assertEquals("EditUser Succeeded", status(admin, "AdminEditUser",
                    props("username", name, "password", "pw2", "supervisor", "true")).getMessage());
            assertEquals("true", user(admin, name).getSupervisor());
            assertEquals("UserRename Succeeded", status(admin, "AdminRenameUser",
                    props("newusername", renamed, "oldusername", name)).getMessage());
            // After the rename, the old name no longer appears in the list.
            assertEquals(null, user(admin, name));

            // the renamed user logs in with the edited password and is a supervisor
            CommandRequestor u = server.login(renamed, "pw2");
            assertTrue(u.sendCommandGetString("AdminIsSupervisor", new Properties()).contains("true"));

            // its OLAP server list
            assertEquals("AddServerToUserList Succeeded", status(u, "AdminAddServerToUserList",
                    props("username", renamed, "servertype", "com.ralnetia.eas.ralnetia.server.EssSession",
                          "easservername", "localhost", "serverusername", "admin", "serverpassword", "password"))
                    .getMessage());
            // The list holds only the one login just added, so the server name and login user come
            // back as they were sent.
            AdminUserRalnetiaServerList servers = new AdminUserRalnetiaServerList();
            servers.importXml(u.sendCommandGetString("AdminGetUserServerList",
                    props("username", renamed, "servertype", "all")));
            assertEquals(1, servers.getList().size());
            RalnetiaServerLogin login = (RalnetiaServerLogin) servers.getList().get(0);
            assertEquals("localhost", login.getServerName());
            assertEquals("admin", login.getUserName());

            // user data stored under a key and read back
            status(u, "AdminStoreData", props("PersistKey", "layout", "PersistValue", "a=1;b=2"));
            // AdminRetrieveData returns the stored value as the text of the first reply message.
            assertEquals("a=1;b=2", status(u, "AdminRetrieveData", props("PersistKey", "layout")).getMessage());

            // e-mail settings of another user, set and read back by the supervisor
            assertEquals("setEmailSettings Succeeded", status(admin, "AdminSetEmailSettings",
                    props("username", renamed, "emailDisplayName", "Test User", "emailFrom", "tu@example.com"))
                    .getMessage());
            GenericXmlObject xml = new GenericXmlObject();
            xml.importXml(admin.sendCommandGetString("AdminGetEmailSettings", props("username", renamed)));
            EmailSettings settings = (EmailSettings) xml.getData()[0];
            assertEquals("Test User", settings.getName());
            assertEquals("tu@example.com", settings.getAddress());
        } finally {
            // Both names are deleted because an assertion may fail before the rename; the replies
            // to the deletes are not checked.
            status(admin, "AdminDeleteUser", props("username", renamed));
            status(admin, "AdminDeleteUser", props("username", name));
        }
        // This check sits after the finally block, so it only runs when the test body passed.
        assertEquals(null, user(admin, renamed));
    }

    @Test
    void nonSupervisorIsRefusedAndSeesOnlyItself() throws Exception {
        CommandRequestor admin = server.loginAdmin();
        String name = "plainuser" + System.nanoTime() % 100000;
        status(admin, "AdminCreateUser", props("username", name, "password", "pw", "supervisor", "false"));
        try {
            CommandRequestor u = server.login(name, "pw");
            assertTrue(u.sendCommandGetString("AdminIsSupervisor", new Properties()).contains("false"));
            // A non-supervisor is refused both creating a user and deleting another one, with the
            // same message each time.
            assertEquals("Supervisor privileges required", status(u, "AdminCreateUser",
                    props("username", name + "x", "password", "pw", "supervisor", "true")).getMessage());
            assertEquals("Supervisor privileges required", status(u, "AdminDeleteUser",
                    props("username", "admin")).getMessage());
            // The non-supervisor's user list holds its own entry and nothing else.
            ArrayList seen = users(u);
            assertEquals(1, seen.size());
            assertEquals(name, ((AdminUser) seen.get(0)).getName());
        } finally {
            status(admin, "AdminDeleteUser", props("username", name));
        }
    }

    @Test
    void nonSupervisorDoesNotGetAnotherUsersServerList() throws Exception {
        CommandRequestor admin = server.loginAdmin();
        String name = "loneuser" + System.nanoTime() % 100000;
        String other = name + "o";
        status(admin, "AdminCreateUser", props("username", name, "password", "pw", "supervisor", "false"));
        status(admin, "AdminCreateUser", props("username", other, "password", "pw", "supervisor", "false"));
        try {
            assertEquals("AddServerToUserList Succeeded", status(admin, "AdminAddServerToUserList",
                    props("username", other, "servertype", "com.ralnetia.eas.ralnetia.server.EssSession",
                          "easservername", "localhost", "serverusername", "admin", "serverpassword", "secretpw"))
                    .getMessage());
            CommandRequestor u = server.login(name, "pw");
            String list = u.sendCommandGetString("AdminGetUserServerList",
                    props("username", other, "servertype", "all"));
            // The other user's server name and server password must both be absent from the reply,
            // and the reply itself becomes the failure message.
            assertTrue(!list.contains("localhost") && !list.contains("secretpw"), list);
        } finally {
            status(admin, "AdminDeleteUser", props("username", other));
            status(admin, "AdminDeleteUser", props("username", name));
        }
    }
}
