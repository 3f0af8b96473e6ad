package com.ralnetia.eas.net.xml;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * <b>RalnetiaServerList</b>
 * 
 * Object for importing/exporting Ralnetia server list XML
 * documents. 
 * 
 * @see RalnetiaXmlObject
 */
public class RalnetiaServerList extends RalnetiaXmlObject {

    /**
     * Stays null until exportXml sets it or importData finds at least one RalnetiaServer.
     */
    private java.util.List   serverInfoList = null;
    private java.util.List   msgList        = null;

    public RalnetiaServerList() {
    }

    /**
     * Retrieve the list of ServerInfo objects addressed
     * by this class
     * 
     * @return A list of ServerInfo objects
     */
    public java.util.List getServerInfoList() {
        return serverInfoList;
    }

    /**
     * Retrieve a list of message objects
     * 
     * @return A list of message objects
     */
    public java.util.List getMsgList() {
        return msgList;
    }

    /**
     * Retrieve a list of names of DTDs used by this object
     * to create/parse XML documents
     * 
     * @return A list of DTD names
     */
    public java.util.List getDTDList() {
        java.util.List dtdList = new ArrayList();
        dtdList.add("RalnetiaServer.dtd");
        dtdList.add("RalnetiaMessage.dtd");
        return dtdList;
    }

    /**
     * Generate an XML document which represents the list of
     * ServerInfo object passed in as arguments.
     *
     * 
     * @param serverInfo A list of ServerInfo objects
     * @param messages A list of anticipated ExceptionMessagesObjects
     *                 which may occur during the execution of a set of actions
     *                 on the objects identified by the serverInfo list.
     * @return  A ByteArrayOutputStream representing the contents
     *          in XML document format
     * @exception  java.lang.Exception
     * @see ByteArrayOutputStream
     */
    public ByteArrayOutputStream exportXml(java.util.List serverInfo, java.util.List messages) throws java.lang.Exception {
        // Keeps the arguments so that exportData, which generateXmlDocument calls, can read them.
        serverInfoList = serverInfo;
        msgList = messages;
        return generateXmlDocument(getDTDList());
    }

    /**
     * 
     * @param xmlValue representing an XML document
     * @exception  java.lang.Exception
     */
    public void importXml(String xmlValue) throws java.lang.Exception {
        extractData(xmlValue);
    }

    /**
     * 
     * @param xmlNode 
     * @exception  java.lang.Exception
     */
    public void exportData(Element xmlNode) throws java.lang.Exception {
        Element serverList = null;
        serverList = xmlNode.getOwnerDocument()
                .createElement("EssServerList");
        xmlNode.appendChild(serverList);

        // A single RalnetiaServer serves every entry; each call gets the ServerInfo it writes as an
        // argument.
        RalnetiaServer esbs = new RalnetiaServer();

        // A null list gives an empty EssServerList element.
        if (serverInfoList != null) {
            for (int i = 0; i < serverInfoList.size(); i++) {

                esbs.exportData(serverList, (ServerInfo) serverInfoList.get(i));
            }
        }

        XmlUtil.exportMessages(xmlNode, msgList);
    }

    /**
     * 
     * @param doc 
     * @exception  java.lang.Exception
     */
    public void importData(Document doc) throws java.lang.Exception {
        RalnetiaServer esbs = null;
        ServerInfo serverInfo = null;

        try {
            NodeList ess_servers = doc
                    .getElementsByTagName("RalnetiaServer");

            // With no servers, only messages are read and serverInfoList keeps its earlier value,
            // which may be null.
            if (ess_servers.getLength() == 0) {
                msgList = XmlUtil.importMessages(doc);
                return;
            }

            // Replaces any earlier list, so serverInfoList holds just this document's servers, in
            // document order.
            serverInfoList = new ArrayList(ess_servers.getLength());
            for (int i = 0; i < ess_servers.getLength(); i++) {
                esbs = new RalnetiaServer();
                esbs.importData((Element) ess_servers.item(i));
                serverInfoList.add(i, new ServerInfo(esbs.getName(), esbs
                        .getProperties(), esbs.getPlatformInfo()));
            }

            msgList = XmlUtil.importMessages(doc);
        } catch (Exception e) {
            Exception exception = new Exception(
                    "Import of RalnetiaServerList failed.  " + e);
            exception.fillInStackTrace();
            throw exception;
        }
    }
}
