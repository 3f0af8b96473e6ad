package com.ralnetia.eas.ralnetia.ui.outline;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnetia.eas.ralnetia.defs.outline.DefaultMember;
import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.defs.outline.MemberAlias;
import com.ralnetia.eas.ralnetia.defs.outline.MemberRequest;
import com.ralnetia.eas.ralnetia.defs.outline.MemberRequestItem;
import com.ralnetia.eas.ralnetia.defs.outline.MemberRequestResult;
import com.ralnetia.eas.ralnetia.xml.GenericXmlObject;
import com.ralnetia.eas.utils.ArrayUtilities;

import org.junit.jupiter.api.Test;

/**
 * The editor fetches aliases lazily in blocks: the client sends a MemberRequest as the
 * "blockmemberrequest" parameter and the server answers MemberRequestResult objects, both as
 * GenericXmlObject XML. These are the two legs of that exchange as the two sides run them.
 */
class MemberBlockWireTest
{
    @Test
    void requestNamesOnlyMembersWithoutHandleAndResultCarriesAliases() throws Exception
    {
        DefaultMember known = new DefaultMember();
        known.setName("Cola");
        known.setHandle(17);
        DefaultMember unknown = new DefaultMember();
        unknown.setName("Diet Cola");

        // client leg: Transport.exportObjectToXML, server leg: CommandBox.getParameterAsObject
        GenericXmlObject out = new GenericXmlObject();
        // The null entry is skipped, so two items remain. The member with handle 17 is sent by
        // handle, the other by name.
        out.add(new MemberRequest(new Member[] {known, null, unknown}));
        GenericXmlObject in = new GenericXmlObject();
        in.importXml(out.exportXmlAsString());
        MemberRequestItem[] items = ((MemberRequest) in.getData()[0]).getRequestItems();
        assertEquals(2, items.length);
        assertEquals(17, items[0].getHandle());
        // A member sent by handle goes without its name.
        assertEquals("", items[0].getName());
        // Handle 0 marks a member known only by name.
        assertEquals(0, items[1].getHandle());
        assertEquals("Diet Cola", items[1].getName());

        // server leg: the listener adds the results to its reply; client leg: Representation
        MemberRequestResult result = new MemberRequestResult();
        result.setHandle(17);
        result.setData(new Object[] {new MemberAlias("Default", "Coke"), new MemberAlias("Long Names", "Coca-Cola")});
        GenericXmlObject reply = new GenericXmlObject();
        // The reply holds the results as an array of objects, as the listener adds them.
        reply.addAll(new Object[] {result});
        GenericXmlObject received = new GenericXmlObject();
        received.importXml(reply.exportXmlAsString());
        // Only the MemberRequestResult objects of the reply are picked out.
        MemberRequestResult[] results = (MemberRequestResult[]) received.getDataForClass(MemberRequestResult.class);
        assertEquals(1, results.length);
        assertEquals(17, results[0].getHandle());
        // The aliases are picked from the result's data in order, so index 1 is the second alias
        // table, "Long Names".
        MemberAlias[] aliases = (MemberAlias[]) ArrayUtilities.getArraySubset(MemberAlias.class, results[0].getData());
        assertEquals(2, aliases.length);
        assertEquals("Long Names", aliases[1].getTableName());
        assertEquals("Coca-Cola", aliases[1].getAliasName());
    }
}
