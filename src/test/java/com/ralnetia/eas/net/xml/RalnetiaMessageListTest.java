package com.ralnetia.eas.net.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

/**
 * The XML messages of the console's protocol: a status list written as a document with its
 * DTD and read back on the other side.
 */
class RalnetiaMessageListTest {

    /**
     * The status list goes out through exportXml, becomes a UTF-8 string and is read back with
     * importXml, so the DTD header and every field of a message have to survive the text form.
     */
    @Test
    void statusListTravelsAsXmlAndBack() throws Exception {
        ArrayList statuses = new ArrayList();
        statuses.add(new CommandStatus("created", "Info", 0, 1, 1051001));
        CommandStatus failed = new CommandStatus("no such application", 4, 1051030, "olap1", "admin");
        failed.setStatus(1);
        statuses.add(failed);

        // CommandStatus has two constructors. The second entry uses the one that carries a server
        // name, and that name is read back below.
        String xml = new RalnetiaMessageList().exportXml(statuses).toString("UTF-8");
        assertTrue(xml.contains("<!DOCTYPE RalnetiaXmlDocument"), xml);

        RalnetiaMessageList received = new RalnetiaMessageList();
        received.importXml(xml);
        assertEquals(2, received.getList().size());
        RalnetiaMessage second = (RalnetiaMessage) received.getList().get(1);
        assertEquals("no such application", second.getMessage());
        assertEquals(1, second.getStatus());
        assertEquals(4, second.getLevel());
        assertEquals(1051030, second.getMessageNumber());
        assertEquals("olap1", second.getServer());
        // Text for olap1 with the flag set must hold the failed entry's line and leave out the
        // "created" entry, which has status 0.
        String text = received.getMessageText("olap1", "Sample", true);
        assertTrue(text.contains("ERROR:1: no such application") && !text.contains("created"), text);
    }
}
