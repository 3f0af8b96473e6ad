/*
 * Starts AdminSetEmailStatus as background work and polls the status list until the work leaves
 * Started or Pending. It then fetches the work's result file and removes the entry. background
 * returns the work id carried in the reply's message, and entry, finished and result all look the
 * work up by that id. One test runs the work without error and expects Completed; the other sets
 * the error flag and expects Failed with an Error result.
 */
package com.ralnetia.eas.server.fireforget;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ralnetia.eas.net.BinaryMessage;
import com.ralnetia.eas.net.CommandRequestor;
import com.ralnetia.eas.net.xml.AsyncProcessStatus;
import com.ralnetia.eas.net.xml.RalnetiaAsyncProcessStatus;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.testsupport.EasTestServer;
import com.ralnetia.eas.utils.FileUtilities;

import java.io.File;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A background command's status is listed, its result file fetched, the entry removed. */
class FireAndForgetCommandListenerTest {

    static EasTestServer server;

    @BeforeAll
    static void start() throws Exception {
        server = EasTestServer.get();
    }

    /** Starts AdminSetEmailStatus in the background; returns the work id. */
    static String background(CommandRequestor c, boolean error) throws Exception {
        Properties p = new Properties();
        p.setProperty("emailCommand", "test mail");
        // erroroccured decides whether the work ends Completed or Failed. As the tests show, the
        // error message text becomes the result's message either way.
        p.setProperty("erroroccured", Boolean.toString(error));
        p.setProperty("emailErrorMessage", "no mail server");
        RalnetiaMessageList reply = new RalnetiaMessageList();
        reply.importXml(c.sendCommandGetString("AdminSetEmailStatus", p));
        RalnetiaMessage m = (RalnetiaMessage) reply.getList().get(0);
        // The reply type Background shows that the command was queued, and its message is the work
        // id.
        assertEquals("Background", m.getType());
        return m.getMessage();
    }

    /**
     * Scans every listed status for the trimmed object id. It returns null when the list is absent
     * or holds no such id, as happens after FAFRemoveWork.
     */
    static AsyncProcessStatus entry(CommandRequestor c, String id) throws Exception {
        RalnetiaAsyncProcessStatus all = new RalnetiaAsyncProcessStatus();
        all.importXml(c.sendCommandGetString("FAFGetAllStatus", new Properties()));
        List list = all.getStatusList();
        for (int i = 0; list != null && i < list.size(); i++) {
            AsyncProcessStatus s = (AsyncProcessStatus) list.get(i);
            if (id.equals(s.getObjectId().trim()))
                return s;
        }
        return null;
    }

    static AsyncProcessStatus finished(CommandRequestor c, String id) throws Exception {
        // Polls at most 100 times with 100 ms pauses, about ten seconds in all. After that it
        // returns whatever the last look finds, which may still be running or may be null.
        for (int i = 0; i < 100; i++) {
            AsyncProcessStatus s = entry(c, id);
            if (s != null && !s.getStatus().equals("Started") && !s.getStatus().equals("Pending"))
                return s;
            Thread.sleep(100);
        }
        return entry(c, id);
    }

    /** The job's result file, fetched with an Info status: its first message. */
    static RalnetiaMessage result(CommandRequestor c, String id) throws Exception {
        BinaryMessage msg = new BinaryMessage();
        Properties p = new Properties();
        p.setProperty("workID", id);
        msg.unpackMessage(c.sendCommand("FAFGetFileResult", p));
        RalnetiaMessageList status = new RalnetiaMessageList();
        status.importXml(msg.getXmlMessages());
        // The first XML message is the fetch's own status, 0 on success.
        assertEquals(0, ((RalnetiaMessage) status.getList().get(0)).getStatus());
        RalnetiaMessageList output = new RalnetiaMessageList();
        // The result file is named after the work id with .txt and itself holds a message list.
        output.importXml(msg.getFileAsString(id + ".txt"));
        msg.deleteMessageFiles();
        return (RalnetiaMessage) output.getList().get(0);
    }

    @Test
    void statusListedResultFetchedEntryRemoved() throws Exception {
        CommandRequestor c = server.loginAdmin();
        String id = background(c, false);
        AsyncProcessStatus s = finished(c, id);
        assertNotNull(s);
        assertEquals("Completed", s.getStatus());
        // The user comes from the logged-in session and the command name from the emailCommand
        // property.
        assertEquals("admin", s.getUserName().trim());
        assertEquals("test mail", s.getCommandName());

        // the job's result file, its status message, comes back with an Info status
        File result = FileUtilities.createNamedTempFile(id + ".txt");
        assertEquals("no mail server", result(c, id).getMessage());

        Properties p = new Properties();
        p.setProperty("workID", id);
        // The reply to the removal is not checked; the status list and the file are.
        c.sendCommandGetString("FAFRemoveWork", p);
        assertNull(entry(c, id));
        assertEquals(false, result.exists());
    }

    @Test
    void failedJobIsMarkedFailedAndItsResultIsTheError() throws Exception {
        CommandRequestor c = server.loginAdmin();
        String id = background(c, true);
        assertEquals("Failed", finished(c, id).getStatus());

        RalnetiaMessage error = result(c, id);
        // The failed work's result carries type Error and the error text.
        assertEquals("Error", error.getType());
        assertEquals("no mail server", error.getMessage());
        Properties p = new Properties();
        p.setProperty("workID", id);
        // Removed so that the entry does not stay in the status list.
        c.sendCommandGetString("FAFRemoveWork", p);
    }
}
