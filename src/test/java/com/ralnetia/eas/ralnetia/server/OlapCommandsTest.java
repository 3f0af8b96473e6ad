package com.ralnetia.eas.ralnetia.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnetia.eas.net.CommandRequestor;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.net.xml.RalnetiaServerList;
import com.ralnetia.eas.net.xml.ServerInfo;
import com.ralnetia.eas.testsupport.EasTestServer;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Every OLAP command of the configuration script reaches its listener (no NoSuchCommand,
 * no NoListener: both end in an empty reply), and behind the licence check, with an OLAP session
 * planted for the login, handlers answer from the OLAP stand-in.
 */
class OlapCommandsTest {

    static EasTestServer server;

    @BeforeAll
    static void start() throws Exception {
        server = EasTestServer.get();
    }

    /** The OLAP commands bound in the configuration script, as {command, listener}. */
    static List<String[]> olapBindings() throws Exception {
        Properties script = new Properties();
        // If the resource is missing, in is null and load throws.
        try (InputStream in = OlapCommandsTest.class.getResourceAsStream(
                "/com/ralnetia/eas/server/properties/AppManConfig.properties")) {
            script.load(in);
        }
        List<String[]> bindings = new ArrayList<>();
        for (Object v : script.values()) {
            String s = v.toString();
            // A binding value looks like "store:add;config?<listener
            // class>.bindings[];<command>=…". The listener is the text between the prefix and
            // ".bindings[];", and the command runs up to the first '='.
            int b = s.indexOf(".bindings[];");
            if (!s.startsWith("store:add;config?com.ralnetia.eas.ralnetia.server.") || b < 0)
                continue;
            String listener = s.substring("store:add;config?".length(), b);
            String command = s.substring(b + ".bindings[];".length(), s.indexOf('='));
            bindings.add(new String[] { command, listener });
        }
        // Sorting by command keeps the send order the same from run to run.
        Collections.sort(bindings, (x, y) -> x[0].compareTo(y[0]));
        return bindings;
    }

    @Test
    void everyOlapCommandReachesItsListener() throws Exception {
        CommandRequestor c = server.loginAdmin();
        Properties p = new Properties();
        // a server the login has no access to: each listener answers with its session error,
        // and no handler changes the OLAP server
        p.setProperty("servername", "nosuchserver");
        List<String> silent = new ArrayList<>();
        int reached = 0;
        for (String[] b : olapBindings()) {
            try {
                // A listener class that can't be loaded is skipped, so it doesn't count as silent.
                Class.forName(b[1]);
            } catch (ClassNotFoundException e) {
                continue; // a listener left out of the build
            }
            // EssServerDisconnect skips the listener's session check and answers nothing for a
            // server it has no session with: it is sent last, to the planted session
            if (b[0].equals("EssServerDisconnect"))
                continue;
            String reply = c.sendCommandGetString(b[0], p);
            if (reply.trim().length() == 0)
                silent.add(b[0]);
            else
                reached++;
        }
        // Planted only after the loop, so every other command met a server without a session.
        server.plantOlapSession(EasTestServer.ADMIN_USER);
        Properties d = new Properties();
        d.setProperty("servername", EasTestServer.OLAP_SERVER);
        if (c.sendCommandGetString("EssServerDisconnect", d).trim().length() == 0)
            silent.add("EssServerDisconnect");
        // A lower bound, so that a script parsed into few or no bindings fails instead of passing
        // trivially.
        assertTrue(reached > 50, "commands answered: " + reached);
        // Comparing with an empty list makes the failure message name the silent commands.
        assertEquals(new ArrayList<String>(), silent);
    }

    @Test
    void handlersAnswerFromTheOlapServerBehindTheLicenceCheck() throws Exception {
        CommandRequestor c = server.loginAdmin();
        server.plantOlapSession(EasTestServer.ADMIN_USER);
        Properties p = new Properties();
        p.setProperty("servername", EasTestServer.OLAP_SERVER);
        String apps = c.sendCommandGetString("AppGetList", p);
        assertTrue(apps.contains("name=\"Sample\""), apps);
        p.setProperty("appname", "Sample");
        String dbs = c.sendCommandGetString("DbGetList", p);
        assertTrue(dbs.contains("Basic"), dbs);

        // the server's properties come back to the console's parser, licence part included
        Properties sp = new Properties();
        sp.setProperty("servername", EasTestServer.OLAP_SERVER);
        RalnetiaServerList servers = new RalnetiaServerList();
        String props = c.sendCommandGetString("EssServerGetProperties", sp);
        servers.importXml(props);
        // A null list means the reply didn't parse; the reply is shown.
        assertTrue(servers.getServerInfoList() != null, props);
        ServerInfo info = (ServerInfo) servers.getServerInfoList().get(0);
        assertTrue(info.getProperties().getLicenseInfo().getVersion() != null);

        // the licence check stays in force: the normal connect is refused
        String user = "refuseduser" + System.nanoTime() % 100000;
        Properties a = new Properties();
        a.setProperty("username", user);
        a.setProperty("password", "pw");
        a.setProperty("supervisor", "false");
        c.sendCommandGetString("AdminCreateUser", a);
        try {
            Properties s = new Properties();
            s.setProperty("username", user);
            s.setProperty("servertype", EssSession.class.getName());
            s.setProperty("easservername", EasTestServer.OLAP_SERVER);
            s.setProperty("serverusername", EasTestServer.OLAP_USER);
            s.setProperty("serverpassword", EasTestServer.OLAP_PASSWORD);
            c.sendCommandGetString("AdminAddServerToUserList", s);
            // This user has no planted session, so AppGetList takes the normal connect and meets
            // the licence check.
            CommandRequestor u = server.login(user, "pw");
            Properties q = new Properties();
            q.setProperty("servername", EasTestServer.OLAP_SERVER);
            RalnetiaMessageList refused = new RalnetiaMessageList();
            refused.importXml(u.sendCommandGetString("AppGetList", q));
            RalnetiaMessage m = (RalnetiaMessage) refused.getList().get(0);
            assertTrue(m.getMessage().startsWith("No privileges"), m.getMessage());
        } finally {
            Properties d = new Properties();
            d.setProperty("username", user);
            c.sendCommandGetString("AdminDeleteUser", d);
        }
    }
}
