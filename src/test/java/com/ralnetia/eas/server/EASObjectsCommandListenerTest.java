/*
 * Saves, lists and reads back objects in the server's object store through a logged-in admin
 * client. save sends the text deflated as the request body and returns the reply's status, where 0
 * means success. list asks EssGetFiles for one object type, either private or shared. Each test
 * uses a clock-based type name, so the lists contain only what that test saved.
 */
package com.ralnetia.eas.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnetia.eas.net.BinaryMessage;
import com.ralnetia.eas.net.CommandRequestor;
import com.ralnetia.eas.net.xml.EASObject;
import com.ralnetia.eas.net.xml.EASObjectsXML;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.testsupport.EasTestServer;
import com.ralnetia.eas.utils.Compression;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** EssSaveFile, EssGetFiles and EssReadFile on the server's object store. */
class EASObjectsCommandListenerTest {

    static EasTestServer server;

    @BeforeAll
    static void start() throws Exception {
        server = EasTestServer.get();
    }

    /**
     * ObjectType is always set. objectname is set only when given, because listing omits it. The
     * shared flag, when set, selects the shared area instead of the caller's own.
     */
    static Properties props(String type, String name, boolean shared) {
        Properties p = new Properties();
        p.setProperty("ObjectType", type);
        if (name != null)
            p.setProperty("objectname", name);
        if (shared)
            p.setProperty("shared", "shared");
        return p;
    }

    /**
     * The text travels compressed in the request body, not as a property.
     */
    static int save(CommandRequestor c, String type, String name, boolean shared, String text) throws Exception {
        RalnetiaMessageList reply = new RalnetiaMessageList();
        reply.importXml(c.sendCommandGetString("EssSaveFile", props(type, name, shared),
                new Compression().deflateToStream(text).toByteArray()));
        return ((RalnetiaMessage) reply.getList().get(0)).getStatus();
    }

    static List list(CommandRequestor c, String type, boolean shared) throws Exception {
        EASObjectsXML xml = new EASObjectsXML();
        Properties p = props(type, null, shared);
        xml.importXml(c.sendCommandGetString("EssGetFiles", p));
        return xml.getObjectList();
    }

    @Test
    void savedObjectIsListedAndReadBack() throws Exception {
        CommandRequestor c = server.loginAdmin();
        String type = "savedtype" + System.nanoTime() % 100000;
        assertEquals(0, save(c, type, "notes.txt", false, "line one\nline two\n"));
        assertEquals(0, save(c, type, "common.txt", true, "for all\n"));

        // One private and one shared object of the same type were saved, and each list holds one
        // entry, which shows that the two areas are kept apart.
        List mine = list(c, type, false);
        assertEquals(1, mine.size());
        EASObject o = (EASObject) mine.get(0);
        assertEquals("notes.txt", o.getName());
        assertEquals(type, o.getType());
        assertEquals("admin", o.getUser());
        // Only the date part of the modify time is compared, after parsing it in the server's
        // yyyy-MM-dd HH:mm:ss form.
        assertEquals(LocalDate.now(), LocalDate.parse(o.getModifyDate(), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        List shared = list(c, type, true);
        assertEquals(1, shared.size());
        assertEquals("common.txt", ((EASObject) shared.get(0)).getName());

        BinaryMessage read = new BinaryMessage();
        // EssReadFile answers with a binary message: its XML messages carry the status, and its
        // files carry the object's content under the object's name.
        read.unpackMessage(c.sendCommand("EssReadFile", props(type, "notes.txt", false)));
        RalnetiaMessageList status = new RalnetiaMessageList();
        status.importXml(read.getXmlMessages());
        assertEquals(0, ((RalnetiaMessage) status.getList().get(0)).getStatus());
        assertEquals("line one\nline two\n", read.getFileAsString("notes.txt"));
        // Removes the files that unpacking the message wrote.
        read.deleteMessageFiles();
    }

    @Test
    void shortTextIsStoredWhole() throws Exception {
        CommandRequestor c = server.loginAdmin();
        String type = "shorttype" + System.nanoTime() % 100000;
        assertEquals(0, save(c, type, "short.txt", false, "x\n"));

        BinaryMessage read = new BinaryMessage();
        read.unpackMessage(c.sendCommand("EssReadFile", props(type, "short.txt", false)));
        assertEquals("x\n", read.getFileAsString("short.txt"));
        read.deleteMessageFiles();
    }

    @Test
    void missingObjectAndPathNamesAreRefused() throws Exception {
        CommandRequestor c = server.loginAdmin();
        BinaryMessage read = new BinaryMessage();
        read.unpackMessage(c.sendCommand("EssReadFile", props("missingtype", "nothing.txt", false)));
        RalnetiaMessageList status = new RalnetiaMessageList();
        status.importXml(read.getXmlMessages());
        // A missing object gives status 1.
        assertEquals(1, ((RalnetiaMessage) status.getList().get(0)).getStatus());
        read.deleteMessageFiles();

        // A name that climbs out of the folder with ../ is refused with a nonzero status.
        assertTrue(save(c, "escapetype", "../../escape.txt", false, "x") != 0);
    }
}
