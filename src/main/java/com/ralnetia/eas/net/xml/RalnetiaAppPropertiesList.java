/*
 * Carries lists of applications, databases and messages to and from XML. exportXml stores the
 * three lists in fields and builds the document with generateXmlDocument, passing the DTD names
 * from getDTDList; importXml passes the text to extractData. exportData and importData override
 * RalnetiaXmlObject hooks. RalnetiaApplication writes and reads each application element,
 * RalnetiaDatabase each database element, and XmlUtil the messages.
 */
package com.ralnetia.eas.net.xml;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/************************************************************************************

XML export and import of an application list together with its databases and messages.

*/
public class RalnetiaAppPropertiesList extends RalnetiaXmlObject
{
    /**
     * Set by exportXml or rebuilt by importData, and null until one of them runs.
     */
    private List appInfoList = null;
    private List msgList = null;
    /**
     * On export, every application receives this whole list. On import it is rebuilt for each
     * application, so it ends up holding the last application's databases.
     */
    private List dbInfoList = null;
	
	
    public List	getAppInfoList () { return appInfoList; }
    public List	getDbInfoList() { return dbInfoList; }
    public List getMsgList() { return msgList; }
	
    public void setMsgList(List msgList)
    { 
        this.msgList = msgList;
    }

    /**
     * Builds a new list on each call, with the three DTD names that exportXml hands to
     * generateXmlDocument.
     */
    public List getDTDList()
    {
        ArrayList dtdList = new ArrayList();
        dtdList.add("RalnetiaApplication.dtd");
        dtdList.add("RalnetiaDatabase.dtd");
        dtdList.add("RalnetiaMessage.dtd");

        return dtdList;
    }

    /**
     * The lists are kept by reference as the state that exportData reads; they are not copied.
     */
    public ByteArrayOutputStream	exportXml (List appInfoList, List dbInfoList, List msgList) throws Exception
    {
        this.appInfoList = appInfoList;
        this.dbInfoList = dbInfoList;
        this.msgList = msgList;

        return generateXmlDocument(getDTDList());
    }
	
    public void importXml (String stringInputStream) throws Exception
    {
        extractData(stringInputStream);
    }
	
    @Override
    public void exportData (Element parentNode) throws Exception
    {
        Element appListNode = null;

        // With no applications, only messages are written and no EssAppList element appears.
        if (this.appInfoList == null || this.appInfoList.size()== 0) {
            XmlUtil.exportMessages(parentNode, msgList);
            return;
        }
        else
        {
             appListNode = parentNode.getOwnerDocument().createElement("EssAppList");
             parentNode.appendChild(appListNode);

            RalnetiaApplication app = new RalnetiaApplication();
            Element databaseListNode;
            Node appNode;

            for (int i = 0; i < this.appInfoList.size(); i++)
            {
                app.exportData (appListNode, (ApplicationInfo)(this.appInfoList.get(i)));
                // app.exportData appends its RalnetiaApplication element last under appListNode,
                // so getLastChild picks that element up to hold the database list.
                appNode = appListNode.getLastChild();

                databaseListNode = parentNode.getOwnerDocument().createElement("EssDatabaseList");
                appNode.appendChild(databaseListNode);

                RalnetiaDatabase db = new RalnetiaDatabase();
                // Every application gets one entry per DatabaseInfo in dbInfoList. A null
                // dbInfoList here raises a NullPointerException, which is not wrapped.
                for (int j = 0; j < this.dbInfoList.size(); j++)
                {
                    db.exportData (databaseListNode, (DatabaseInfo)(this.dbInfoList.get(j)));
                }
            }
        }

        XmlUtil.exportMessages(parentNode, msgList);
    }

    @Override
    public  void importData(Document doc) throws Exception
    {
        Element appNode = null;
        Element dbNode = null;

        try
        {
            // getElementsByTagName searches the whole document, so applications are found at any
            // depth.
            NodeList nl = doc.getElementsByTagName("RalnetiaApplication");

            // No RalnetiaApplication element means a message-only reply. appInfoList then keeps its
            // previous value, which is null on a fresh object.
            if (nl.getLength() == 0) {
                msgList = XmlUtil.importMessages (doc);
                return;
            }
            else
                appInfoList = new ArrayList(nl.getLength());

            for (int i = 0; i < nl.getLength(); i++)
            {
                RalnetiaApplication app = new RalnetiaApplication();
                appNode = (Element) nl.item(i);
                app.importData(appNode);

                ApplicationInfo appInfo = new ApplicationInfo (app.getName(), app.getProperties());
                // Index i follows the document order of the RalnetiaApplication elements.
                appInfoList.add (i, appInfo);

                // Only RalnetiaDatabase descendants of this application element are read.
                NodeList dbNl = appNode.getElementsByTagName ("RalnetiaDatabase");
                // Replaced on each pass, so after the loop it holds only the last application's
                // databases.
                dbInfoList = new ArrayList (dbNl.getLength());
                for(int j = 0; j < dbNl.getLength(); j++)
                {
                    RalnetiaDatabase db = new RalnetiaDatabase();
                    dbNode = (Element) dbNl.item (j);
                    db.importData(dbNode);				
                    DatabaseInfo dbInfo = new DatabaseInfo (db.getName(), db.getProperties());
                    dbInfoList.add (j, dbInfo);
                }
            }
            msgList = XmlUtil.importMessages (doc);
        }
        catch(Exception x)
        {
            // Any failure is rethrown as a plain Exception whose message embeds the original's
            // text. The original is not attached as its cause, so its stack trace is not kept.
            Exception newExc = new Exception("Import of RalnetiaAppList failed.  " + x);

            newExc.fillInStackTrace();
            throw newExc;
        }
    }

}
