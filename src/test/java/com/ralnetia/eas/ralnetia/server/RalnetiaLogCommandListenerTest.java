package com.ralnetia.eas.ralnetia.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnetia.eas.net.BinaryMessage;
import com.ralnetia.eas.net.CommandRequestor;
import com.ralnetia.eas.net.xml.RalnetiaString;
import com.ralnetia.eas.testsupport.EasTestServer;

import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The server log loaded into the log tables (ParseServerLog) and charted (RalnetiaLogChartLogic). */
class RalnetiaLogCommandListenerTest {

    static EasTestServer server;

    @BeforeAll
    static void start() throws Exception {
        server = EasTestServer.get();
    }

    @Test
    void serverLogIsLoadedAndCounted() throws Exception {
        CommandRequestor c = server.loginAdmin();
        server.plantOlapSession(EasTestServer.ADMIN_USER);
        Properties p = new Properties();
        p.setProperty("servername", EasTestServer.OLAP_SERVER);
        p.setProperty("startTime", "0");
        p.setProperty("endTime", Long.toString(System.currentTimeMillis() + 86400000L));
        p.setProperty("searchString", "");
        p.setProperty("searchType", "1");
        p.setProperty("messageType", "0");
        p.setProperty("maxFileSize", "1000000");
        p.setProperty("logId", "-1");
        BinaryMessage m = new BinaryMessage();
        m.unpackMessage(c.sendCommand("RalnetiaLogGetLogDbData", p));
        String records = m.getFileAsString("esslog.xml");
        // the log's records, as the log tables hold them
        Matcher id = Pattern.compile("<logId>(\\d+)</logId>").matcher(records);
        assertTrue(id.find(), records);
        int logId = Integer.parseInt(id.group(1));
        assertTrue(records.contains("<msgType>Info</msgType>"), records);
        m.deleteMessageFiles();

        Properties q = new Properties();
        q.setProperty("servername", EasTestServer.OLAP_SERVER);
        q.setProperty("logChartType", "0");
        q.setProperty("logId", Integer.toString(logId));
        RalnetiaString counts = new RalnetiaString();
        String reply = c.sendCommandGetString("RalnetiaLogGetLogChartData", q);
        counts.importXml(reply);
        String[] n = counts.getString().trim().split("\\s+");
        assertEquals(3, n.length);
        assertTrue(Integer.parseInt(n[2]) > 0, counts.getString());
    }
}
