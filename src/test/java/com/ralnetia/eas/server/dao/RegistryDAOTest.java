package com.ralnetia.eas.server.dao;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnetia.eas.server.EASUser;
import com.ralnetia.eas.server.EASUserProfile;
import com.ralnetia.eas.server.EASUserServers;
import com.ralnetia.eas.server.EASWorkStatus;
import com.ralnetia.eas.server.dao.jdbc.dbPool.DatabaseConnectionPool;
import com.ralnetia.eas.testsupport.TestRepository;
import com.ralnetia.eas.utils.PropertyManager;

import java.util.ArrayList;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The repository DAO on MariaDB, as the server reaches it: RegistryDAOFactory from
 * dao.properties, then the user and work-status DAOs.
 */
class RegistryDAOTest {
    private static final String USER = "h3daouser";
    private static final String WORK = "h3-work-1";

    @BeforeAll
    static void repository() throws Exception {
        TestRepository.prepare();
    }

    @AfterEach
    void cleanUp() throws Exception {
        RegistryDAOFactory f = RegistryDAOFactory.createFactory();
        EASUser u = f.createUserDAO().retrieveUser(USER);
        if (u != null) {
            f.createUserDAO().deleteUserProfile(new EASUserProfile(u.getId(), null, null));
            f.createUserDAO().deleteUser(USER);
        }
        f.createWorkStatusDAO().deleteWorkStatus(WORK);
    }

    @Test
    void usersProfilesAndServerLoginsAreKeptAndReturned() throws Exception {
        UserDAO users = RegistryDAOFactory.createFactory().createUserDAO();
        // no full name and no e-mail: the null values are stored as NULL
        assertTrue(users.createUser(new EASUser(USER, "secret", false, null, null, "roles", true)));

        EASUser u = users.retrieveUser(USER);
        assertEquals("secret", u.getPassword());
        assertFalse(u.isSupervisor());
        assertTrue(u.isExternal());
        assertNull(u.getEmail());
        assertEquals(USER, users.retrieveUser(u.getId()).getName());

        byte[] data = { 0, 1, 2, (byte) 0xff };
        users.addUserProfile(u, new EASUserProfile(u.getId(), "settings", data));
        ArrayList profiles = users.retrieveUserProfiles(u);
        assertEquals(1, profiles.size());
        assertArrayEquals(data, ((EASUserProfile) profiles.get(0)).getData());

        users.addUserServers(u, new EASUserServers(u.getId(), "olap", "h3server", "olapuser", "olappw", false));
        ArrayList servers = users.retrieveUserServers(u, null);
        assertEquals(1, servers.size());
        EASUserServers s = (EASUserServers) servers.get(0);
        assertEquals("h3server", s.getServerName());
        assertEquals("olapuser", s.getServerLogin());
        users.deleteUserServers(new EASUserServers(u.getId(), "olap", "h3server", null, null, false));
        assertEquals(0, users.retrieveUserServers(u, null).size());
    }

    @Test
    void workStatusIsKeptUpdatedAndDeleted() throws Exception {
        WorkStatusDAO work = RegistryDAOFactory.createFactory().createWorkStatusDAO();
        work.createWorkStatus(new EASWorkStatus(WORK, USER, "calc", "1", null, "running"));
        work.updateWorkStatus(new EASWorkStatus(WORK, USER, "calc", "1", "2", "done"));
        ArrayList list = work.retrieveWorkStatus(USER);
        assertEquals(1, list.size());
        EASWorkStatus w = (EASWorkStatus) list.get(0);
        assertEquals("done", w.getStatus());
        assertEquals("2", w.getEndTime());
        assertEquals("calc", w.getCommand());
        work.deleteWorkStatus(WORK);
        assertEquals(0, work.retrieveWorkStatus(USER).size());
    }

    @Test
    void aPoolThatCannotConnectFailsAtOnceAndIsNotRegistered() throws Exception {
        Properties bad = new Properties();
        bad.putAll(PropertyManager.getPropertySet("server", "dao.properties"));
        bad.setProperty("eas.password", "not-the-password");
        DatabaseConnectionPool registered = DatabaseConnectionPool.getDatabaseConnectionPool();
        assertThrows(DataAccessException.class, () -> new DatabaseConnectionPool(bad, 1, 1000L));
        assertTrue(registered == DatabaseConnectionPool.getDatabaseConnectionPool());
    }
}
