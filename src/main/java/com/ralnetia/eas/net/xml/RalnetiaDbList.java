/*
 * Carries DatabaseInfo entries and messages to and from XML. exportXml stores both lists and
 * builds the document; exportData writes an EssDatabaseList with one RalnetiaDatabase-written
 * element per entry, then the messages. importXml passes the text to extractData, and importData
 * rebuilds dbInfoList from every RalnetiaDatabase element in the document before reading the
 * messages.
 */
package com.ralnetia.eas.net.xml;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/************************************************************************************

XML export and import of a database list (EssDatabaseList / RalnetiaDatabase) and messages.

*/
public class RalnetiaDbList extends RalnetiaXmlObject
{
    /**
     * Must not be null when exportData runs. Export has no try, so a null list raises a
     * NullPointerException that is not wrapped.
     */
    private List dbInfoList = null;
    private List msgList = null;
	
	
    public List	getDbInfoList() { return dbInfoList; }
    public List getMsgList() { return msgList; }

    public List getDTDList()
    {
        ArrayList dtdList = new ArrayList();
        dtdList.add("RalnetiaDatabase.dtd");
        dtdList.add("RalnetiaMessage.dtd");

        return dtdList;
    }

    /**
     * Keeps references to both lists for exportData and returns the generated document.
     */
    public ByteArrayOutputStream	exportXml (List dbInfoList, List msgList) throws Exception
    {
        this.dbInfoList = dbInfoList;
        this.msgList = msgList;

        return generateXmlDocument(getDTDList());
    }

    public void importXml (String stringInputStream) throws Exception
    {
        extractData(stringInputStream);
    }

    @Override
    public void exportData(Element parentNode) throws Exception
    {
        Element dbListNode = null;

        dbListNode = parentNode.getOwnerDocument().createElement("EssDatabaseList");
        parentNode.appendChild(dbListNode);

        // One RalnetiaDatabase is reused for every entry, since each call takes its data from the
        // DatabaseInfo passed in.
        RalnetiaDatabase db = new RalnetiaDatabase();
        for (int j = 0; j < this.dbInfoList.size(); j++) {
            db.exportData (dbListNode, (DatabaseInfo)(this.dbInfoList.get(j)));
        }
        XmlUtil.exportMessages(parentNode, msgList);
    }

    @Override
    public  void importData(Document doc) throws Exception
    {
        Element dbNode = null;

        try
        {
            // Searches the whole document, so databases are found anywhere, not only under
            // EssDatabaseList.
            NodeList nl = doc.getElementsByTagName("RalnetiaDatabase");

            // No RalnetiaDatabase element means a message-only reply. dbInfoList keeps its previous
            // value.
            if (nl.getLength() == 0) {
                msgList = XmlUtil.importMessages (doc);
                return;
            }
            else
                dbInfoList = new ArrayList(nl.getLength());

            for (int i = 0; i < nl.getLength(); i++)
            {
                RalnetiaDatabase db = new RalnetiaDatabase();
                dbNode = (Element) nl.item(i);
                db.importData(dbNode);
				
                DatabaseInfo dbInfo = new DatabaseInfo (db.getName(), db.getProperties());
                dbInfoList.add (i, dbInfo);
            }
            msgList = XmlUtil.importMessages (doc);
        }
        catch(Exception x)
        {
            // The message carries the original's text; the original exception is not attached as
            // the cause.
            Exception newExc = new Exception("Import of RalnetiaDbList failed.  " + x);

            newExc.fillInStackTrace();
            throw newExc;
        }
    }

}
