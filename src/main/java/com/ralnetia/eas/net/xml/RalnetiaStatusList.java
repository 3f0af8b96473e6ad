/*
 * Converts a list of DatabaseStatus entries plus a message list to and from XML. exportXml stores
 * both lists in the fields and passes the two DTD names from getDTDList to the inherited
 * generateXmlDocument. exportData writes those fields under a given root element. importXml hands
 * the string to the inherited extractData, and importData fills the same fields from a parsed
 * Document, so the getters return whatever the last export or import set there.
 */
package com.ralnetia.eas.net.xml;

import com.ralnetia.eas.ralnetia.api.core.DatabaseStatus;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Class representing an xml variant of a list of database status entries.
 */
public class RalnetiaStatusList extends RalnetiaXmlObject
{
    /**
     * Holds DatabaseStatus objects; stays null until exportXml sets it, or until an importData
     * call finds databaseStatus elements.
     */
    private List dbStatusList = null;
    private List msgList = null;

    public RalnetiaStatusList()
    {
    }

    /**
     * return database status list
     *
     * @return java.util.List
     * @see com.ralnetia.eas.ralnetia.api.core.DatabaseStatus
     */
    public List getDbStatusList()
    {
        return dbStatusList;
    }

    /**
     * return List of messages
     *
     * @return java.util.List
     */
    public List getMsgList()
    {
        return msgList;
    }

    /**
     * set message list
     * @param msgList message list
     */
    public void setMsgList(List msgList)
    {
        this.msgList = msgList;
    }

    /**
     * return list of dtds
     *
     * @return java.util.List
     */
    public List getDTDList()
    {
        // A new list is built on each call, so a caller may change the returned list without
        // affecting later calls.
        ArrayList dtdList = new ArrayList();
        dtdList.add("RalnetiaStatusList.dtd");
        dtdList.add("RalnetiaMessage.dtd");
        return dtdList;
    }

    /**
     * Exports the status of the databases to XML
     *
     * @param dbStatusList List of database status entries
     * @param msgList Messages
     */
    public ByteArrayOutputStream exportXml(List dbStatusList, List msgList)
            throws Exception
    {
        // exportData takes no list arguments and reads these fields, so both lists are stored
        // before the document is generated.
        this.dbStatusList = dbStatusList;
        this.msgList = msgList;

        return generateXmlDocument(getDTDList());
    }

    /**
     * Imports the status of the databases from an XML string
     *
     * @param xmlString databases status list as an xml string
     */
    public void importXml(String xmlString) throws Exception {
        extractData(xmlString);
    }

    public void exportData(Element root)
        throws Exception
    {
        Element elem = null;

        try {
            {
                // The RalnetiaStatusList element is appended empty; each databaseStatus element
                // below is a sibling of it under root, not a child.
                elem = root.getOwnerDocument().createElement( "RalnetiaStatusList" );
                root.appendChild(elem);
            }

            // dbStatusList must be non-null here; a null list throws inside the try and is
            // rethrown as an export failure.
            for (int i=0; i<dbStatusList.size(); ++i)
            {
                DatabaseStatus dbStatus = (DatabaseStatus)dbStatusList.get(i);

                // Each entry becomes a databaseStatus element with appName, dbName, appStatus and
                // dbStatus children, the same names importData looks up.
                Element volInfo =
                            root.getOwnerDocument().createElement("databaseStatus");
                root.appendChild(volInfo);

                TextItem tiName = new TextItem(dbStatus.getAppName(), true);
                XmlUtil.exportTextItem(volInfo, "appName", tiName);

                TextItem tiDb = new TextItem(dbStatus.getDbName(), true);
                XmlUtil.exportTextItem(volInfo, "dbName", tiDb);

                // Both status codes are written as ShortWBounds with lower bound 0 and upper bound
                // 10000.
                ShortWBounds mode = new ShortWBounds(
                            dbStatus.getAppStatus(),
                            (short) 0,
                            (short) 10000,
                            true);
                XmlUtil.exportShortWBounds(volInfo, "appStatus", mode);

                ShortWBounds status = new ShortWBounds(
                            dbStatus.getDbStatus(),
                            (short) 0,
                            (short) 10000,
                            true);

                XmlUtil.exportShortWBounds(volInfo, "dbStatus", status);
            }
        }
        catch (Exception ex) {
            // The cause survives only as text in the new message, and its stack trace is not
            // chained; fillInStackTrace records this point instead.
            Exception excThis = new Exception(
                        "Export of database status list failed.  " + ex);
            excThis.fillInStackTrace();
            throw excThis;
        }

        // Messages are written after the try, so a failure here is not wrapped in the
        // export-failure message.
        XmlUtil.exportMessages(root, msgList);
    }

    public void importData(Document doc)
        throws Exception
    {
        try
        {
            // getElementsByTagName searches the whole document, so databaseStatus elements are
            // found at any depth, in document order.
            NodeList nlStatusList = doc.getElementsByTagName("databaseStatus");

            // With no entries, dbStatusList keeps its previous value (null on a new object) and
            // only msgList is replaced.
            if (nlStatusList.getLength() == 0) {
                msgList = XmlUtil.importMessages(doc);
                return;
            }
            // Sized to the node count; one DatabaseStatus is added per element, in document order.
            dbStatusList = new ArrayList(nlStatusList.getLength());

            for (int i=0; i<nlStatusList.getLength(); ++i)
            {
                Element volInfo = (Element)nlStatusList.item(i);

                DatabaseStatus dbStatus = new DatabaseStatus();

                String appName = XmlUtil.importTextItem(volInfo, "appName").getValue();
                dbStatus.setAppName(appName);

                String dbName = XmlUtil.importTextItem(volInfo, "dbName").getValue();
                dbStatus.setDbName(dbName);

                // Both statuses are read back as ShortWBounds, and only their values are kept; the
                // bounds are dropped.
                dbStatus.setAppStatus(XmlUtil.importShortWBounds(volInfo, "appStatus").getValue());

                dbStatus.setDbStatus(XmlUtil.importShortWBounds(volInfo, "dbStatus").getValue());

                dbStatusList.add(dbStatus);
            }

            msgList = XmlUtil.importMessages(doc);
        }
        catch (Exception ex) {
            Exception excThis = new Exception(
                    "Import of database status list failed.  " + ex);
            excThis.fillInStackTrace();
            throw excThis;
        }
    }
}
