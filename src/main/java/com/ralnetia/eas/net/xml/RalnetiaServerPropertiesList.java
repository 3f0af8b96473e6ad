package com.ralnetia.eas.net.xml;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <b>RalnetiaServerPropertiesList</b>
 * 
 * Object for importing/exporting Ralnetia server properties list.
 * XML documents.
 * 
 * @see RalnetiaXmlObject
 */
public class RalnetiaServerPropertiesList extends RalnetiaXmlObject {

    private java.util.List     serverInfoList = null;
    private java.util.List     appInfoList    = null;
    private java.util.Map      appDbMap       = null;
    private java.util.List     msgList        = null;
    private java.util.Map      propertyMap    = null;

    public RalnetiaServerPropertiesList() {
    }

    /**
     * Retrieve the ServerInfo objects addressed by this object
     * 
     * @return A list of ServerInfo objects
     */
    public java.util.List getServerInfoList() {
        return serverInfoList;
    }

    /**
     * Retrieve the ApplicationInfo objects addressed by 
     * this object
     * 
     * @return A list of ApplicationInfo objects
     */
    public java.util.List getAppInfoList() {
        return appInfoList;
    }

    /**
     * A map that contains a list of 
     * database information objects for each application in the map
     * @return  A map with key consisting of the name of an application
     *          and the object value being a list of database information objects.
     * 
     */
    public java.util.Map getAppDbMap() {
        return appDbMap;
    }

    /**
     * The message list for this object.
     * 
     * @return A list of messages 
     */
    public java.util.List getMsgList() {
        return msgList;
    }

    /**
     * Returns a list of names of XML DTDs used by
     * this object to parse and create XML documents.
     * 
     * @return A list of DTD names
     */
    public List getDTDList() {
        java.util.List dtdList = new ArrayList();
        dtdList.add("RalnetiaServer.dtd");
        dtdList.add("RalnetiaApplication.dtd");
        dtdList.add("RalnetiaDatabase.dtd");
        dtdList.add("RalnetiaMessage.dtd");
        return dtdList;
    }

    /**
     * Used to create an XML document for the
     * properties of the collections of objects address by this 
     * object;
     * 
     * @param serverInfo The ServerInfo objects which have their properties
     * represented in the XML document
     * @param appInfo The ApplicationInfo objects which have their properties
     * represented in the XML document
     * @param appDbMap The map containing the reference between an application and
     * its database objects.
     * @param messages A list of anticipated ExceptionMessagesObjects
     *                 which may occur during the execution of a set of actions
     *                 on the objects identified by the parameter values.
     * @return A ByteArrayOutputStream with the contents in XML document format
     * @exception  java.lang.Exception
     * 
     * @see ByteArrayOutputStream
     * @see DatabaseInfo
     */
    public ByteArrayOutputStream exportXml(java.util.List serverInfo, java.util.List appInfo, java.util.Map appDbMap, java.util.List messages)
            throws java.lang.Exception {
        serverInfoList = serverInfo;
        appInfoList = appInfo;
        this.appDbMap = appDbMap;
        msgList = messages;
        return generateXmlDocument(getDTDList());
    }

    /**
     * Used to convert the input xmlValue to internal object
     * representation.
     * 
     * @param xmlValue
     * @exception  java.lang.Exception
     */
    public void importXml(String xmlValue) throws java.lang.Exception {
        extractData(xmlValue);
    }

    /**
     * Used to create data in  XML format from objects 
     * using the RalnetiaServer dtd, RalnetiaApplication 
     * dtd and RalnetiaDatabase dtd.
     * 
     * @param xmlNode
     * @exception  java.lang.Exception
     */
    public void exportData(Element xmlNode) throws java.lang.Exception {
        Element serverList = null;
        Element appList = null;
        Element dbList = null;

        serverList = xmlNode.getOwnerDocument().createElement("EssServerList");
        xmlNode.appendChild(serverList);
        
        
        RalnetiaServer esbs = new RalnetiaServer();

        // A non-null server list needs appInfoList and appDbMap to be non-null; an application
        // with no list in appDbMap gets an empty EssDatabaseList.
        if (serverInfoList != null) {
            for (int i = 0; i < serverInfoList.size(); i++) {
                esbs.exportData(serverList, (ServerInfo) serverInfoList.get(i));
                // Takes the last child of serverList, the server element just written.
                Node server = serverList.getLastChild();
                appList = xmlNode.getOwnerDocument().createElement("EssAppList");
                server.appendChild(appList);
                RalnetiaApplication eapp = new RalnetiaApplication();
                for (int j=0; j < appInfoList.size(); j++) {
                    eapp.exportData(appList, (ApplicationInfo) appInfoList.get(j));
                    // In the same way, each EssDatabaseList goes onto the last child of appList.
                    Node app = appList.getLastChild();
                    dbList = xmlNode.getOwnerDocument().createElement("EssDatabaseList");
                    app.appendChild(dbList);
                    RalnetiaDatabase edata = new RalnetiaDatabase();
                    // The map value is cast to ArrayList, so any other List type fails with a
                    // ClassCastException.
                    java.util.ArrayList appDbs = (java.util.ArrayList) appDbMap.get(eapp.getName());
                    for (int k=0; appDbs != null && k < appDbs.size(); k++) {
                        edata.exportData(dbList, (DatabaseInfo) appDbs.get(k));
                    }
                }
            }
        }

        XmlUtil.exportMessages(xmlNode, msgList);

    }

    /**
     * Used to convert XML to object to import XML document data
     * to objects
     * 
     * @param doc
     * @exception  java.lang.Exception
     */
    public void importData(Document doc) throws java.lang.Exception {
        RalnetiaServer esbs = null;
        ServerInfo serverInfo = null;

        try {
            importServers(doc);
            msgList = XmlUtil.importMessages(doc);
        } catch (Exception e) {
            Exception exception = new Exception("Import of RalnetiaServerList failed.  " + e);
            exception.fillInStackTrace();
            throw exception;
        }
    } // end importData(Document)



    public void importServers(Document doc) throws Exception {

        // Tag search covers the whole document, so the servers can be at any depth.
        NodeList ess_servers = doc.getElementsByTagName("RalnetiaServer");


        serverInfoList = new ArrayList(ess_servers.getLength());
        for (int i = 0; i < ess_servers.getLength(); i++) {
            RalnetiaServer esbs = new RalnetiaServer();
            esbs.importData((Element) ess_servers.item(i));
            serverInfoList.add(i, new ServerInfo(esbs.getName(), esbs.getProperties(), esbs.getPlatformInfo()));
            // Applications are looked up only under this server element.
            importApplications((Element) ess_servers.item(i), esbs);
        }
    }

    public void importApplications(Element xmlNode, RalnetiaServer svr) throws Exception {

        NodeList  ess_apps = xmlNode.getElementsByTagName("RalnetiaApplication");
        // Each server replaces appInfoList, so after several servers it holds only the last
        // server's applications.
        appInfoList = new ArrayList(ess_apps.getLength());
        for (int j = 0; j < ess_apps.getLength(); j++) {
            RalnetiaApplication edata = new RalnetiaApplication();
            edata.importData((Element) ess_apps.item(j));
            appInfoList.add(j, new ApplicationInfo(edata.getName(), edata.getProperties()));
            importDatabases((Element) ess_apps.item(j), edata);
        }

    }


    public void importDatabases(Element xmlNode, RalnetiaApplication ea) throws Exception {

        NodeList  ess_db = xmlNode.getElementsByTagName("RalnetiaDatabase");
        ArrayList dbs = new ArrayList(ess_db.getLength());
        // appDbMap is created lazily and kept across servers and calls, so the entries build up;
        // applications with the same name overwrite one another.
        if (appDbMap == null) {
            appDbMap = new HashMap();
        }

        for (int k = 0; k < ess_db.getLength(); k++) {
            RalnetiaDatabase edata = new RalnetiaDatabase();
            edata.importData((Element) ess_db.item(k));
            dbs.add(k, new DatabaseInfo(edata.getName(), edata.getProperties()));
        }
        // An application with no databases gets no map entry, so getAppDbMap().get returns null
        // for it.
        if (dbs.size() > 0) {
            appDbMap.put(ea.getName(), dbs);
        }
    }
  
}
