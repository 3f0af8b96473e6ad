/*
 * Exercises the server's user and group commands end to end against the shared test server, with
 * one administrator login made before any test. Each request is a Properties map from p, sent
 * through the shared CommandRequestor. The reply is read one of two ways: status parses the XML
 * and returns the status of its first message, while list checks search the raw reply text for a
 * name. Names get a suffix from System.nanoTime so they vary between runs, and try/finally blocks
 * drop whatever a test created. The last test only exercises in-memory DefaultUser objects and
 * sends nothing to the server.
 */
package com.ralnetia.eas.ralnetia.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnetia.eas.net.CommandRequestor;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.ralnetia.defs.DefaultUser;
import com.ralnetia.eas.ralnetia.defs.UserProperties;
import com.ralnetia.eas.testsupport.EasTestServer;

import java.util.Properties;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The OLAP server's users and groups (UsrGrpPrimitives over MaxL), behind the licence check. */
class UsrGrpCommandListenerTest {

    static EasTestServer server;
    static CommandRequestor c;

    /**
     * Runs once before all tests: the login yields the requestor every helper sends through, and
     * the admin session is planted right after it.
     */
    @BeforeAll
    static void start() throws Exception {
        server = EasTestServer.get();
        c = server.loginAdmin();
        server.plantOlapSession(EasTestServer.ADMIN_USER);
    }

    /**
     * kv is read as alternating key/value pairs, so p("username", "a") adds username=a next to the
     * fixed servername. A later pair with the same key overwrites an earlier one, and an odd count
     * reads past the array's end.
     */
    static Properties p(String... kv) {
        Properties p = new Properties();
        p.setProperty("servername", EasTestServer.OLAP_SERVER);
        for (int i = 0; i < kv.length; i += 2)
            p.setProperty(kv[i], kv[i + 1]);
        return p;
    }

    /**
     * Only the first message of the reply is read; the tests treat 0 as success and any other
     * value as a refusal.
     */
    static int status(String command, Properties p) throws Exception {
        RalnetiaMessageList l = new RalnetiaMessageList();
        l.importXml(c.sendCommandGetString(command, p));
        return ((RalnetiaMessage) l.getList().get(0)).getStatus();
    }

    @Test
    void userIsCreatedListedDisabledRenamedAndDropped() throws Exception {
        String u = "dropuser" + System.nanoTime() % 100000;
        // The user is created disabled, so it must show up in both the full list and the disabled
        // list.
        assertEquals(0, status("RalnetiaCreateUser", p("username", u, "password", "pw1", "userDisabled", "true")));
        assertTrue(c.sendCommandGetString("RalnetiaGetUserList", p()).contains(u));
        assertTrue(c.sendCommandGetString("RalnetiaGetDisabledUserList", p()).contains(u));
        // Creating the same name again must be refused with a non-zero status.
        assertTrue(status("RalnetiaCreateUser", p("username", u, "password", "pw1")) != 0);

        // Checks after the rename use u + "b", because contains(u) would also match the new name.
        assertEquals(0, status("RalnetiaRenameUser", p("username", u, "newusername", u + "b")));
        String list = c.sendCommandGetString("RalnetiaGetUserList", p());
        assertTrue(list.contains(u + "b"));
        assertEquals(0, status("RalnetiaDeleteUser", p("username", u + "b")));
        assertFalse(c.sendCommandGetString("RalnetiaGetUserList", p()).contains(u + "b"));
    }

    @Test
    void userIsCopiedOnItsOwnServer() throws Exception {
        String u = "copyuser" + System.nanoTime() % 100000;
        assertEquals(0, status("RalnetiaCreateUser", p("username", u, "password", "pw1")));
        try {
            // The destination server is the source server, and External=false with a password asks
            // for an internal copy.
            assertEquals(0, status("RalnetiaCopyUser", p("destservername", EasTestServer.OLAP_SERVER, "username", u,
                                                         "newusername", u + "c", "External", "false", "password", "pw1")));
            String list = c.sendCommandGetString("RalnetiaGetUserList", p());
            assertTrue(list.contains(u + "c"), list);
        } finally {
            // The copy is dropped before its source and statuses are ignored, so cleanup still
            // runs when the copy was never made.
            status("RalnetiaDeleteUser", p("username", u + "c"));
            status("RalnetiaDeleteUser", p("username", u));
        }
    }

    @Test
    void groupIsCreatedListedWithItsUsersAndDropped() throws Exception {
        String g = "testgrp" + System.nanoTime() % 100000;
        String u = g + "u";
        assertEquals(0, status("RalnetiaCreateGroup", p("groupname", g)));
        assertEquals(0, status("RalnetiaCreateUser", p("username", u, "password", "pw")));
        try {
            assertTrue(c.sendCommandGetString("RalnetiaGetGroupList", p()).contains(g));
            // the group's properties list every user with its membership
            String group = c.sendCommandGetString("RalnetiaGetGroup", p("groupname", g));
            assertTrue(group.contains(u), group);
        } finally {
            // The user is deleted before the group; both statuses are ignored so a failed
            // assertion still leaves nothing behind.
            status("RalnetiaDeleteUser", p("username", u));
            status("RalnetiaDeleteGroup", p("groupname", g));
        }
        // This check runs after the finally block, so it is only reached when the earlier
        // assertions passed.
        assertFalse(c.sendCommandGetString("RalnetiaGetGroupList", p()).contains(g));
    }

    @Test
    void copiedPropertiesMakeAUserExternalOrInternalLikeItsSource() {
        DefaultUser external = new DefaultUser("extuser", "");
        UserProperties ext = external.getProperties();
        ext.setInternal(false);
        ext.setProtocol("LDAP");
        ext.setParameter("ldap://localhost:389");

        DefaultUser copy = new DefaultUser("copyuser", "pw");
        // setProperties copies the source user's properties: internal becomes false and the LDAP
        // protocol and parameter come along.
        copy.setProperties(external);
        assertFalse(copy.getProperties().isInternal());
        assertEquals("LDAP", copy.getProperties().getProtocol());
        assertEquals("ldap://localhost:389", copy.getProperties().getParameter());

        // Copying from a freshly built user turns the copy back to internal with an empty
        // protocol, so setProperties replaces the earlier external settings rather than merging
        // with them.
        copy.setProperties(new DefaultUser("native", "pw"));
        assertTrue(copy.getProperties().isInternal());
        assertEquals("", copy.getProperties().getProtocol());
    }
}
