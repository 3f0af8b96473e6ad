/*
 * Builds AdminUser objects from a reply document whose USERNAME, PASSWORD and SUPERVISOR elements
 * line up by position, and collects its Error elements as CommandStatus entries. importXml hands
 * the raw XML to the inherited extractData; importData works on a parsed Document. Any failure,
 * including one from a single user, is rethrown as one Exception whose message starts Import of
 * AdminUsersList failed.
 */
package com.ralnetia.eas.net.xml;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AdminUsersList extends RalnetiaXmlObject
{
    private ArrayList userList = null;
    private ArrayList msgList = null;


    public ArrayList getList() {
        return userList;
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
        Element password = null;
        Element supervisor = null;
        Element message = null;

        try {
            NodeList usernameNodes = xmlDoc.getElementsByTagName("USERNAME");
            NodeList passwordNodes = xmlDoc.getElementsByTagName("PASSWORD");
            NodeList supervisorNodes = xmlDoc.getElementsByTagName("SUPERVISOR");

            // Extract any warning or informational messages
            NodeList messageNodes = xmlDoc.getElementsByTagName("Error");
            if (messageNodes.getLength() != 0) {
                // collect the error messages
                msgList = new ArrayList();

                for (int i=0; i < messageNodes.getLength(); i++) {
                    message = (Element)messageNodes.item(i);
                    // An Error element with no text child throws here, failing the whole import.
                    String ct = message.getFirstChild().getNodeValue();
                    msgList.add(new CommandStatus(ct, "Error", 1));
                }


            } else {
                // if no messages return an empty message
                msgList = new ArrayList();
                // Without Error elements the list holds a single status of empty text, Info and 0,
                // so msgList has at least one entry after any successful import.
                msgList.add(new CommandStatus("", "Info", 0));
            }

            // if we have no usable data return only messages
            if ((usernameNodes.getLength() == 0) ||
                ((usernameNodes.getLength() != passwordNodes.getLength()) ||
                 (usernameNodes.getLength() != supervisorNodes.getLength())))
            {
                // The three lists are paired only by index, so unequal counts would mix fields of
                // different users; for 3 user names, 3 passwords and 2 supervisors the method
                // returns here with userList unchanged, null on a fresh object.
                return;
            }

            // Create a new array element for each parsed name

            userList = new ArrayList(usernameNodes.getLength());

            // Element i of each list makes user i, since getElementsByTagName returns elements in
            // document order.
            for (int i=0; i < usernameNodes.getLength(); i++) {
                user = (Element)usernameNodes.item(i);
                password = (Element)passwordNodes.item(i);
                supervisor = (Element)supervisorNodes.item(i);

                AdminUser userStruct = new AdminUser();
                userStruct.importXml(user, password, supervisor);
                userList.add(i, userStruct);
            }
        } catch (Exception e) {
            Exception ex = new Exception("Import of AdminUsersList failed.  " + e);
            ex.fillInStackTrace();
            throw ex;
        }
    }
}
