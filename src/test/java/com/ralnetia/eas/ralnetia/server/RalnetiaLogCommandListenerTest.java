/*
 * These tests load the server log into the log tables and chart it. RalnetiaLogGetLogDbData
 * returns the loaded records as a file inside a binary reply. RalnetiaLogGetLogChartData then
 * answers chart data for the log named by its logId. The first test takes that logId from the
 * loaded records and asks for chart type 0, which answers three counts. The second test first
 * produces a known number of logins, calculations and one report, loads logs with parseLog, and
 * checks that chart types 4, 2 and 1 answer only entries of their kind.
 */
package com.ralnetia.eas.ralnetia.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnetia.eas.net.BinaryMessage;
import com.ralnetia.eas.net.CommandRequestor;
import com.ralnetia.eas.net.xml.RalnetiaLogRecordList;
import com.ralnetia.eas.net.xml.RalnetiaString;
import com.ralnetia.eas.testsupport.EasTestServer;
import com.ralnetia.maxl.MaxlManager;

import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The server log loaded into the log tables (ParseServerLog) and charted (RalnetiaLogChartLogic). */
class RalnetiaLogCommandListenerTest {

    /**
     * This field is set once before all tests and is shared by both of them.
     */
    static EasTestServer server;

    @BeforeAll
    static void start() throws Exception {
        server = EasTestServer.get();
    }

    @Test
    void serverLogIsLoadedAndCounted() throws Exception {
        CommandRequestor c = server.loginAdmin();
        // The log handlers need an OLAP session for the admin user, so it is planted after login.
        server.plantOlapSession(EasTestServer.ADMIN_USER);
        Properties p = new Properties();
        p.setProperty("servername", EasTestServer.OLAP_SERVER);
        p.setProperty("startTime", "0");
        // With startTime 0 and endTime one day ahead (86,400,000 ms is 24 h), the window covers
        // every record logged up to a day from now.
        p.setProperty("endTime", Long.toString(System.currentTimeMillis() + 86400000L));
        p.setProperty("searchString", "");
        p.setProperty("searchType", "1");
        p.setProperty("messageType", "0");
        p.setProperty("maxFileSize", "1000000");
        p.setProperty("logId", "-1");
        BinaryMessage m = new BinaryMessage();
        m.unpackMessage(c.sendCommand("RalnetiaLogGetLogDbData", p));
        // The records come back as a file named esslog.xml within the binary message, not as the
        // reply string.
        String records = m.getFileAsString("esslog.xml");
        // the log's records, as the log tables hold them
        Matcher id = Pattern.compile("<logId>(\\d+)</logId>").matcher(records);
        assertTrue(id.find(), records);
        // The first logId in the records names the loaded log for the chart request that follows.
        int logId = Integer.parseInt(id.group(1));
        assertTrue(records.contains("<msgType>Info</msgType>"), records);
        // The message's files are released once the records have been read into a string.
        m.deleteMessageFiles();

        Properties q = new Properties();
        q.setProperty("servername", EasTestServer.OLAP_SERVER);
        q.setProperty("logChartType", "0");
        q.setProperty("logId", Integer.toString(logId));
        RalnetiaString counts = new RalnetiaString();
        String reply = c.sendCommandGetString("RalnetiaLogGetLogChartData", q);
        counts.importXml(reply);
        // Trimming before splitting on whitespace avoids an empty first element. For example, " 5
        // 2 17 " gives ["5", "2", "17"]: three counts, the third of which must be positive.
        String[] n = counts.getString().trim().split("\\s+");
        assertEquals(3, n.length);
        assertTrue(Integer.parseInt(n[2]) > 0, counts.getString());
    }

    /** The log records of a chart of the given type over a log loaded with parseLog. */
    private static Object[][] chart(CommandRequestor c, int type, String app, int logId) throws Exception {
        // The chart reply is a string wrapping record-list XML, so it is imported twice: once as a
        // string and once as records.
        Properties q = new Properties();
        q.setProperty("servername", EasTestServer.OLAP_SERVER);
        // The appname property is set only when an application is given; otherwise the request
        // carries none.
        if (app != null)
            q.setProperty("appname", app);
        q.setProperty("logChartType", Integer.toString(type));
        q.setProperty("logId", Integer.toString(logId));
        RalnetiaString s = new RalnetiaString();
        s.importXml(c.sendCommandGetString("RalnetiaLogGetLogChartData", q));
        RalnetiaLogRecordList records = new RalnetiaLogRecordList();
        records.importXml(s.getString());
        return records.getLogRecordList();
    }

    /** Query times, calc times and logins per user each get the log entries of their kind only. */
    @Test
    void chartsAnswerTheEntriesOfTheirKind() throws Exception {
        CommandRequestor c = server.loginAdmin();
        EssSession olap = server.plantOlapSession(EasTestServer.ADMIN_USER);
        assertTrue(olap.execute("create or replace application 'LogChApp'"));
        assertTrue(olap.execute("create database 'LogChApp'.'Db'"));
        assertTrue(olap.execute("create or replace user 'logjoe' identified by 'pw'"));
        try {
            // Exactly two logins as logjoe, three calculations and one report are made so the
            // chart counts can be checked exactly.
            for (int i = 0; i < 2; i++)
                MaxlManager.getConnection("logjoe", "pw", EasTestServer.OLAP_SERVER).close();
            for (int i = 0; i < 3; i++)
                assertTrue(olap.execute("execute calculation 'CALC ALL;' on 'LogChApp'.'Db'"));
            assertEquals(0, ReportScriptPrimitives.execute(olap, "LogChApp", "Db", "<ROW (Year) Jan !"));
            RalnetiaLogPrimitives logs = new RalnetiaLogPrimitives();
            int joe = 0;
            // Every row of the type 4 chart over the whole server log must be a login message in
            // column 7. Only the rows for logjoe are counted.
            for (Object[] r : chart(c, 4, null, logs.parseLog(olap, null, 0, 0))) {
                assertTrue(r[7].toString().startsWith("Logging in user "), r[7].toString());
                joe += r[7].equals("Logging in user logjoe") ? 1 : 0;
            }
            assertEquals(2, joe, "each login of the user is charted");
            // The application's own log is parsed separately, and its logId serves both the
            // calculation chart and the report chart.
            int appLog = logs.parseLog(olap, "LogChApp", 0, 0);
            Object[][] calcs = chart(c, 2, "LogChApp", appLog), queries = chart(c, 1, "LogChApp", appLog);
            assertEquals(3, calcs.length);
            assertEquals(1, queries.length);
            for (Object[] r : calcs)
                assertTrue(r[7].toString().matches("Calculation .*Time : \\[[0-9.]+\\] seconds"), r[7].toString());
            assertTrue(queries[0][7].toString().matches("Report .*Time : \\[[0-9.]+\\] seconds"), queries[0][7].toString());
        } finally {
            // The application and the user are dropped even on failure, so a rerun starts from a
            // clean state.
            olap.execute("drop application 'LogChApp' cascade force");
            olap.execute("drop user 'logjoe'");
        }
    }
}
