package com.ralnetia.eas.server.dbms;

import com.ralnetia.eas.utils.Encryption;
import com.ralnetia.eas.utils.PropertyManager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * InitDB, run as its own program on the MariaDB of dao.properties: the first run creates and
 * seeds the repository in the database eas, a second run finds it and keeps its rows.
 */
class InitDBTest {

    private static String runInitDB() throws Exception {
        Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-DEAS_HOME=" + System.getProperty("EAS_HOME"), "-cp", ChildJvm.classPath(),
                InitDB.class.getName()).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(p.waitFor(120, TimeUnit.SECONDS));
        return out;
    }

    private static Connection root() throws Exception {
        return DriverManager.getConnection("jdbc:mariadb://localhost:3306/", "root", "");
    }

    private static int count(Statement s, String sql) throws Exception {
        try (ResultSet rs = s.executeQuery(sql)) {
            rs.next();
            return rs.getInt(1);
        }
    }

    @Test
    void createsTheRepositoryOnceAndKeepsIt() throws Exception {
        try {
            createAndKeep();
        } finally {
            // the other tests find the repository again, whatever happened here
            Properties dao = new Properties();
            dao.putAll(PropertyManager.getPropertySet("server", "dao.properties"));
            try {
                dao.setProperty("eas.password", new Encryption().decrypt(dao.getProperty("eas.password")));
            } catch (Exception plain) {
                // RegistryDAOFactory has already put the decrypted password into the shared set
            }
            new InitMySQL(dao).setUp();
        }
    }

    private void createAndKeep() throws Exception {
        try (Connection c = root(); Statement s = c.createStatement()) {
            s.executeUpdate("DROP DATABASE IF EXISTS eas");
        }

        String first = runInitDB();
        assertTrue(first.contains("eas repository successfully created"), first);
        try (Connection c = root(); Statement s = c.createStatement()) {
            assertEquals(1, count(s, "SELECT COUNT(*) FROM eas.users WHERE username='admin' AND supervisor='true'"));
            assertEquals(1, count(s, "SELECT COUNT(*) FROM eas.versions"));
            // the tables are made in eas, not in the mysql schema that the root login uses
            assertEquals(0, count(s, "SELECT COUNT(*) FROM information_schema.tables WHERE table_schema='mysql' AND table_name='users'"));
            s.executeUpdate("INSERT INTO eas.users (username, password) VALUES ('keptuser', 'x')");
        }

        String second = runInitDB();
        assertTrue(second.contains("eas database already exist"), second);
        assertFalse(second.contains("creating eas repository"), second);
        try (Connection c = root(); Statement s = c.createStatement()) {
            assertEquals(1, count(s, "SELECT COUNT(*) FROM eas.users WHERE username='keptuser'"));
            s.executeUpdate("DELETE FROM eas.users WHERE username='keptuser'");
        }
    }
}
