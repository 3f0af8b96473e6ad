/*
 * Carries SqlDataSource objects and messages to and from XML. exportXml stores both lists and
 * builds the document with the DTD names from getDTDList; exportData writes five fields per
 * source, then the messages. importXml passes the text to extractData, and importData rebuilds
 * dataSourceList from every DataSource element and then reads the messages.
 */
package com.ralnetia.eas.net.xml;

import com.ralnetia.eas.ralnetia.api.dataprep.SqlDataSource;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/************************************************************************************

XML export and import of SQL data sources (DataSource elements) and messages.

*/
public class RalnetiaDataSourceList extends RalnetiaXmlObject
{
    /**
     * Held by reference from exportXml or rebuilt by importData. It must not be null when
     * exportData runs, or the wrapped export fails.
     */
    private List dataSourceList = null;
    private List msgList = null;
	
    public List	getDataSourceList () { return dataSourceList; }
    public List getMsgList() { return msgList; }
	
    public void setMsgList(List msgList)
    { 
        this.msgList = msgList;
    }

    /**
     * Builds a new list on each call, with the two DTD names used by exportXml.
     */
    public List getDTDList()
    {
        ArrayList dtdList = new ArrayList();
        dtdList.add("RalnetiaDataSource.dtd");
        dtdList.add("RalnetiaMessage.dtd");

        return dtdList;
    }

    public ByteArrayOutputStream	exportXml (List dataSourceList, List msgList) throws Exception
    {
        this.dataSourceList = dataSourceList;
        this.msgList = msgList;

        return generateXmlDocument(getDTDList());
    }

    public void importXml (String stringInputStream) throws Exception
    {
        extractData(stringInputStream);
    }

    public void exportData(Element parentNode) throws Exception
    {
        try
        {
            Element dataSourceListNode = parentNode.getOwnerDocument().createElement("RalnetiaDataSourceList");
            parentNode.appendChild(dataSourceListNode);

            for (int i = 0; i < this.dataSourceList.size(); i++)
            {
                SqlDataSource sqlDS = (SqlDataSource) this.dataSourceList.get(i);

                Element dsNode = parentNode.getOwnerDocument().createElement("DataSource");
                // Each DataSource element is appended to parentNode, so it sits beside
                // RalnetiaDataSourceList rather than inside it. importData still finds it because
                // it searches the whole document.
                parentNode.appendChild(dsNode);

                XmlUtil.exportTextItem(dsNode, "DataSourceName", new TextItem(sqlDS.getSqlDSName(), true));
                XmlUtil.exportTextItem(dsNode, "SqlName", new TextItem(sqlDS.getSqlName(), true));
                XmlUtil.exportTextItem(dsNode, "SqlDriverName", new TextItem(sqlDS.getSqlDriverName(), true));
                // SqlType is written with bounds 0 and 15, and SqlMap with bounds 0 and 35.
                XmlUtil.exportShortWBounds(dsNode, "SqlType", new ShortWBounds(sqlDS.getSqlType(), (short) 0,
                                (short) 15, true));
                XmlUtil.exportShortWBounds(dsNode, "SqlMap", new ShortWBounds(sqlDS.getSqlMap(), (short) 0,
                                (short) 35, true));
               }
        }
        catch(Exception x)
        {
            Exception newExc = new Exception("Export of data source list failed.  " + x);
            newExc.fillInStackTrace();
            throw newExc;
        }

        // Runs outside the try, so a failure while writing messages is not wrapped, and it is
        // reached only after every source was written.
        XmlUtil.exportMessages(parentNode, msgList);
    }

    public void importData(Document doc) throws Exception
    {
        Element dsNode = null;

        try
        {
            NodeList nl = doc.getElementsByTagName("DataSource");
            // With no DataSource element only messages are read, and dataSourceList keeps its
            // previous value.
            if (nl.getLength() == 0) {
                this.msgList = XmlUtil.importMessages(doc);
                return;
            }
            else
                this.dataSourceList = new ArrayList(nl.getLength());

            for (int i = 0; i < nl.getLength(); i++)
            {
                dsNode = (Element) nl.item(i);

                SqlDataSource ds = new SqlDataSource();
				
                ds.setSqlDSName((XmlUtil.importTextItem(dsNode, "DataSourceName")).getValue());
                ds.setSqlName((XmlUtil.importTextItem(dsNode, "SqlName")).getValue());
                ds.setSqlDriverName((XmlUtil.importTextItem(dsNode, "SqlDriverName")).getValue());
                ds.setSqlType((XmlUtil.importShortWBounds(dsNode, "SqlType")).getValue());
                ds.setSqlMap((XmlUtil.importShortWBounds(dsNode, "SqlMap")).getValue());

                // Appending keeps the document order of the DataSource elements.
                this.dataSourceList.add(ds);
            } 
            this.msgList = XmlUtil.importMessages(doc);    		
        }
        catch(Exception x)
        {
            // The message carries the original's text; the original exception is not attached as
            // the cause.
            Exception newExc = new Exception("Import of data source list failed.  " + x);
            newExc.fillInStackTrace();
            throw newExc;
        }
    }

}
