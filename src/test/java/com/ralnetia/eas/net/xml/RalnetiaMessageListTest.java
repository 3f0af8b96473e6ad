/*
 * These tests round-trip the console protocol's XML: a list of CommandStatus objects is exported
 * as a document and imported into RalnetiaMessageList, RalnetiaLogIdList and
 * RalnetiaLogRecordList. The result is checked field by field and through the formatted message
 * text. The last test round-trips a GenericXmlObject holding a DefaultMember and a string. It then
 * imports a hand-written document to show that a class outside the project is skipped, and that a
 * property whose method is addUDA leaves the member's UDAs empty.
 */
package com.ralnetia.eas.net.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnetia.eas.ralnetia.defs.outline.DefaultMember;
import com.ralnetia.eas.ralnetia.xml.GenericXmlObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The XML messages of the console's protocol: a status list written as a document with its
 * DTD and read back on the other side.
 */
class RalnetiaMessageListTest {

    @Test
    void statusListTravelsAsXmlAndBack() throws Exception {
        ArrayList statuses = new ArrayList();
        statuses.add(new CommandStatus("created", "Info", 0, 1, 1051001));
        // The level 4, message number 1051030 and server "olap1" given here are the values the
        // imported message is asserted to carry.
        CommandStatus failed = new CommandStatus("no such application", 4, 1051030, "olap1", "admin");
        // The status is set after construction, and the imported message is expected to report it
        // as 1.
        failed.setStatus(1);
        statuses.add(failed);

        // Export builds the document in memory, and toString with "UTF-8" turns it into the text
        // that the receiving side imports.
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
        // For server "olap1", the formatted text holds the failed status as "ERROR:1: ..." and
        // leaves out the informational "created" entry.
        String text = received.getMessageText("olap1", "Sample", true);
        assertTrue(text.contains("ERROR:1: no such application") && !text.contains("created"), text);
    }

    @Test
    void logListsKeepTheMessagesOfTheirReply() throws Exception {
        ArrayList statuses = new ArrayList();
        statuses.add(new CommandStatus("no such log", "Error", 1));
        String xml = new RalnetiaMessageList().exportXml(statuses).toString("UTF-8");
        RalnetiaLogIdList ids = new RalnetiaLogIdList();
        // A message-list document imported as a log id list has no ids in it, but the list still
        // keeps its messages under getMsgList, and the same holds for the record list below.
        ids.importXml(xml);
        assertNotNull(ids.getMsgList());
        assertEquals("no such log", ((RalnetiaMessage) ids.getMsgList().get(0)).getMessage());
        RalnetiaLogRecordList records = new RalnetiaLogRecordList();
        records.importXml(xml);
        assertNotNull(records.getMsgList());
        assertEquals("no such log", ((RalnetiaMessage) records.getMsgList().get(0)).getMessage());
    }

    @Test
    void transportedObjectsAreBuiltFromTheProjectsClassesAndSettersOnly() throws Exception {
        DefaultMember east = new DefaultMember("East");
        east.setUDAs(new String[] {"Big"});
        GenericXmlObject sent = new GenericXmlObject();
        sent.add(east);
        sent.add("plain text");
        GenericXmlObject received = new GenericXmlObject();
        // The import side builds new objects from the exported string, so the member's name and
        // its UDA array must be carried by the XML itself.
        received.importXml(sent.exportXmlAsString());
        Object[] data = received.getData();
        assertEquals(2, data.length);
        assertEquals("East", ((DefaultMember) data[0]).getName());
        assertEquals(List.of("Big"), Arrays.asList(((DefaultMember) data[0]).getUDAs()));
        assertEquals("plain text", data[1]);

        // Of the two objects in this document, only the DefaultMember comes back. It has the name
        // set through setName, but no UDA, because the addUDA property is not applied.
        received.importXml("<RalnetiaXmlDocument>"
            + "<object class=\"java.lang.StringBuilder\" initializer=\"built\"/>"
            + "<object class=\"com.ralnetia.eas.ralnetia.defs.outline.DefaultMember\">"
            + "<property class=\"java.lang.String\" method=\"setName\" value=\"West\"/>"
            + "<property class=\"java.lang.String\" method=\"addUDA\" value=\"Small\"/>"
            + "</object></RalnetiaXmlDocument>");
        data = received.getData();
        assertEquals(1, data.length);
        assertEquals("West", ((DefaultMember) data[0]).getName());
        assertEquals(0, ((DefaultMember) data[0]).getUDAs().length);
    }
}
