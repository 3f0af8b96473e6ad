/*
 * Runs ExportDB in a child JVM against a repository that the test builds itself, then parses the
 * export.xml it writes. Users and server logins are read back through the EASUser and
 * EASUserServers node constructors. One test fills a 6.5.1-schema repository in the default
 * database home; another builds the older table layout in a temporary run home that holds a copy
 * of the shipped server folder. In both, the admin account is left out of the export. A third test
 * checks that a full name holding an ampersand survives the export's XML form.
 */
package com.ralnetia.eas.server.dbms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnetia.eas.server.EASUser;
import com.ralnetia.eas.server.EASUserServers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

/**
 * ExportDB, run as its own program, writes the users and server logins of the embedded
 * (6.5.1) or the older (6.2) repository to export.xml, in the form that the import reads back.
 */
class ExportDBTest {

    /**
     * Removes the database files and the export file, so each run starts without an earlier
     * repository or export. A file that is missing is ignored, because File.delete just returns
     * false.
     */
    private static void deleteDatabase() {
        new File(dbmsUtils.DB_HOME, "eas.mv.db").delete();
        new File(dbmsUtils.DB_HOME, "eas.trace.db").delete();
        new File(dbmsUtils.JDBC_EXPORT_FILE).delete();
    }

    /**
     * Launches the java of the running JVM with EAS_HOME and the test class path, merging stderr
     * into stdout. All output is read before waiting, and the read ends when the child closes its
     * output. A child still running after 120 seconds fails the test, with its output as the
     * message.
     */
    private static String runExportDB(String easHome) throws Exception {
        Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-DEAS_HOME=" + easHome, "-cp", ChildJvm.classPath(),
                ExportDB.class.getName()).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(p.waitFor(120, TimeUnit.SECONDS), out);
        return out;
    }

    @Test
    void exportsTheEmbeddedRepository() throws Exception {
        // Starts from an empty database, so the CREATE TABLE statements do not meet tables left
        // from a previous run.
        deleteDatabase();
        Class.forName(dbmsUtils.JDBC_DRIVER);
        try (Connection c = DriverManager.getConnection(dbmsUtils.JDBC_URL_NEW_DB, "eas", "<EMBEDDED_DB_PASSWORD>");
             Statement s = c.createStatement()) {
            s.executeUpdate("CREATE TABLE versions (product varchar(128), version varchar(32))");
            s.executeUpdate("CREATE TABLE users (userId integer, username varchar(32), password varchar(32),"
                + " supervisor varchar(8), fullName varchar(128), email varchar(128), roles varchar(32), external varchar(8))");
            s.executeUpdate("CREATE TABLE user_ralnetia_servers (userId integer, serverName varchar(128),"
                + " serverLogin varchar(32), serverPassword varchar(128), externalLogin varchar(8), sessionType varchar(100))");
            // The versions row marks the repository as 6.5.1.
            s.executeUpdate("INSERT INTO versions VALUES ('eas_server', '6.5.1')");
            s.executeUpdate("INSERT INTO users VALUES (1, 'admin', 'password', 'true', 'EAS Administrator', null, 'roles', 'false')");
            s.executeUpdate("INSERT INTO users VALUES (7, 'bob', 'bobpw', 'false', 'Bob', 'bob@example.com', 'roles', 'true')");
            s.executeUpdate("INSERT INTO user_ralnetia_servers VALUES (7, 'olap1', 'boblogin', 'olappw', 'true', 'olap')");
            // The admin's own server login is stored as well, so the single EASUserServer expected
            // below has to be bob's.
            s.executeUpdate("INSERT INTO user_ralnetia_servers VALUES (1, 'olap1', 'admin', 'password', 'false', 'olap')");
        }

        String out = runExportDB(System.getProperty("EAS_HOME"));

        File export = new File(dbmsUtils.JDBC_EXPORT_FILE);
        assertTrue(export.isFile(), out);
        Document doc = DocumentBuilderFactory.newDefaultInstance().newDocumentBuilder().parse(export);
        // the admin account stays out of the export
        assertEquals(1, doc.getElementsByTagName("EASUser").getLength());
        EASUser bob = new EASUser(doc.getElementsByTagName("EASUser").item(0));
        assertEquals("bob", bob.getName());
        assertEquals("bobpw", bob.getPassword());
        // Besides the name and password, the id 7 and the external flag true come through from
        // bob's users row.
        assertEquals(Integer.valueOf(7), bob.getId());
        assertTrue(bob.isExternal());
        assertEquals(1, doc.getElementsByTagName("EASUserServer").getLength());
        EASUserServers login = new EASUserServers(doc.getElementsByTagName("EASUserServer").item(0));
        assertEquals("olap1", login.getServerName());
        assertEquals("boblogin", login.getServerLogin());
        assertEquals("olappw", login.getPassword());
        assertEquals("olap", login.getSessionType());
        assertTrue(login.isExternal());
        // The run's output must hold no exception text, even though the export file was written.
        assertFalse(out.contains("Exception"), out);
        // Deleted again so the files do not stay behind for other tests.
        deleteDatabase();
    }

    @Test
    void aUserWhoseFullNameHoldsAnAmpersandIsReadBackFromTheExportForm() throws Exception {
        // The full name holds an ampersand, which toXMLString must escape so that the parser
        // accepts the document and gives the name back unchanged.
        EASUser ann = new EASUser(Integer.valueOf(8), "ann", "annpw", false, "Sales & Marketing", "ann@example.com", "roles", false);
        Document doc = DocumentBuilderFactory.newDefaultInstance().newDocumentBuilder().parse(
            new ByteArrayInputStream(("<EASUsers>" + ann.toXMLString() + "</EASUsers>").getBytes(StandardCharsets.UTF_8)));
        EASUser read = new EASUser(doc.getElementsByTagName("EASUser").item(0));
        assertEquals("ann", read.getName());
        assertEquals("Sales & Marketing", read.getFullName());
        assertEquals("ann@example.com", read.getEmail());
    }

    @Test
    void exportsThe62RepositoryIntoTheShippedRunHome() throws Exception {
        // a copy of the shipped run home's server folder, and a 6.2 repository in eas/dbms
        Path home = Files.createTempDirectory("eas62");
        // basedir, when set, locates the project; otherwise the working directory is used.
        Path shipped = Path.of(System.getProperty("basedir", "."), "eas-home", "eas", "server");
        Files.createDirectories(home.resolve("eas"));
        Class.forName(dbmsUtils.JDBC_DRIVER);
        try (Stream<Path> files = Files.walk(shipped)) {
            // Files.walk lists each directory before its contents, starting with the shipped
            // folder itself, whose empty relative path resolves to the target server folder. So
            // Files.copy creates every directory before it copies files into it.
            for (Path f : (Iterable<Path>) files::iterator)
                Files.copy(f, home.resolve("eas").resolve("server").resolve(shipped.relativize(f).toString()));
        }
        // The new option with database.home opens a fresh database under eas/dbms of the temporary
        // home, rather than in the default database home.
        try (Connection c = DriverManager.getConnection(dbmsUtils.JDBC_URL + ",new,database.home=" + home.resolve("eas").resolve("dbms"),
                 "eas", "<EMBEDDED_DB_PASSWORD>"); Statement s = c.createStatement()) {
            // The older layout keys server logins by user name rather than by a numeric id.
            s.executeUpdate("CREATE TABLE Authentication (id varchar(8), UserName varchar(32), Password varchar(32), Supervisor varchar(8))");
            s.executeUpdate("CREATE TABLE User_Server (UserName varchar(32), MachineName varchar(128), MachineUserName varchar(32),"
                + " Password varchar(128), SessionType varchar(100))");
            s.executeUpdate("INSERT INTO Authentication VALUES ('', 'admin', 'password', 'true')");
            s.executeUpdate("INSERT INTO Authentication VALUES ('', 'bob', 'bobpw', 'false')");
            s.executeUpdate("INSERT INTO User_Server VALUES ('bob', 'olap1', 'boblogin', 'olappw', 'olap')");
        }

        String out = runExportDB(home.toString());
        // With the temporary home as EAS_HOME, the export lands in its eas/server/dbms folder.
        File export = home.resolve("eas").resolve("server").resolve("dbms").resolve("export.xml").toFile();
        assertTrue(export.isFile(), out);
        Document doc = DocumentBuilderFactory.newDefaultInstance().newDocumentBuilder().parse(export);
        // Again only bob is exported; admin stays out.
        assertEquals(1, doc.getElementsByTagName("EASUser").getLength());
        assertEquals("bob", new EASUser(doc.getElementsByTagName("EASUser").item(0)).getName());
        EASUserServers login = new EASUserServers(doc.getElementsByTagName("EASUserServer").item(0));
        assertEquals("olap1", login.getServerName());
        assertEquals("boblogin", login.getServerLogin());
        assertEquals("olap", login.getSessionType());
    }
}
