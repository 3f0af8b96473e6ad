/*
 * These tests run the server's OLAP command handlers end to end. Each test sends a named command
 * with key/value arguments through the admin's CommandRequestor and checks the reply text.
 * Fixtures are built and torn down by statements run directly on the planted OLAP session. The
 * three static fields are filled once in up() and shared by every test. Most tests make their own
 * application under a distinct name and drop it in a finally block. The helpers layer on one
 * another: args builds the properties, send returns the raw reply, and status parses the status of
 * its first message.
 */
package com.ralnetia.eas.ralnetia.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnetia.eas.net.BinaryMessage;
import com.ralnetia.eas.net.CommandRequestor;
import com.ralnetia.eas.net.xml.RalnetiaFilterList;
import com.ralnetia.eas.net.xml.RalnetiaLroList;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.ralnetia.api.core.DatabaseStatus;
import com.ralnetia.eas.ralnetia.defs.FilterProperties;
import com.ralnetia.eas.ralnetia.defs.LroInfo;
import com.ralnetia.eas.testsupport.EasTestServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The server's OLAP jobs through its own handlers (the servlet, logged in, with an OLAP session
 * planted behind the licence check), against the OLAP server's stand-in.
 */
class OlapHandlersTest {

    /**
     * Set once in up() and only read afterwards, so the tests share one server, one admin login
     * and one OLAP session.
     */
    private static EasTestServer srv;
    private static CommandRequestor client;
    private static EssSession olap;

    @BeforeAll
    static void up() throws Exception {
        srv = EasTestServer.get();
        client = srv.loginAdmin();
        // The handlers look up this session for the admin user, so it must be planted before any
        // command is sent.
        olap = srv.plantOlapSession(EasTestServer.ADMIN_USER);
    }

    /**
     * Arguments come as key/value pairs. For example, args("appname", "A") gives
     * {servername=OLAP_SERVER, appname=A}. An odd count throws ArrayIndexOutOfBoundsException on
     * the last key. A "servername" pair in kv overrides the default because it is set later.
     */
    private static Properties args(String... kv) {
        Properties p = new Properties();
        p.setProperty("servername", EasTestServer.OLAP_SERVER);
        for (int i = 0; i < kv.length; i += 2) {
            p.setProperty(kv[i], kv[i + 1]);
        }
        return p;
    }

    private static String send(String command, String... kv) throws Exception {
        return client.sendCommandGetString(command, args(kv));
    }

    /**
     * Parses the reply as a message list and returns the status of its first message; an empty
     * list throws IndexOutOfBoundsException.
     */
    private static int status(String command, String... kv) throws Exception {
        RalnetiaMessageList l = new RalnetiaMessageList();
        l.importXml(send(command, kv));
        return ((RalnetiaMessage) l.getList().get(0)).getStatus();
    }

    /**
     * Fixture setup fails fast: if the session reports failure, the test stops with the statement
     * itself as the failure text.
     */
    private static void maxl(String statement) {
        assertTrue(olap.execute(statement), statement);
    }

    @Test
    void maxlConsoleShowsRowsAndTheServersError() throws Exception {
        // This relies on the OLAP server already holding an application named Sample.
        String rows = send("MaxLResult", "MaxlCommand", "display application all");
        assertTrue(rows.contains("Sample"), rows);
        String error = send("MaxLResult", "MaxlCommand", "display nonsense");
        // Both spellings are accepted, with the space either as '+' or plain, so the check holds
        // whichever form the reply carries the error text in.
        assertTrue(error.contains("Syntax+error") || error.contains("Syntax error"), error);
    }

    @Test
    void filtersAreCreatedRenamedAndDeleted() throws Exception {
        // "create or replace" lets an application left by an earlier failed run be replaced
        // instead of failing setup.
        maxl("create or replace application 'HFApp'");
        maxl("create database 'HFApp'.'Db'");
        try {
            FilterProperties f = new FilterProperties("f1");
            f.addRow("read", "\"Jan\"");
            List list = new ArrayList();
            list.add(f);
            // The filter definition goes to the server as the XML of a one-element filter list,
            // carried as an ordinary property string.
            String def = new RalnetiaFilterList().exportXml(list, null).toString();
            send("FilterCreate", "appname", "HFApp", "dbname", "Db", "filterDefinition", def);
            assertTrue(send("FilterGetList", "appname", "HFApp", "dbname", "Db").contains("f1"));

            send("FilterRename", "appname", "HFApp", "dbname", "Db", "oldName", "f1", "newName", "f2");
            RalnetiaFilterList back = new RalnetiaFilterList();
            // The rename is proved by fetching under the new name and finding the original row
            // specification intact.
            back.importXml(send("FilterGetFilter", "appname", "HFApp", "dbname", "Db", "filterName", "f2"));
            FilterProperties got = (FilterProperties) back.getFilterList().get(0);
            assertEquals("\"Jan\"", got.getRow(0).getSpecification());

            send("FilterDelete", "appname", "HFApp", "dbname", "Db", "filterName", "f2");
            assertFalse(send("FilterGetList", "appname", "HFApp", "dbname", "Db").contains("f2"));
        } finally {
            // The cleanup calls execute directly, not maxl, so a failing drop cannot replace the
            // assertion error that got here.
            olap.execute("drop application 'HFApp' cascade force");
        }
    }

    @Test
    void linkedObjectsAreUpdatedListedAndDeleted() throws Exception {
        maxl("create or replace application 'HLApp'");
        maxl("create database 'HLApp'.'Db'");
        try {
            // All handle fields are zero for the update. A mutable ArrayList is needed because
            // List.of is immutable, and toArray turns the pairs back into varargs.
            String[] noHandle = {"appname", "HLApp", "dbname", "Db", "internalHandle", "0", "cellOffset", "0",
                                 "blockOffset", "0", "segment", "0"};
            List<String> kv = new ArrayList<>(List.of(noHandle));
            kv.addAll(List.of("type", "0", "objectname", "a cell note", "Description", "d"));
            send("LroUpdate", kv.toArray(new String[0]));

            RalnetiaLroList lros = new RalnetiaLroList();
            lros.importXml(send("LroGetList", "appname", "HLApp", "dbname", "Db"));
            // Exactly one object is expected, since exactly one update was sent to a freshly
            // created database.
            assertEquals(1, lros.getLroInfoList().size());
            LroInfo lro = (LroInfo) lros.getLroInfoList().get(0);
            assertEquals("a cell note", lro.getLroObject());

            // The delete must name the internal handle the server assigned, read back from the
            // listing, not the zero sent on update.
            send("LroDeleteObject", "appname", "HLApp", "dbname", "Db",
                 "internalHandle", String.valueOf(lro.getLroHandle().getInternalObjectHandle()),
                 "cellOffset", "0", "blockOffset", "0", "segment", "0");
            lros = new RalnetiaLroList();
            lros.importXml(send("LroGetList", "appname", "HLApp", "dbname", "Db"));
            // An empty listing is accepted whether it imports as a null list or an empty one.
            assertTrue(lros.getLroInfoList() == null || lros.getLroInfoList().isEmpty());
        } finally {
            olap.execute("drop application 'HLApp' cascade force");
        }
    }

    @Test
    void aCellNoteIsFetchedWithItsStatus() throws Exception {
        maxl("create or replace application 'HNApp'");
        maxl("create database 'HNApp'.'Db'");
        try {
            send("LroUpdate", "appname", "HNApp", "dbname", "Db", "internalHandle", "0", "cellOffset", "0",
                 "blockOffset", "0", "segment", "0", "type", "0", "objectname", "a cell note", "Description", "d");
            RalnetiaLroList lros = new RalnetiaLroList();
            lros.importXml(send("LroGetList", "appname", "HNApp", "dbname", "Db"));
            LroInfo lro = (LroInfo) lros.getLroInfoList().get(0);
            BinaryMessage reply = new BinaryMessage();
            // LroGetObject answers a binary message rather than a string. The reply is unpacked
            // and its embedded XML messages are parsed for the status.
            reply.unpackMessage(client.sendCommand("LroGetObject", args("appname", "HNApp", "dbname", "Db",
                "internalHandle", String.valueOf(lro.getLroHandle().getInternalObjectHandle()),
                "cellOffset", "0", "blockOffset", "0", "segment", "0")));
            RalnetiaMessageList messages = new RalnetiaMessageList();
            messages.importXml(reply.getXmlMessages());
            assertEquals(0, ((RalnetiaMessage) messages.getList().get(0)).getStatus());
        } finally {
            olap.execute("drop application 'HNApp' cascade force");
        }
    }

    @Test
    void applicationsAreCreatedRenamedStartedAndDeleted() throws Exception {
        send("AppCreate", "appname", "HApp1", "appStorageType", "0");
        assertTrue(send("AppGetList").contains("HApp1"));
        send("AppRename", "oldappname", "HApp1", "newappname", "HApp2");
        String list = send("AppGetList");
        assertTrue(list.contains("HApp2") && !list.contains("HApp1"), list);
        send("AppStart", "appname", "HApp2");
        // The application status is read straight from the session, bypassing the handlers. An
        // empty database name is passed, and the first entry must report the value 2.
        ArrayList st = DatabaseStatusPrimitives.getStatus(olap, "HApp2", "");
        assertEquals(2, ((DatabaseStatus) st.get(0)).getAppStatus());
        send("AppStop", "appname", "HApp2");
        send("AppDelete", "appname", "HApp2");
        assertFalse(send("AppGetList").contains("HApp2"));
    }

    @Test
    void databasesAreCreatedNotedRenamedAndDeleted() throws Exception {
        maxl("create or replace application 'HDApp'");
        try {
            send("DbCreate", "appname", "HDApp", "dbname", "Db1");
            assertTrue(send("DbGetList", "appname", "HDApp").contains("Db1"));
            send("DbSetNote", "appname", "HDApp", "dbname", "Db1", "dbnote", "a note");
            // The note may come back with its space as '+' or plain. Each alternative sends its
            // own DbGetNote request.
            assertTrue(send("DbGetNote", "appname", "HDApp", "dbname", "Db1").contains("a+note")
                       || send("DbGetNote", "appname", "HDApp", "dbname", "Db1").contains("a note"));
            // Renaming uses different keys (oldappname, olddbname, newdbname) from the
            // appname/dbname pair the other database commands take.
            send("DbRename", "oldappname", "HDApp", "olddbname", "Db1", "newdbname", "Db2");
            String list = send("DbGetList", "appname", "HDApp");
            assertTrue(list.contains("Db2") && !list.contains("Db1"), list);
            send("DbDelete", "appname", "HDApp", "dbname", "Db2");
            assertFalse(send("DbGetList", "appname", "HDApp").contains("Db2"));
        } finally {
            olap.execute("drop application 'HDApp' cascade force");
        }
    }

    @Test
    void serverPropertiesPlatformAndSessions() throws Exception {
        assertTrue(send("EssServerGetPlatform").contains("Linux"));
        String props = send("EssServerGetProperties", "serverPropertiesSubset", "0");
        assertFalse(props.isEmpty());
        assertTrue(send("LocksDisplayLockInfo").length() > 0);
        ArrayList sessions = new ArrayList();
        // getSessionInfo fills the supplied list and returns a boolean. Both must show success,
        // with at least one session present.
        assertTrue(SessionInfoPrimitives.getSessionInfo(olap, EasTestServer.OLAP_SERVER, "", "", sessions));
        assertFalse(sessions.isEmpty());
    }

    @Test
    void usersAreCreatedFoundAndDeleted() throws Exception {
        send("RalnetiaCreateUser", "username", "hjoe", "password", "pw12345", "supervisor", "false",
             "userDisabled", "false", "changePassword", "false", "External", "false",
             "createDelteApp", "false", "createDelteUserGroup", "false");
        assertTrue(send("RalnetiaGetUserList").contains("hjoe"));
        // The new password is proved by opening and closing a fresh connection with it.
        send("SecuritySetPassword", "username", "hjoe", "password", "newpw99", "destservername0", EasTestServer.OLAP_SERVER);
        com.ralnetia.maxl.MaxlManager.getConnection("hjoe", "newpw99", EasTestServer.OLAP_SERVER).close();
        send("RalnetiaDeleteUser", "username", "hjoe");
        assertFalse(send("RalnetiaGetUserList").contains("hjoe"));
    }

    @Test
    void aUserChangesItsPasswordOnlyWithTheRightOldOne() throws Exception {
        send("RalnetiaCreateUser", "username", "hpjoe", "password", "pw12345", "supervisor", "false",
             "userDisabled", "false", "changePassword", "false", "External", "false",
             "createDelteApp", "false", "createDelteUserGroup", "false");
        try {
            // The wrong attempt must come first, while the password is still pw12345. It must
            // leave the password unchanged for the correct attempt that follows.
            assertTrue(status("EssServerLoginSetPassword", "username", "hpjoe", "password", "wrong1",
                              "newpassword", "newpw99") != 0);
            assertEquals(0, status("EssServerLoginSetPassword", "username", "hpjoe", "password", "pw12345",
                                   "newpassword", "newpw99"));
            com.ralnetia.maxl.MaxlManager.getConnection("hpjoe", "newpw99", EasTestServer.OLAP_SERVER).close();
        } finally {
            // The user is deleted even when an assertion fails, so a rerun can create hpjoe again.
            send("RalnetiaDeleteUser", "username", "hpjoe");
        }
    }

    @Test
    void calcScriptsAreUpdatedVerifiedAndExecuted() throws Exception {
        maxl("create or replace application 'HCApp'");
        maxl("create database 'HCApp'.'Db'");
        try {
            // The script is created with MaxL and then overwritten by the handler. Finding "Year"
            // in the unlocked get proves the update's text replaced "CALL ALL;".
            maxl("create calculation 'HCApp'.'Db'.'c1' 'CALC ALL;'");
            send("CalcScriptUpdate", "appname", "HCApp", "dbname", "Db", "objectname", "c1",
                 "calccontents", "CALC DIM(Year);");
            assertTrue(send("CalcScriptGet", "appname", "HCApp", "dbname", "Db", "objectname", "c1", "lock", "false")
                .contains("Year"));
            String bad = send("CalcScriptVerify", "appname", "HCApp", "dbname", "Db", "ScriptString", "FIX(a) CALC ALL;");
            String good = send("CalcScriptVerify", "appname", "HCApp", "dbname", "Db", "ScriptString", "CALC ALL;");
            // The two verify replies are compared with each other rather than parsed; the invalid
            // script only has to produce a different answer.
            assertFalse(bad.equals(good), bad);
            send("CalcScriptExecute", "appname", "HCApp", "dbname", "Db", "objectname", "c1");
            assertTrue(send("CalcScriptGetList", "appname", "HCApp", "dbname", "Db").contains("c1"));
        } finally {
            olap.execute("drop application 'HCApp' cascade force");
        }
    }

    @Test
    void calcScriptTextWithAnApostropheIsExecuted() throws Exception {
        maxl("create or replace application 'HQApp'");
        maxl("create database 'HQApp'.'Db'");
        try {
            RalnetiaMessageList reply = new RalnetiaMessageList();
            // The apostrophe sits inside a script comment, and the run must still report status 0,
            // with the server's message as the failure text.
            reply.importXml(send("CalcScriptExecuteString", "appname", "HQApp", "dbname", "Db",
                                 "calccontents", "/* the year's total */ CALC ALL;"));
            RalnetiaMessage m = (RalnetiaMessage) reply.getList().get(0);
            assertEquals(0, m.getStatus(), m.getMessage());
        } finally {
            olap.execute("drop application 'HQApp' cascade force");
        }
    }

    @Test
    void serverLogIsFetchedWithTheApplicationsEntries() throws Exception {
        maxl("create or replace application 'HGApp'");
        try {
            // A null application asks for the whole server log, which must mention the newly
            // created application.
            String all = new RalnetiaLogPrimitives().getLog(olap, null, 0);
            assertTrue(all.contains("HGApp"), all);
            String app = new RalnetiaLogPrimitives().getLog(olap, "HGApp", 0);
            // The application's own log must mention it but hold no "Logging in user" lines.
            assertTrue(app.contains("HGApp") && !app.contains("Logging in user"), app);
            // Only the application's log file is deleted (logFileDelete true, logDbDelete false).
            // Afterwards the server log must no longer contain HGApp.
            send("RalnetiaLogDelete", "appname", "HGApp", "logFileDelete", "true", "logDbDelete", "false");
            assertFalse(new RalnetiaLogPrimitives().getLog(olap, null, 0).contains("HGApp"));
        } finally {
            olap.execute("drop application 'HGApp' cascade force");
        }
    }
}
