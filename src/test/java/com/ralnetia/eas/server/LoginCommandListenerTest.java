/*
 * Logs in and out through a fresh client for each test and checks the message and status of the
 * replies. The login helper sends the username and password and returns the first reply message.
 * Status 0 marks a successful login and 1 a refused one.
 */
package com.ralnetia.eas.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnetia.eas.net.CommandRequestor;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.testsupport.EasTestServer;

import java.util.Properties;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Login and logout through AppManServlet in Tomcat, on the MariaDB repository. */
class LoginCommandListenerTest {

    static EasTestServer server;

    @BeforeAll
    static void start() throws Exception {
        server = EasTestServer.get();
    }

    static RalnetiaMessage login(CommandRequestor c, String user, String password) throws Exception {
        Properties p = new Properties();
        p.setProperty("username", user);
        p.setProperty("password", password);
        RalnetiaMessageList list = new RalnetiaMessageList();
        list.importXml(c.sendCommandGetString("login", p));
        return (RalnetiaMessage) list.getList().get(0);
    }

    @Test
    void loginSucceedsAndLogoutEndsTheSession() throws Exception {
        CommandRequestor c = server.client();
        RalnetiaMessage m = login(c, EasTestServer.ADMIN_USER, EasTestServer.ADMIN_PASSWORD);
        assertEquals("Login Succeeded", m.getMessage());
        assertEquals(0, m.getStatus());
        // logged in: the supervisor check answers from the session
        assertTrue(c.sendCommandGetString("AdminIsSupervisor", new Properties()).contains("true"));

        // the session's status text (SessionManager.properties LOGGEDOUT) replaces the reply
        assertEquals("You have been logged out", c.sendCommandGetString("logout", new Properties()));
        // the session was invalidated: the next request runs in a new session, not logged in,
        // and the old cookie then gets the relogin notice
        String after = c.sendCommandGetString("AdminIsSupervisor", new Properties());
        assertTrue(after.contains("false") && !after.contains("true"), after);
        RalnetiaMessageList again = new RalnetiaMessageList();
        again.importXml(c.sendCommandGetString("AdminIsSupervisor", new Properties()));
        assertEquals("Please relogin", ((RalnetiaMessage) again.getList().get(0)).getMessage());
    }

    @Test
    void wrongPasswordAndUnknownUserGetTheirOwnMessages() throws Exception {
        // Each wrong login uses its own new client, so no session carries over between the two
        // attempts.
        RalnetiaMessage bad = login(server.client(), EasTestServer.ADMIN_USER, "wrong");
        assertEquals("MessageException: Wrong password", bad.getMessage());
        assertEquals(1, bad.getStatus());

        RalnetiaMessage unknown = login(server.client(), "nosuchuser", "password");
        // An unknown name gets a different message from a wrong password.
        assertEquals("MessageException: Unknown user name", unknown.getMessage());
    }

    @Test
    void thePasswordInAnotherLetterCaseIsRefused() throws Exception {
        // The admin password in upper case must not log in; the reply is the wrong-password
        // message.
        RalnetiaMessage upper = login(server.client(), EasTestServer.ADMIN_USER,
                EasTestServer.ADMIN_PASSWORD.toUpperCase());
        assertEquals("MessageException: Wrong password", upper.getMessage());
    }
}
