/*
 * Checks the MaxL client end to end against a running server. One test drives the TestMaxl shell
 * through redirected standard streams, and the others call MaxlManager, MaxlConnection and
 * MaxlStatement directly: login failure, error messages and result rows.
 */
package com.ralnetia.eas.maxl;

import com.ralnetia.maxl.MaxLException;
import com.ralnetia.maxl.MaxlConnection;
import com.ralnetia.maxl.MaxlManager;
import com.ralnetia.maxl.MaxlResultSet;
import com.ralnetia.maxl.MaxlStatement;
import com.ralnetia.maxl.Message;
import com.ralnetia.maxl.ResultMetaData;
import com.ralnetia.maxl.TestMaxl;
import com.ralnetia.maxl.Types;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * The MaxL client against the OLAP server's stand-in: the TestMaxl shell, and the rules of the
 * connection, statement and result set API that the server's primitives rest on. (Kept out of
 * the MaxL packages: a test class there would define the package without the jar manifest's
 * Implementation-Version that the client reads.)
 */
class MaxlClientTest {

    @Test
    void shellRunsStatementsAndShowsRowsAndMessages() {
        // The process-wide streams are saved here and restored in finally, so later tests still
        // read and print normally even if the shell throws.
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try {
            // The shell reads user, password and host first, then one statement per line. It runs
            // a valid statement and an invalid one, and exit ends it.
            System.setIn(new ByteArrayInputStream("admin\npassword\nlocalhost\ndisplay application\nfoo bar\nexit\n"
                .getBytes(StandardCharsets.UTF_8)));
            // Autoflush makes every println reach the buffer before it is read below.
            System.setOut(new PrintStream(printed, true));
            TestMaxl.main(new String[0]);
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        String text = printed.toString(StandardCharsets.UTF_8);
        // The first statement's table shows its column header and the Sample row, and the invalid
        // one prints the server's syntax error.
        assertTrue(text.contains("application") && text.contains("Sample"), text);
        assertTrue(text.contains("Syntax error"), text);
    }

    @Test
    void aWrongPasswordIsRefusedWithTheServersMessage() {
        MaxLException e = assertThrows(MaxLException.class,
            () -> MaxlManager.getConnection("admin", "wrong", "localhost"));
        assertNotNull(e.getMessage());
    }

    @Test
    void statementsReturnRowsOrErrorMessages() throws Exception {
        MaxlConnection c = MaxlManager.getConnection("admin", "password", "localhost");
        try {
            assertTrue(c.isConnected());
            MaxlStatement s = c.createStatement();

            // A failed statement does not throw: execute returns false, and the error is read from
            // the connection's message.
            assertFalse(s.execute("foo bar"));
            Message m = c.getMessage();
            assertNotNull(m);
            assertTrue(m.getLevel() >= 4, "an error level: " + m.getLevel());
            // After a failed statement the result set exists but has no rows.
            assertFalse(s.getResultSet().next());

            assertTrue(s.execute("display database Sample.Basic"));
            MaxlResultSet rs = s.getResultSet();
            ResultMetaData md = rs.getMetaData();
            // Column numbers and getString indexes start at 1. The single row carries the
            // application in column 1 and the database in column 2, and a second next() returns
            // false.
            assertEquals("application", md.getColumnName(1));
            assertEquals(Types.CHAR, md.getColumnType(1));
            assertTrue(rs.next());
            assertEquals("Sample", rs.getString(1));
            assertEquals("Basic", rs.getString(2));
            assertFalse(rs.next());
        } finally {
            c.close();
        }
    }
}
