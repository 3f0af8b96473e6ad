package com.ralnetia.eas.server.dbms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnetia.eas.server.EASUser;
import com.ralnetia.eas.server.EASUserServers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

/**
 * ExportDB, run as its own program, writes the users and server logins of the embedded
 * (6.5.1) repository to export.xml, in the form that the import reads back.
 */
class ExportDBTest {

    private static void deleteDatabase() {
        new File(dbmsUtils.DB_HOME, "eas.mv.db").delete();
        new File(dbmsUtils.DB_HOME, "eas.trace.db").delete();
        new File(dbmsUtils.JDBC_EXPORT_FILE).delete();
    }

    @Test
    void exportsTheEmbeddedRepository() throws Exception {
        deleteDatabase();
        Class.forName(dbmsUtils.JDBC_DRIVER);
        try (Connection c = DriverManager.getConnection(dbmsUtils.JDBC_URL_NEW_DB, "eas", "<EMBEDDED_DB_PASSWORD>");
             Statement s = c.createStatement()) {
            s.executeUpdate("CREATE TABLE versions (product varchar(128), version varchar(32))");
            s.executeUpdate("CREATE TABLE users (userId integer, username varchar(32), password varchar(32),"
                + " supervisor varchar(8), fullName varchar(128), email varchar(128), roles varchar(32), external varchar(8))");
            s.executeUpdate("CREATE TABLE user_ralnetia_servers (userId integer, serverName varchar(128),"
                + " serverLogin varchar(32), serverPassword varchar(128), externalLogin varchar(8), sessionType varchar(100))");
            s.executeUpdate("INSERT INTO versions VALUES ('eas_server', '6.5.1')");
            s.executeUpdate("INSERT INTO users VALUES (1, 'admin', 'password', 'true', 'EAS Administrator', null, 'roles', 'false')");
            s.executeUpdate("INSERT INTO users VALUES (7, 'bob', 'bobpw', 'false', 'Bob', 'bob@example.com', 'roles', 'true')");
            s.executeUpdate("INSERT INTO user_ralnetia_servers VALUES (7, 'olap1', 'boblogin', 'olappw', 'true', 'olap')");
            s.executeUpdate("INSERT INTO user_ralnetia_servers VALUES (1, 'olap1', 'admin', 'password', 'false', 'olap')");
        }

        Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-DEAS_HOME=" + System.getProperty("EAS_HOME"), "-cp", ChildJvm.classPath(),
                ExportDB.class.getName()).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(p.waitFor(120, TimeUnit.SECONDS), out);

        File export = new File(dbmsUtils.JDBC_EXPORT_FILE);
        assertTrue(export.isFile(), out);
        Document doc = DocumentBuilderFactory.newDefaultInstance().newDocumentBuilder().parse(export);
        // the admin account stays out of the export
        assertEquals(1, doc.getElementsByTagName("EASUser").getLength());
        EASUser bob = new EASUser(doc.getElementsByTagName("EASUser").item(0));
        assertEquals("bob", bob.getName());
        assertEquals("bobpw", bob.getPassword());
        assertEquals(Integer.valueOf(7), bob.getId());
        assertTrue(bob.isExternal());
        assertEquals(1, doc.getElementsByTagName("EASUserServer").getLength());
        EASUserServers login = new EASUserServers(doc.getElementsByTagName("EASUserServer").item(0));
        assertEquals("olap1", login.getServerName());
        assertEquals("boblogin", login.getServerLogin());
        assertEquals("olappw", login.getPassword());
        assertEquals("olap", login.getSessionType());
        assertTrue(login.isExternal());
        assertFalse(out.contains("Exception"), out);
        deleteDatabase();
    }
}
