/*
 * Checks ServerLogJDBC against the prepared repository. Log-id and log-detail rows are inserted,
 * then read back as XML records, paged through a session store, rendered as HTML and filtered by
 * column conditions, and rows are deleted through setData. One ServerLogJDBC is shared by all
 * tests. A test that inserts a log id records it in logId, and the after-each hook deletes that
 * session. Helpers parse the XML into record0 elements and take field texts from them, and a
 * regular expression pulls table cells out of the HTML.
 */
package com.ralnetia.eas.server.dbms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnetia.eas.framework.server.application.DefaultServiceContext;
import com.ralnetia.eas.framework.server.defs.ServiceContext;
import com.ralnetia.eas.framework.server.defs.StoreService;
import com.ralnetia.eas.testsupport.TestRepository;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * ServerLogJDBC on the repository: the server-log tables come back as XML (a page of 200 rows
 * at a time for the detail set) and as HTML.
 */
class ServerLogJDBCTest {
    /**
     * Static, so the instance made once in repository() serves every test. The delete test uses
     * its con field directly.
     */
    private static ServerLogJDBC log;
    /**
     * -1 means there is no session to delete. JUnit makes a new test instance for each method, so
     * every test starts at -1.
     */
    private int logId = -1;

    @BeforeAll
    static void repository() throws Exception {
        TestRepository.prepare();
        log = new ServerLogJDBC();
    }

    @AfterEach
    void cleanUp() {
        if (logId != -1)
            log.deleteLogSession(logId);
    }

    /** A session-scope store as the server's StoreService keeps it, for one session. */
    private static StoreService sessionStore() {
        // The handler stores the fourth argument of set under the third and returns true whatever
        // was there before. get returns the value under its third argument, and every other method
        // returns null. The first two arguments are ignored, so one map serves whatever is passed
        // in those places.
        Map values = new HashMap();
        return (StoreService) Proxy.newProxyInstance(StoreService.class.getClassLoader(), new Class[] { StoreService.class },
            (proxy, m, a) -> m.getName().equals("set") ? values.put(a[2], a[3]) == null || true
                           : m.getName().equals("get") ? values.get(a[2]) : null);
    }

    private static NodeList records(String xml) throws Exception {
        // Parses the UTF-8 bytes of the XML and collects every element named record0, in document
        // order.
        return DocumentBuilderFactory.newDefaultInstance().newDocumentBuilder()
            .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getElementsByTagName("record0");
    }

    private static String field(NodeList records, int i, String name) {
        // Returns the text of the first element of that name inside record i. A missing field
        // makes item(0) null, which throws NullPointerException.
        return ((Element) records.item(i)).getElementsByTagName(name).item(0).getTextContent();
    }

    @Test
    void logTablesComeBackAsXmlPageByPageAndAsHtml() throws Exception {
        // The new id is saved in logId at once, so cleanUp deletes the session even if a later
        // assertion fails.
        logId = log.insertIntoLogId("loguser", "logmachine", "Sample", "logtest.log", "2024-01-02 03:04:05", "null", 0);
        assertTrue(logId > 0);
        // 250 detail rows fill one page of 200 and a second page of 50, which the paging checks
        // below expect.
        for (int i = 0; i < 250; i++)
            log.insertIntoLogDetail(logId, "Info", "Sample", "1013210", "logserver", "2024-01-02 03:04:05",
                                    "message " + i, "Basic", "loguser");
        // The three arrays are read in parallel, one condition per index. Here there is a single
        // condition: logId equals the new id.
        String[] cols = { "logId" }, conds = { "=" }, vals = { String.valueOf(logId) };

        NodeList ids = records(log.getServerLogInfo("ServerLogID", cols, conds, vals));
        assertEquals(1, ids.getLength());
        assertEquals(String.valueOf(logId), field(ids, 0, "logId"));
        assertEquals("logmachine", field(ids, 0, "machineName"));
        assertEquals("2024-01-02 03:04:05", field(ids, 0, "startDate"));

        StoreService store = sessionStore();
        ServiceContext session = new DefaultServiceContext();
        // The same store and session are passed to every paging call. The first page holds records
        // 0 to 199 in insertion order.
        NodeList page = records(log.getFirstServerLogDetailSet(store, session, cols, conds, vals));
        assertEquals(200, page.getLength());
        assertEquals("message 0", field(page, 0, "msgText"));
        assertEquals("logserver", field(page, 0, "serverName"));
        assertEquals("Basic", field(page, 0, "dbName"));
        assertEquals("loguser", field(page, 0, "userName"));
        assertEquals("Info", field(page, 0, "msgType"));
        assertEquals("1013210", field(page, 0, "msgNumber"));
        // The second page holds the remaining 50, ending with message 249. A third call returns no
        // records.
        page = records(log.getNextServerLogDetailSet(store, session));
        assertEquals(50, page.getLength());
        assertEquals("message 249", field(page, 49, "msgText"));
        assertEquals(0, records(log.getNextServerLogDetailSet(store, session)).getLength());
        log.closeServerLogDetailSet(store, session);

        String html = log.getServerLogInfoAsHtml("ServerLogID", cols, conds, vals);
        assertTrue(html.contains("<table") && html.contains("logmachine"), html);

        // a row with empty cells keeps one cell per column: each value stays under its own heading
        log.insertIntoLogDetail(logId, "Warning", null, "1013211", "logserver", "2024-01-02 03:04:06",
                                "no application", null, "loguser");
        // The detail row inserted with a null application and a null database must still give one
        // cell for each heading.
        html = log.getServerLogInfoAsHtml("ServerLogDetail", cols, conds, vals);
        // The headings in order give each column's index, used to read userName and msgText from
        // every data row.
        java.util.List<String> heads = cells(html, "th");
        int user = heads.indexOf("userName"), text = heads.indexOf("msgText");
        assertTrue(user >= 0 && text >= 0, heads.toString());
        // Splitting on <tr> leaves any text before the first row at index 0. The loop starts at 2,
        // past index 1, which holds the headings row.
        String[] rows = html.split("<tr>");
        int checked = 0;
        for (int i = 2; i < rows.length; i++) {
            java.util.List<String> row = cells(rows[i], "td");
            assertEquals(heads.size(), row.size(), rows[i]);
            assertEquals("loguser", row.get(user), rows[i]);
            if (row.get(text).equals("no application"))
                checked++;
        }
        // Exactly one row carries no application, the one inserted with nulls, and its text sits
        // under msgText.
        assertEquals(1, checked, html);
    }

    @Test
    void aLogOfAUserWhoseNameHoldsAnApostropheIsStoredAndFoundByThatName() throws Exception {
        // The apostrophe in o'brien must survive the insert and also work as a lookup value, so
        // exactly one record comes back.
        logId = log.insertIntoLogId("o'brien", "logmachine", "Sample", "logtest.log", "2024-01-02 03:04:05", "null", 0);
        assertTrue(logId > 0, "the log entry is stored");
        NodeList ids = records(log.getServerLogInfo("ServerLogID", new String[] { "userName" }, new String[] { "=" },
                                                    new String[] { "o'brien" }));
        assertEquals(1, ids.getLength());
        assertEquals(String.valueOf(logId), field(ids, 0, "logId"));
        assertEquals("o'brien", field(ids, 0, "userName"));
    }

    @Test
    void entriesAreFoundByTheValuesAsTheyWereStored() throws Exception {
        logId = log.insertIntoLogId("loguser", "logmachine", "Sample", "logtest.log", "2024-01-02 03:04:05", "null", 0);
        // The Java literal CORP\\jdoe is the nine characters CORP\jdoe. It is stored with message
        // a|b, and both must match exactly as stored.
        log.insertIntoLogDetail(logId, "Info", "Sample", "1013210", "logserver", "2024-01-02 03:04:05",
                                "a|b", "Basic", "CORP\\jdoe");
        String[] cols = { "logId", "userName" }, conds = { "=", "=" };
        NodeList rows = records(log.getServerLogInfo("ServerLogDetail", cols, conds,
                                                     new String[] { String.valueOf(logId), "CORP\\jdoe" }));
        assertEquals(1, rows.getLength());
        assertEquals("CORP\\jdoe", field(rows, 0, "userName"));
        // msgText uses LIKE with %a|b%, so the percent signs match any text around a|b. entryDate
        // >= midnight of the entry's day admits the row.
        rows = records(log.getServerLogInfo("ServerLogDetail", new String[] { "logId", "msgText", "entryDate" },
                                            new String[] { "=", "LIKE", ">=" },
                                            new String[] { String.valueOf(logId), "%a|b%", "2024-01-02 00:00:00" }));
        assertEquals(1, rows.getLength());
        assertEquals("a|b", field(rows, 0, "msgText"));
    }

    private static int rows(Statement s, String table) throws Exception {
        // COUNT(*) always yields one row, so next() is called once without a check.
        try (ResultSet rs = s.executeQuery("SELECT COUNT(*) FROM " + table)) {
            rs.next();
            return rs.getInt(1);
        }
    }

    @Test
    void aDeleteWhoseFirstValueIsNullDeletesNoRows() throws Exception {
        // A temporary table exists only on this connection, and it is dropped in finally even when
        // an assertion fails.
        try (Statement s = log.con.createStatement()) {
            s.executeUpdate("CREATE TEMPORARY TABLE deltest (a VARCHAR(8), b VARCHAR(8))");
            try {
                s.executeUpdate("INSERT INTO deltest VALUES ('1', 'x'), ('2', 'y')");
                // With null as the value for column a, setData returns false and both rows remain.
                // With a = 1 and b = x it returns true, and the count drops from 2 to 1.
                assertFalse(log.setData("deltest", new String[] { "a", "b" }, new String[] { null, "x" }, "DELETE"));
                assertEquals(2, rows(s, "deltest"));
                assertTrue(log.setData("deltest", new String[] { "a", "b" }, new String[] { "1", "x" }, "DELETE"));
                assertEquals(1, rows(s, "deltest"));
            } finally {
                s.executeUpdate("DROP TEMPORARY TABLE deltest");
            }
        }
    }

    /** The texts of the cells of one kind (th, td) in an HTML fragment. */
    private static java.util.List<String> cells(String html, String tag) {
        java.util.List<String> out = new java.util.ArrayList<>();
        // Matches either <tag>text</tag> or the empty <tag/>. The lazy group stops at the nearest
        // closing tag, and DOTALL lets a cell span lines. group(1) is null for the empty form and
        // is turned into an empty string, so each cell keeps its position.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("<" + tag + ">(.*?)</" + tag + ">|<" + tag + "/>", java.util.regex.Pattern.DOTALL).matcher(html);
        while (m.find())
            out.add(m.group(1) == null ? "" : m.group(1).trim());
        return out;
    }
}
