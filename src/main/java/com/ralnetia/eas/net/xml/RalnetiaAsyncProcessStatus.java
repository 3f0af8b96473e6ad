/*
 * Builds a list of AsyncProcessStatus entries from an XML reply, one per OBJECTID element under
 * each W_USER element. importXml hands the text to extractData, and importData fills statusList,
 * which getStatusList returns. Each entry takes the user name from the W_USER element's first
 * child. It takes the object id, command name, start time, end time and status from the first
 * child of the matching elements, and keeps every value as a string.
 */
package com.ralnetia.eas.net.xml;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/************************************************************************************

Reads the status of asynchronous processes from XML: each W_USER element holds
OBJECTID elements with COMMANDNAME, STARTTIME, ENDTIME and STATUS children.

*/
public class RalnetiaAsyncProcessStatus extends RalnetiaXmlObject
{
    /**
     * Null until an import finds a W_USER element; an import with none leaves it as it was.
     */
    List statusList = null;

    public List getDTDList()
    {
        ArrayList dtdList = new ArrayList();
        dtdList.add("NameList.dtd");
        dtdList.add("RalnetiaMessage.dtd");
        return dtdList;
    }

    public List getStatusList()
    {
        return statusList;
    }

    public void importXml(String stringInputStream) throws Exception
    {
         extractData(stringInputStream);
    }

    public  void importData(Document doc) throws Exception
    {
        try
        {
            NodeList userList = doc.getElementsByTagName("W_USER");

            if (userList.getLength() == 0)
            {
                return;
            }
            else
            {
                // A fresh list for each import, so entries from an earlier import are dropped.
                this.statusList = new ArrayList();
            }

            for (int i = 0; i < userList.getLength(); i++) // for every user, process the command objects
            {
                Element userNode = (Element) userList.item(i);
                // Searches all descendants of the user element, so OBJECTID elements nested deeper
                // are included too.
                NodeList objectidList = userNode.getElementsByTagName("OBJECTID");

                if (objectidList.getLength() == 0) {
                    continue;
                }

                for (int j = 0; j < objectidList.getLength(); j++)
                {
                    AsyncProcessStatus aps = new AsyncProcessStatus();
                    // The user name is the value of the W_USER element's first child node, which
                    // is expected to be a text node; this read repeats for each object.
                    String userName = userNode.getFirstChild().getNodeValue();

                    aps.setUserName(userName);
                    Element objectListNode = (Element) objectidList.item(j);
                    String objectId = objectListNode.getFirstChild().getNodeValue();
                    aps.setObjectId(objectId);

                    NodeList commandNameList = objectListNode.getElementsByTagName("COMMANDNAME");
                    NodeList startTimeList = objectListNode.getElementsByTagName("STARTTIME");
                    NodeList endTimeList = objectListNode.getElementsByTagName("ENDTIME");
                    // This local statusList hides the field, which is reached below through
                    // this.statusList.
                    NodeList statusList = objectListNode.getElementsByTagName("STATUS");

                    // Only the first matching element of each kind is read. A missing or empty
                    // element gives a NullPointerException that the catch wraps, and entries added
                    // before it stay in the list.
                    Element nameNode2 = (Element) commandNameList.item(0);
                    String name = nameNode2.getFirstChild().getNodeValue();
                    aps.setCommandName(name);

                    nameNode2 = (Element) startTimeList.item(0);
                    name = nameNode2.getFirstChild().getNodeValue();
                    aps.setStartTime(name);

                    nameNode2 = (Element) endTimeList.item(0);
                    name = nameNode2.getFirstChild().getNodeValue();
                    aps.setEndTime(name);

                    nameNode2 = (Element) statusList.item(0);
                    name = nameNode2.getFirstChild().getNodeValue();
                    aps.setStatus(name);

                    this.statusList.add(aps);
                }
            }
        }
        catch (Exception x)
        {
            // The original exception's text goes into the message, but the original is not
            // attached as the cause.
            Exception newExc = new Exception("Import failed.  " + x);
            newExc.fillInStackTrace();
            throw newExc;
        }

    }

}
