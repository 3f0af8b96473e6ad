/*
 * These tests open MaxL connections in two ways, through MaxlManager and through MaxlJni, run
 * statements on them, and read result sets by column name through the column helper. They check
 * four things: a session logged out by another connection logs in again on its next statement;
 * users can be created, listed and dropped, and a bad password fails; a connection still works
 * after its statement has been closed; and MaxlJni starts up again after an instance's finalize
 * runs. Every connection opened in a test is closed in a finally block, so later tests find no
 * leftover sessions.
 */
package com.ralnetia.eas.maxl;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinera.ralnetia.maxl.MaxlJni;
import com.ralnetia.maxl.MaxLException;
import com.ralnetia.maxl.MaxlConnection;
import com.ralnetia.maxl.MaxlJniStatement;
import com.ralnetia.maxl.MaxlManager;
import com.ralnetia.maxl.MaxlResultSet;
import com.ralnetia.maxl.MaxlStatement;
import com.ralnetia.maxl.Statement;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * MaxL sessions against the OLAP server's stand-in: a session logged off by another one logs in
 * again on its next statement, and the JNI MaxL library answers as the thin client does.
 */
class MaxlSessionTest {

    /**
     * Runs the statement on a fresh statement object and asserts that it succeeded, with the
     * statement text as the failure message. It then collects the named column of every row, in
     * row order, for example every "session" id from "display session all".
     */
    private static List<String> column(MaxlConnection c, String statement, String name) {
        MaxlStatement s = c.createStatement();
        assertTrue(s.execute(statement), statement);
        MaxlResultSet rs = s.getResultSet();
        List<String> values = new ArrayList<>();
        while (rs.next()) {
            values.add(rs.getString(name));
        }
        return values;
    }

    @Test
    void loggedOffSessionLogsInAgain() throws Exception {
        MaxlConnection admin = MaxlManager.getConnection("admin", "password", "localhost");
        MaxlConnection other = MaxlManager.getConnection("admin", "password", "localhost");
        try {
            // The native context is the session id that the logout statement takes.
            int id = other.getNativeContext();
            assertTrue(admin.execute("alter system logout session " + id));
            // The session column holds ids as text, so the int id is compared as
            // String.valueOf(id).
            assertFalse(column(admin, "display session all", "session").contains(String.valueOf(id)));
            // After being logged out, the next statement still succeeds, and the changed native
            // context shows that it ran on a new login.
            assertTrue(other.execute("display application all"));
            assertNotEquals(id, other.getNativeContext());
        } finally {
            admin.close();
            other.close();
        }
    }

    @Test
    void jniLibraryRunsStatementsAndRefusesABadLogin() throws Exception {
        MaxlConnection c = MaxlJni.getConnection("localhost", "admin", "password");
        try {
            assertTrue(c.execute("create user 'mxjoe' identified by 'pw'"));
            assertTrue(column(c, "display user all", "user").contains("mxjoe"));
            MaxlStatement s = c.createStatement();
            assertTrue(s.execute("display user 'mxjoe'"));
            MaxlResultSet rs = s.getResultSet();
            assertTrue(rs.next());
            // The new user is listed with disabled false, and "display user 'mxjoe'" returns
            // exactly one row.
            assertFalse(rs.getBoolean("disabled"));
            assertFalse(rs.next());
            assertTrue(c.execute("drop user 'mxjoe'"));
            // Dropping a user that no longer exists makes execute return false instead of
            // throwing.
            assertFalse(c.execute("drop user 'mxjoe'"));
        } finally {
            c.close();
        }
        // A wrong password fails in getConnection itself with MaxLException, so no connection
        // exists to close.
        assertThrows(MaxLException.class, () -> MaxlJni.getConnection("localhost", "admin", "wrong"));
    }

    /**
     * Closes a statement created from the connection. The statement's concrete class depends on
     * which library made the connection, and each cast calls that class's own close.
     */
    private static void closeStatement(MaxlConnection c) {
        MaxlStatement s = c.createStatement();
        if (s instanceof Statement) ((Statement) s).close();
        else ((MaxlJniStatement) s).close();
    }

    @Test
    void aClosedStatementGivesWayToANewOne() throws Exception {
        MaxlConnection[] connections = {
            MaxlJni.getConnection("localhost", "admin", "password"),
            MaxlManager.getConnection("admin", "password", "localhost")};
        for (MaxlConnection c : connections) {
            try {
                // A closed statement must not stop the connection's next execute, whether the
                // close comes before the first statement or after one has run.
                closeStatement(c);
                assertTrue(c.execute("display application all"));
                closeStatement(c);
                assertTrue(column(c, "display application all", "application").contains("Sample"));
            } finally {
                c.close();
            }
        }
    }

    /** A MaxlJni whose end (what its collection runs) the test calls. */
    private static class EndedMaxlJni extends MaxlJni {
        /**
         * Exposes the inherited finalize so the test can run, on demand, what garbage collection
         * would otherwise run.
         */
        void end() throws Throwable {
            finalize();
        }
    }

    @Test
    void theNextConnectionAfterAnInstanceEndedStartsMaxlAgain() throws Throwable {
        // A first connection makes sure the library has been started before the instance below is
        // ended.
        MaxlJni.getConnection("localhost", "admin", "password").close();
        new EndedMaxlJni().end();
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Standard output is captured with autoflush, so anything the next connection prints is in
        // the buffer when it is read.
        System.setOut(new PrintStream(printed, true));
        try {
            MaxlJni.getConnection("localhost", "admin", "password").close();
        } finally {
            // The original System.out is restored in finally, even if the connection fails, so
            // later tests print normally.
            System.setOut(out);
        }
        // The " initialized..." line shows that the connection made after finalize started the
        // library again instead of reusing an ended one.
        assertTrue(printed.toString().contains(" initialized..."), printed.toString());
    }
}
