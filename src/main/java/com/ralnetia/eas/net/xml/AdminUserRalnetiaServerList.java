/*
 * Reads a server reply document into two lists: one RalnetiaServerLogin per U_MACHINENAME element
 * and one CommandStatus per Error element. importXml passes the raw XML to the inherited
 * extractData, while importData works on an already parsed Document. After a successful importData
 * the message list is non-null, but the server list stays null on a fresh object when no names are
 * present.
 */
package com.ralnetia.eas.net.xml;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AdminUserRalnetiaServerList extends RalnetiaXmlObject
{
    private ArrayList serverList = null;
    private ArrayList msgList = null;


    public ArrayList getList() {
        return serverList;
    }


    public ArrayList getMsgList() {
        return msgList;
    }


    public void importXml(String xmlData) throws Exception {
        extractData(xmlData);
    }


    public void importData(Document xmlDoc) throws Exception
    {
        Element user = null;
        Element message = null;

        try {
            NodeList serverNameNodes = xmlDoc.getElementsByTagName("U_MACHINENAME");

            // Extract any warning or informational messages
            NodeList messageNodes = xmlDoc.getElementsByTagName("Error");
            // With no Error elements the list still gets one placeholder status built from empty
            // text, Info and 0, so it has at least one entry after any successful import.
            if (messageNodes.getLength() != 0) {
                // collect the error messages
                msgList = new ArrayList();

                for (int i=0; i < messageNodes.getLength(); i++) {
                    message = (Element)messageNodes.item(i);
                    // An Error element with no child node throws here, and the whole import fails
                    // through the outer catch.
                    String ct = message.getFirstChild().getNodeValue();
                    msgList.add(new CommandStatus(ct, "Error", 1));
                }


            } else {
                // if no messages return an empty message
                msgList = new ArrayList();
                msgList.add(new CommandStatus("", "Info", 0));
            }

            // if we have no usable data return only messages
            if ((serverNameNodes.getLength() == 0)) {
                // Returns before serverList is assigned, leaving whatever it held before.
                return;
            }

            // Create a new array element for each parsed name
            serverList = new ArrayList(serverNameNodes.getLength());

            for (int i=0; i < serverNameNodes.getLength(); i++) {
                user = (Element)serverNameNodes.item(i);

                RalnetiaServerLogin ralnetiaServerInfo = new RalnetiaServerLogin();
                ralnetiaServerInfo.importXml(user);
                // Index i follows node order, so list entries keep document order.
                serverList.add(i, ralnetiaServerInfo);
            }
        } catch (Exception e) {
            Exception ex = new Exception("Import of AdminUserServerList failed.  " + e);
            ex.fillInStackTrace();
            throw ex;
        }
    }
}
