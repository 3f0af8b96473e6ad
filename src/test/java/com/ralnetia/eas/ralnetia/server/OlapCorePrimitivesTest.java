/*
 * These tests call the server's primitive classes against a local OLAP server with two sessions
 * made in up: admin, and corejoe, a manager of CoreApp.Db. Each session is put together by hand
 * with a MaxL connection, because the connect primitive refuses, as the licence test shows. Each
 * test works inside the application CoreApp, which up creates and down drops along with the user.
 * The tests check locking, renaming, filters, variables, aliases, reports, sessions, database
 * status, permissions, copying to another server name, export and load, and context cleanup in
 * data load. Temporary files go in the JUnit TempDir, so nothing is left on disk.
 */
package com.ralnetia.eas.ralnetia.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnetia.eas.net.xml.SessionInfo;
import com.ralnetia.eas.net.xml.Variable;
import com.ralnetia.eas.ralnetia.api.core.ContextHandle;
import com.ralnetia.eas.ralnetia.api.core.DatabaseStatus;
import com.ralnetia.eas.ralnetia.api.core.LicenseInfo;
import com.ralnetia.eas.ralnetia.api.core.RalnetiaObject;
import com.ralnetia.eas.ralnetia.api.core.ServerGlobalState;
import com.ralnetia.eas.ralnetia.api.jni.EssCoreJni;
import com.ralnetia.eas.ralnetia.api.outline.OutlineHandle;
import com.ralnetia.eas.ralnetia.defs.DatabaseProperties;
import com.ralnetia.eas.ralnetia.defs.FilterProperties;
import com.ralnetia.eas.ralnetia.defs.LocationAlias;
import com.ralnetia.eas.ralnetia.defs.NamedObjectInfo;
import com.ralnetia.eas.ralnetia.defs.NamedObjectType;
import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.server.outline.EditorPrimitives;
import com.ralnetia.eas.server.manager.EssJniManager;
import com.ralnetia.eas.testsupport.OlapCubes;
import com.ralnetia.maxl.MaxLException;
import com.ralnetia.maxl.MaxlConnection;
import com.ralnetia.maxl.MaxlManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The server's primitives over EssCoreJni and MaxL on a session made behind the licence check
 * (the MaxL connection is made directly), against the OLAP server's stand-in.
 */
class OlapCorePrimitivesTest {

    /**
     * Both sessions are rebuilt before each test and closed after it, so no state carries from one
     * test to the next.
     */
    private EssSession admin;
    private EssSession joe;

    @TempDir
    File dir;

    /**
     * Fills in an EssSession's server, user and password and attaches a MaxL connection opened
     * directly. This skips EssSessionPrimitives.connect, which fails on this server with error -5.
     */
    private static EssSession session(String user, String password) throws Exception {
        MaxlConnection conn = MaxlManager.getConnection(user, password, "localhost");
        EssSession s = new EssSession();
        s.setServerName("localhost");
        s.setUserName(user);
        s.setPassword(password);
        s.setConnection(conn);
        return s;
    }

    @BeforeEach
    void up() throws Exception {
        admin = session("admin", "password");
        // "create or replace" lets setup succeed even if an earlier run left the application
        // behind.
        assertTrue(admin.execute("create or replace application 'CoreApp'"));
        assertTrue(admin.execute("create database 'CoreApp'.'Db'"));
        assertTrue(admin.execute("create or replace user 'corejoe' identified by 'pw'"));
        // The grant must come before joe logs in, so joe is a manager of CoreApp.Db but not a
        // supervisor, which the permission tests depend on.
        assertTrue(admin.execute("grant manager on database 'CoreApp'.'Db' to 'corejoe'"));
        joe = session("corejoe", "pw");
    }

    @AfterEach
    void down() {
        // Joe's connection is closed before his user is dropped. The results of the drop
        // statements are not asserted, so cleanup still closes admin's connection even if a drop
        // fails.
        joe.getConnection().close();
        admin.execute("drop application 'CoreApp' cascade force");
        admin.execute("drop user 'corejoe'");
        admin.getConnection().close();
    }

    @Test
    void serverRefusesTheServiceLicence() throws Exception {
        // The server reports no application-manager option, and its licence info lists no options
        // at all.
        assertFalse(EssJniManager.getEssCoreJni().hasAppManOption(admin.getContextHandle()));
        LicenseInfo info = new LicenseInfo();
        assertEquals(0, EssCoreJni.getLicenseInfo(admin.getContextHandle(), info));
        assertTrue(info.getOptions().isEmpty());

        EssSession s = new EssSession();
        s.setServerName("localhost");
        s.setUserName("admin");
        s.setPassword("password");
        // Connecting through the primitive makes the licence check, which raises MaxLException
        // with number -5.
        MaxLException e = assertThrows(MaxLException.class, () -> EssSessionPrimitives.connect(s));
        assertEquals(-5, e.getNum());
    }

    @Test
    void savingTheLoginSettingsKeepsTheOtherGlobalSettings() {
        ServerGlobalState before = new ServerGlobalState();
        assertEquals(0, EssCoreJni.getGlobalState(admin.getContextHandle(), before));
        // The security properties are read and written straight back, and a global state snapshot
        // taken before and after shows that the password length and login settings did not change.
        ServerPrimitives.setProperties(admin, ServerPrimitives.getPropertiesSecurity(admin));
        ServerGlobalState after = new ServerGlobalState();
        assertEquals(0, EssCoreJni.getGlobalState(admin.getContextHandle(), after));
        assertEquals(before.getPasswordMinLength(), after.getPasswordMinLength());
        assertEquals(before.getLoginsEnabled(), after.getLoginsEnabled());
    }

    @Test
    void lockedObjectIsKeptFromOtherUsers() throws Exception {
        int calc = NamedObjectType.OBJTYPE_CALCSCRIPT;
        assertTrue(admin.execute("create calculation 'CoreApp'.'Db'.'c1' 'CALC ALL;'"));
        assertEquals(List.of("c1"), NamedObjectPrimitives.getList(admin, calc, "CoreApp", "Db"));
        // Admin takes the lock, so joe's delete and unlock are refused, while admin's own unlock
        // succeeds.
        assertTrue(NamedObjectPrimitives.lock(admin, calc, "CoreApp", "Db", "c1"));
        NamedObjectInfo info = NamedObjectPrimitives.getInfo(joe, calc, "CoreApp", "Db", "c1");
        assertTrue(info.getLocked());
        assertEquals("admin", info.getUserName());

        assertFalse(NamedObjectPrimitives.delete(joe, calc, "CoreApp", "Db", "c1"));
        assertFalse(NamedObjectPrimitives.unlock(joe, calc, "CoreApp", "Db", "c1"));
        assertTrue(NamedObjectPrimitives.unlock(admin, calc, "CoreApp", "Db", "c1"));

        File f = new File(dir, "c1.csc");
        // Once the lock is gone, joe can copy the script's text to a file and delete it, and
        // getInfo then returns null for the missing object.
        assertTrue(NamedObjectPrimitives.get(joe, calc, "CoreApp", "Db", "c1", f.getPath(), false));
        assertEquals("CALC ALL;", Files.readString(f.toPath()));
        assertTrue(NamedObjectPrimitives.delete(joe, calc, "CoreApp", "Db", "c1"));
        assertNull(NamedObjectPrimitives.getInfo(joe, calc, "CoreApp", "Db", "c1"));
    }

    @Test
    void namedObjectIsRenamedAndCopiedFromTheFirstNameToTheSecond() {
        int calc = NamedObjectType.OBJTYPE_CALCSCRIPT;
        assertTrue(admin.execute("create calculation 'CoreApp'.'Db'.'c1' 'CALC ALL;'"));
        // Rename replaces c1 with c2, and copy adds c3 next to c2, so the list grows from [c2] to
        // [c2, c3].
        assertTrue(NamedObjectPrimitives.rename(admin, calc, "CoreApp", "Db", "c1", "c2"));
        assertEquals(List.of("c2"), NamedObjectPrimitives.getList(admin, calc, "CoreApp", "Db"));
        assertTrue(NamedObjectPrimitives.copy(admin, calc, "CoreApp", "Db", "c2", "CoreApp", "Db", "c3"));
        assertEquals(List.of("c2", "c3"), NamedObjectPrimitives.getList(admin, calc, "CoreApp", "Db"));
    }

    @Test
    void filterIsCreatedVerifiedAssignedAndRenamed() throws Exception {
        // A filter row is an access level and a member specification. The row reads back unchanged
        // after create.
        FilterProperties f = new FilterProperties("f1");
        f.addRow("read", "@IDESCENDANTS(\"Year\")");
        assertTrue(FilterPrimitives.create(admin, "CoreApp", "Db", f));
        assertEquals(List.of("f1"), FilterPrimitives.getList(admin, "CoreApp", "Db"));
        FilterProperties back = FilterPrimitives.getFilter(admin, "CoreApp", "Db", "f1");
        assertEquals(1, back.getNumRows());
        assertEquals("@IDESCENDANTS(\"Year\")", back.getRow(0).getSpecification());

        assertTrue(FilterPrimitives.verify(admin, "CoreApp", "Db", f));
        FilterProperties bad = new FilterProperties("f2");
        // This specification lacks the closing parenthesis, so verify returns false without
        // creating f2.
        bad.addRow("read", "@IDESCENDANTS(\"Year\"");
        assertFalse(FilterPrimitives.verify(admin, "CoreApp", "Db", bad));

        ArrayList names = new ArrayList(List.of("corejoe"));
        assertTrue(FilterPrimitives.assign(admin, "CoreApp", "Db", "f1", names));
        // The assignment moves with the rename: the new name f3 lists corejoe, and the old name f1
        // lists no one.
        assertTrue(FilterPrimitives.renameFilter(admin, "CoreApp", "Db", "f1", "f3"));
        assertEquals(List.of("corejoe"), FilterPrimitives.getAssignedList(admin, "CoreApp", "Db", "f3"));
        assertTrue(FilterPrimitives.getAssignedList(admin, "CoreApp", "Db", "f1").isEmpty());
    }

    @Test
    void variableValueMayHoldAQuote() {
        // The value "Joe's" is stored and listed back unchanged, so the quote does not break the
        // statement the primitive builds.
        assertTrue(SubstitutionVariablePrimitives.create(admin, "CoreApp", null, "CoreVar", "Joe's"));
        ArrayList vars = SubstitutionVariablePrimitives.getList(admin, "CoreApp", null, "");
        assertEquals(1, vars.size());
        assertEquals("Joe's", ((Variable) vars.get(0)).getVarValue());
    }

    @Test
    void migratedUserKeepsItsPassword() throws Exception {
        assertTrue(admin.execute("create user 'coremig' identified by 'secret'"));
        try {
            // the user exists, so creating it again on the target fails; replacing works
            assertFalse(SecurityPrimitives.migrateUser(admin, admin, "coremig", false));
            assertTrue(SecurityPrimitives.migrateUser(admin, admin, "coremig", true));
            // The password "secret" still logs in after migration, and a different password is
            // refused, so the password was carried over rather than reset.
            MaxlManager.getConnection("coremig", "secret", "localhost").close();
            assertThrows(MaxLException.class, () -> MaxlManager.getConnection("coremig", "other", "localhost"));
        } finally {
            admin.execute("drop user 'coremig'");
        }
    }

    @Test
    void locationAliasWhosePasswordHoldsAnApostropheIsCreated() {
        LocationAlias alias = new LocationAlias();
        alias.setAliasName("toDb");
        alias.setServerName("localhost");
        alias.setApplicationName("CoreApp");
        alias.setDatabaseName("Db");
        alias.setUserName("corejoe");
        // A password holding an apostrophe must survive quoting, and the listed alias shows the
        // name and user that were given.
        alias.setPassword("joe's");
        assertTrue(LocationAliasPrimitives.create(admin, "CoreApp", "Db", alias));
        LocationAlias listed = (LocationAlias) LocationAliasPrimitives.getList(admin, "localhost", "CoreApp", "Db").get(0);
        assertEquals("toDb", listed.getAliasName());
        assertEquals("corejoe", listed.getUserName());
        assertTrue(LocationAliasPrimitives.delete(admin, "CoreApp", "Db", "toDb"));
    }

    @Test
    void locationAliasToADatabaseWhoseNameHoldsAnApostropheIsCreated() {
        // The Java literal puts "Joe\'s" into the MaxL text, so the database created is named
        // Joe's.
        assertTrue(admin.execute("create database 'CoreApp'.'Joe\\'s'"));
        LocationAlias alias = new LocationAlias();
        alias.setAliasName("toJoes");
        alias.setServerName("localhost");
        alias.setApplicationName("CoreApp");
        alias.setDatabaseName("Joe's");
        alias.setUserName("corejoe");
        alias.setPassword("pw");
        // The alias is made in CoreApp.Db and points at the database Joe's, whose name is listed
        // back unchanged.
        assertTrue(LocationAliasPrimitives.create(admin, "CoreApp", "Db", alias));
        LocationAlias listed = (LocationAlias) LocationAliasPrimitives.getList(admin, "localhost", "CoreApp", "Db").get(0);
        assertEquals("Joe's", listed.getDatabaseName());
        assertTrue(LocationAliasPrimitives.delete(admin, "CoreApp", "Db", "toJoes"));
    }

    @Test
    void reportScriptIsVerifiedAndExecuted() {
        // verify returns 0 for a valid script and nonzero for an unknown command or a script
        // without the closing "!".
        assertEquals(0, ReportScriptPrimitives.verify(admin, "CoreApp", "Db", "<ROW (Year) Jan Feb !"));
        assertTrue(ReportScriptPrimitives.verify(admin, "CoreApp", "Db", "<BOGUS Jan !") != 0);
        assertTrue(ReportScriptPrimitives.verify(admin, "CoreApp", "Db", "<ROW (Year) Jan") != 0);
        // After execute, the report text is fetched from the admin context with getOutputString.
        assertEquals(0, ReportScriptPrimitives.execute(admin, "CoreApp", "Db", "<ROW (Year) Jan Feb !"));
        StringBuffer out = new StringBuffer();
        assertEquals(0, EssCoreJni.getOutputString(admin.getContextHandle(), out));
        assertTrue(out.toString().contains("Jan"), out.toString());
    }

    /**
     * Lists the sessions on "localhost" through the primitive, passing empty application and
     * database strings, and reports whether any of them belongs to the user.
     */
    private static boolean hasSessionOf(EssSession on, String user) {
        ArrayList info = new ArrayList();
        assertTrue(SessionInfoPrimitives.getSessionInfo(on, "localhost", "", "", info));
        for (Object o : info) {
            if (user.equals(((SessionInfo) o).getUserName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    void sessionsAreListedAndLoggedOff() {
        assertTrue(hasSessionOf(admin, "corejoe"));
        // A session is logged off by its API context number written as a string.
        assertTrue(SessionInfoPrimitives.logoffSession(admin, String.valueOf(joe.getAPICtx())));
        assertFalse(hasSessionOf(admin, "corejoe"));
        // only a supervisor may log sessions off
        assertFalse(SessionInfoPrimitives.logoffSession(joe, String.valueOf(admin.getAPICtx())));
    }

    @Test
    void aListedSessionIsLoggedOffByItsLoginId() {
        ArrayList info = new ArrayList();
        assertTrue(SessionInfoPrimitives.getSessionInfo(admin, "localhost", "", "", info));
        String id = null;
        for (Object o : info) {
            if ("corejoe".equals(((SessionInfo) o).getUserName())) {
                id = ((SessionInfo) o).getLoginId();
            }
        }
        // The login id shown in the session list is joe's API context number, so both ways of
        // naming the session log off the same one.
        assertEquals(String.valueOf(joe.getAPICtx()), id);
        assertTrue(SessionInfoPrimitives.logoffSession(admin, id));
        assertFalse(hasSessionOf(admin, "corejoe"));
    }

    @Test
    void databaseStatusFollowsStartAndStop() {
        ArrayList st = DatabaseStatusPrimitives.getStatus(admin, "CoreApp", "Db");
        // The database's status starts at 0, becomes 2 for both the application and the database
        // after the load statement, and returns to 0 once the application is unloaded.
        assertEquals(0, ((DatabaseStatus) st.get(0)).getDbStatus());
        assertTrue(admin.execute("alter application 'CoreApp' load database 'Db'"));
        st = DatabaseStatusPrimitives.getStatus(admin, "CoreApp", "Db");
        assertEquals(2, ((DatabaseStatus) st.get(0)).getAppStatus());
        assertEquals(2, ((DatabaseStatus) st.get(0)).getDbStatus());
        assertTrue(admin.execute("alter system unload application 'CoreApp'"));
        st = DatabaseStatusPrimitives.getStatus(admin, "CoreApp", "Db");
        assertEquals(0, ((DatabaseStatus) st.get(0)).getDbStatus());
    }

    @Test
    void executeIsSavedAsTheDatabasesMinimumPermission() {
        DatabaseProperties props = DatabasePrimitives.getProperties(admin, "CoreApp", "Db");
        // Access level 279 is saved with setProperties, which returns null when it succeeds, and
        // reads back unchanged.
        props.setAccessLevel((short) 279);
        assertNull(DatabasePrimitives.setProperties(admin, "CoreApp", "Db", false, props));
        assertEquals(279, DatabasePrimitives.getProperties(admin, "CoreApp", "Db").getAccessLevel());
    }

    @Test
    void usersChangeOnlyTheirOwnPasswordAndCreateNoApplications() throws Exception {
        // Joe changes his own password, and a login with "pw2" proves it. Changing admin's
        // password and creating an application are both refused.
        assertTrue(SecurityPrimitives.setPassword(joe, "corejoe", "pw2"));
        MaxlManager.getConnection("corejoe", "pw2", "localhost").close();
        assertFalse(SecurityPrimitives.setPassword(joe, "admin", "x"));
        assertFalse(ApplicationPrimitives.create(joe, "CoreJoeApp", false));
        assertFalse(ApplicationPrimitives.getList(admin).contains("CoreJoeApp"));
        // a manager of the database still sees its application
        assertEquals(List.of("CoreApp"), ApplicationPrimitives.getList(joe));
    }

    /**
     * Opens the outline of app.db, collects its dimension members into dims, closes the outline,
     * and returns the dimension names in the order the editor returned them. The second list
     * passed to getDimensions is not used.
     */
    private static List<String> dimensions(EssSession s, String app, String db) {
        OutlineHandle h = EditorPrimitives.open(s, app, db);
        assertTrue(h != null, "the outline of " + app + "." + db + " opens");
        List dims = new ArrayList();
        EditorPrimitives.getDimensions(s, h, dims, new ArrayList());
        EditorPrimitives.close(s, app, db, h);
        List<String> names = new ArrayList<>();
        for (Object d : dims) {
            names.add(((Member) d).getName());
        }
        return names;
    }

    @Test
    void applicationAndDatabaseAreCopiedToAnotherServerNameWithTheirOutlines() throws Exception {
        // Each "Dimension:member,member" string gives one dimension and its children, so Db gets
        // the dimensions Year and Market.
        OlapCubes.outline(admin, "CoreApp", "Db", "Year:Jan,Feb", "Market:East");
        // a database whose outline was never written goes with its (empty) outline too
        assertTrue(admin.execute("create database 'CoreApp'.'Bare'"));
        EssSession other = OlapCubes.session("127.0.0.1");
        try {
            // the migration wizard's whole-application copy
            assertTrue(new ApplicationLogic().copy(other, "CoreCopy", admin, "CoreApp"), "the application is copied");
            assertEquals(List.of("Year", "Market"), dimensions(other, "CoreCopy", "Db"));
            // The Bare database comes through the copy with an outline that has no dimensions.
            assertEquals(List.of(), dimensions(other, "CoreCopy", "Bare"));
            // a database copied on its own
            assertTrue(new DatabaseLogic().copy(other, "CoreCopy", "Db2", admin, "CoreApp", "Db", new DatabaseCopyFiles(),
                                                Boolean.FALSE, null, false), "the database is copied");
            assertEquals(List.of("Year", "Market"), dimensions(other, "CoreCopy", "Db2"));
        } finally {
            admin.execute("drop application 'CoreCopy' cascade force");
            other.getConnection().close();
        }
    }

    /**
     * Exports one kind of data from a CoreApp database to a TempDir file and returns its lines as
     * a sorted set, so comparisons ignore line order.
     */
    private TreeSet<String> export(String db, String what) throws Exception {
        File f = new File(dir, db + "-" + what + ".txt");
        assertTrue(DatabasePrimitives.export(admin, "CoreApp", db, f.getPath(), what, false), "export " + what);
        return new TreeSet<>(Files.readAllLines(f.toPath()));
    }

    @Test
    void databaseExportHoldsTheCellsThatALoadPutThere() throws Exception {
        OlapCubes.outline(admin, "CoreApp", "Db", "Year:Jan,Feb", "Market:East,West");
        // The load writes three cells. One of them sits on the upper-level member Year, which is
        // why level0 has two lines and none of them names Year.
        assertEquals(0, OlapCubes.load(admin, "CoreApp", "Db", "Jan East 10\nFeb West 20.5\nYear East 30\n"));
        TreeSet<String> all = export("Db", "all");
        assertEquals(3, all.size(), all.toString());
        assertEquals(all, export("Db", "input"));
        TreeSet<String> level0 = export("Db", "level0");
        assertEquals(2, level0.size(), level0.toString());
        assertTrue(all.containsAll(level0) && level0.stream().noneMatch(l -> l.contains("Year")), level0.toString());

        // the export loads into a database of the same outline, which then exports the same cells
        assertTrue(admin.execute("create database 'CoreApp'.'Back'"));
        OlapCubes.outline(admin, "CoreApp", "Back", "Year:Jan,Feb", "Market:East,West");
        // Loading the "all" export into Back, which has the same outline, and exporting it again
        // yields the same set of lines.
        assertEquals(0, OlapCubes.load(admin, "CoreApp", "Back", String.join("\n", all)));
        assertEquals(all, export("Back", "all"));
    }

    @Test
    void aLoadOrBuildWithoutASessionReleasesTheLocalContextItMade() throws Exception {
        RalnetiaObject rules = new RalnetiaObject();
        rules.setFileName("");
        RalnetiaObject data = new RalnetiaObject();
        // The rules object has an empty file name, and the data object points at a file in the
        // TempDir.
        data.setObjType(0x800);
        data.setFileName(new File(dir, "data.txt").getPath());
        String errors = new File(dir, "errors.txt").getPath();
        // A local context made first fixes a base handle value, so the contexts made by the two
        // calls below are the next two values after it.
        ContextHandle before = new ContextHandle();
        EssCoreJni.createLocalContext(EssCoreJni.getInstanceHandle(), before);
        // A null session makes each primitive create and use its own local context.
        DataLoadPrimitives.importData(null, "CoreApp", "Db", rules, data, "", "", true, errors);
        DataLoadPrimitives.buildDimension(null, "CoreApp", "Db", rules, data, "", "", errors);
        // each call made the next context after the one above; none of them is left open
        assertFalse(EssCoreJni.isValidContext(new ContextHandle(before.getValue() + 1)));
        assertFalse(EssCoreJni.isValidContext(new ContextHandle(before.getValue() + 2)));
        // Logging out releases the probe context made above.
        EssCoreJni.logout(before);
    }
}
