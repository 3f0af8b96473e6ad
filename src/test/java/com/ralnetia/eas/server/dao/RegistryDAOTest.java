/*
 * Exercises the repository DAOs, each obtained from RegistryDAOFactory.createFactory(). They are
 * tested on user records with their profiles and server logins, on work-status rows, on server-log
 * ids, and on how the connection pool fails. TestRepository.prepare runs once before the tests.
 * After each test, the fixed user names, work id and log machine are deleted so the next run
 * starts empty, with a user's profile and server rows removed before the user itself. The driver
 * test starts a child JVM with a home of its own, whose main prints how building the pool ended.
 */
package com.ralnetia.eas.server.dao;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnetia.eas.server.EASLogID;
import com.ralnetia.eas.server.EASUser;
import com.ralnetia.eas.server.EASUserProfile;
import com.ralnetia.eas.server.EASUserServers;
import com.ralnetia.eas.server.EASWorkStatus;
import com.ralnetia.eas.server.dao.jdbc.dbPool.DatabaseConnectionPool;
import com.ralnetia.eas.server.dbms.ChildJvm;
import com.ralnetia.eas.testsupport.TestRepository;
import com.ralnetia.eas.utils.PropertyManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The repository DAO on MariaDB, as the server reaches it: RegistryDAOFactory from
 * dao.properties, then the user and work-status DAOs.
 */
class RegistryDAOTest {
    /**
     * Fixed keys shared by the tests and cleanUp. cleanUp deletes only by these values, so
     * anything a test stores under other keys stays behind.
     */
    private static final String USER = "daouser";
    private static final String OTHER = "daouser2";
    private static final String WORK = "dao-work-1";
    private static final String LOG = "dao-log-machine";

    @BeforeAll
    static void repository() throws Exception {
        TestRepository.prepare();
    }

    @AfterEach
    void cleanUp() throws Exception {
        // A new factory is made for each cleanup, as the tests also do.
        RegistryDAOFactory f = RegistryDAOFactory.createFactory();
        for (String name : new String[] { USER, OTHER }) {
            EASUser u = f.createUserDAO().retrieveUser(name);
            // retrieveUser gives null when the user was never created, and the loop then has
            // nothing to delete for that name.
            if (u != null) {
                // The rows tied to the user are deleted by the user's id, and only then does
                // deleteUser remove the user by name.
                f.createUserDAO().deleteUserProfile(new EASUserProfile(u.getId(), null, null));
                f.createUserDAO().deleteUserServers(new EASUserServers(u.getId(), null, null, null, null, false));
                f.createUserDAO().deleteUser(name);
            }
        }
        // The work status and the log entry are deleted whether or not the test created them.
        f.createWorkStatusDAO().deleteWorkStatus(WORK);
        f.createServerLogDAO().deleteServer(LOG, "dao.log");
    }

    @Test
    void usersProfilesAndServerLoginsAreKeptAndReturned() throws Exception {
        UserDAO users = RegistryDAOFactory.createFactory().createUserDAO();
        // no full name and no e-mail: the null values are stored as NULL
        assertTrue(users.createUser(new EASUser(USER, "secret", false, null, null, "roles", true)));

        // Checks the stored values on the way back: the password, false for supervisor, true for
        // external, and the null e-mail. A lookup by the generated id returns the same name.
        EASUser u = users.retrieveUser(USER);
        assertEquals("secret", u.getPassword());
        assertFalse(u.isSupervisor());
        assertTrue(u.isExternal());
        assertNull(u.getEmail());
        assertEquals(USER, users.retrieveUser(u.getId()).getName());

        // The data holds 0 and (byte) 0xff, which is -1 as a Java byte, so a round trip that
        // changed the bytes at either end of the range fails assertArrayEquals.
        byte[] data = { 0, 1, 2, (byte) 0xff };
        users.addUserProfile(u, new EASUserProfile(u.getId(), "settings", data));
        // The lists come back raw, so their elements are cast to EASUserProfile and
        // EASUserServers.
        ArrayList profiles = users.retrieveUserProfiles(u);
        assertEquals(1, profiles.size());
        assertArrayEquals(data, ((EASUserProfile) profiles.get(0)).getData());

        users.addUserServers(u, new EASUserServers(u.getId(), "olap", "daoserver", "olapuser", "olappw", false));
        // With null as the second argument, the call returns the single entry just added.
        ArrayList servers = users.retrieveUserServers(u, null);
        assertEquals(1, servers.size());
        EASUserServers s = (EASUserServers) servers.get(0);
        assertEquals("daoserver", s.getServerName());
        assertEquals("olapuser", s.getServerLogin());

        // another user with the same server and login: changing or removing it for one user leaves the other's
        assertTrue(users.createUser(new EASUser(OTHER, "secret", false, null, null, "roles", false)));
        EASUser other = users.retrieveUser(OTHER);
        users.addUserServers(other, new EASUserServers(other.getId(), "olap", "daoserver", "olapuser", "olappw", false));
        // The first EASUserServers picks the entry to change by user id, server and login, and the
        // second carries the new login. Only u's entry changes, while other keeps olapuser.
        users.updateUserServers(new EASUserServers(u.getId(), "olap", "daoserver", "olapuser", null, false),
                new EASUserServers(u.getId(), null, null, "newlogin", null, false));
        assertEquals("newlogin", ((EASUserServers) users.retrieveUserServers(u, null).get(0)).getServerLogin());
        assertEquals("olapuser", ((EASUserServers) users.retrieveUserServers(other, null).get(0)).getServerLogin());
        // Deleting by u's id with server daoserver removes only u's entry, so other's entry for
        // the same server and login remains.
        users.deleteUserServers(new EASUserServers(u.getId(), "olap", "daoserver", null, null, false));
        assertEquals(0, users.retrieveUserServers(u, null).size());
        assertEquals(1, users.retrieveUserServers(other, null).size(), "the other user's list keeps the server");
        // an entry linked to no user changes the stored password of that login in every list
        users.updateUserServers(new EASUserServers(null, "daoserver", "olapuser", null, false),
                new EASUserServers(null, null, null, "olappw2", false));
        assertEquals("olappw2", ((EASUserServers) users.retrieveUserServers(other, null).get(0)).getPassword());
    }

    @Test
    void workStatusIsKeptUpdatedAndDeleted() throws Exception {
        WorkStatusDAO work = RegistryDAOFactory.createFactory().createWorkStatusDAO();
        // The status is created with a null end time and running, then updated to end time 2 and
        // done. Retrieval by user returns the one updated row, with the command unchanged.
        work.createWorkStatus(new EASWorkStatus(WORK, USER, "calc", "1", null, "running"));
        work.updateWorkStatus(new EASWorkStatus(WORK, USER, "calc", "1", "2", "done"));
        ArrayList list = work.retrieveWorkStatus(USER);
        assertEquals(1, list.size());
        EASWorkStatus w = (EASWorkStatus) list.get(0);
        assertEquals("done", w.getStatus());
        assertEquals("2", w.getEndTime());
        assertEquals("calc", w.getCommand());
        // Deleting by the work id leaves the user with no work status.
        work.deleteWorkStatus(WORK);
        assertEquals(0, work.retrieveWorkStatus(USER).size());
    }

    @Test
    void aStoredLogIdComesBackWithItsFileAndApplication() throws Exception {
        ServerLogDAO logs = RegistryDAOFactory.createFactory().createServerLogDAO();
        // The entry is looked up again by the machine value LOG alone. The file name and
        // application it returns must be the ones stored.
        logs.createLogID(new EASLogID(0, LOG, "daoapp", "dao.log", "", "", ""));
        EASLogID id = logs.retrieveLogID(LOG);
        assertEquals("dao.log", id.getFilename());
        assertEquals("daoapp", id.getAppName());
    }

    @Test
    void aPoolThatCannotConnectFailsAtOnceAndIsNotRegistered() throws Exception {
        // Copies the server's own dao.properties and changes only the password, so the pool fails
        // when it connects and not because a setting is missing.
        Properties bad = new Properties();
        bad.putAll(PropertyManager.getPropertySet("server", "dao.properties"));
        bad.setProperty("eas.password", "not-the-password");
        DatabaseConnectionPool registered = DatabaseConnectionPool.getDatabaseConnectionPool();
        // Construction must throw DataAccessException. The registered pool is compared by identity
        // before and after, so the failed pool never replaces it.
        assertThrows(DataAccessException.class, () -> new DatabaseConnectionPool(bad, 1, 1000L));
        assertTrue(registered == DatabaseConnectionPool.getDatabaseConnectionPool());
    }

    /** Run in a JVM of its own: a pool over the repository settings of its EAS_HOME; prints how it ended. */
    public static class PoolOfItsOwnHome {
        /**
         * Initialises EASDriver by name, then builds a pool from the settings found through
         * EAS_HOME. Any Throwable is caught, so the parent test reads one line with the class name
         * instead of a stack trace.
         */
        public static void main(String[] args) throws Exception {
            Class.forName("com.ralnetia.eas.server.EASDriver");
            try {
                new DatabaseConnectionPool(PropertyManager.getPropertySet("server", "dao.properties"), 1, 1000L);
                System.out.println("pool: made");
            } catch (Throwable e) {
                System.out.println("pool: " + e.getClass().getName());
            }
        }
    }

    @Test
    void aDriverThatDoesNotLoadFailsThePoolAsADataAccessError(@TempDir Path home) throws Exception {
        // Builds a home holding eas/server/dao.properties with the driver class no.such.Driver,
        // which cannot be loaded, and an empty jar archive.
        Path server = Files.createDirectories(home.resolve("eas").resolve("server"));
        Files.writeString(server.resolve("dao.properties"), "eas.database=mysql\neas.driver=no.such.Driver\n"
            + "eas.jarArchive=\neas.url=jdbc:nosuch:eas\neas.user=eas\neas.password=x\n");
        // The child runs the current JVM's java binary on ChildJvm's class path, with EAS_HOME set
        // as a system property. Its error stream is merged into standard output so that the
        // failure messages show everything it printed.
        Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-DEAS_HOME=" + home, "-cp", ChildJvm.classPath(), PoolOfItsOwnHome.class.getName())
                .redirectErrorStream(true).start();
        // The output is read to its end before waitFor, so the child never stalls on a full pipe
        // while the parent waits for it.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // waitFor gives false if the child is still running after 120 seconds, and the output
        // becomes the failure message.
        assertTrue(p.waitFor(120, TimeUnit.SECONDS), out);
        // The test passes only when the child caught DataAccessException, meaning the driver that
        // would not load surfaced as a data-access error.
        assertTrue(out.contains("pool: " + DataAccessException.class.getName()), out);
    }
}
