package com.ralnetia.eas.net.xml;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Ralnetia xml data object for a List of string objects
 */
public class RalnetiaStringList extends RalnetiaXmlObject
{
    /**
     * Starts empty rather than null, but exportXml may replace it with null, which exportData
     * tolerates.
     */
    private List stringList = new ArrayList();
    private List msgList = null;

    /**
     * Returns the list of string objects from the xml document
     *
     * @return A List containing String objects
     */
    public List getStringList()
    {
        return stringList;
    }

    /**
     * Gets the error messages returned while retrieving the results
     *
     * @return A List containing XmlMessage objects
     */
    public List getMsgList()
    {
        return msgList;
    }

    /**
     * Returns the list of XML schemas referenced by this object
     *
     * @return the List of XML schemas
     */
    public List getDTDList()
    {
        ArrayList dtdList = new ArrayList();
        dtdList.add("RalnetiaStringList.dtd");
        dtdList.add("RalnetiaMessage.dtd");
        return dtdList;
    }

    /**
     * Exports a list of strings to XML
     *
     * @param strs The List of String objects
     * @param msgList The resultant messages
     * @return The XML for this object and sub-object
     */
    public ByteArrayOutputStream exportXml(List strs, List msgList)
            throws Exception
    {
        this.stringList = strs;
        this.msgList = msgList;

        return generateXmlDocument(getDTDList());
    }

    /**
     * Imports a list of strings from XML
     * @param xmlString xml string
     */
    public void importXml(String xmlString) throws Exception {
        extractData(xmlString);
    }

    /**
     * This method will insert the required data from the object
     * to the provided context
     *
     * @param context The XML Element where the object is stored
     */
    public void exportData(Element context) throws Exception
    {
        Node parent = null;
        /* add the <stringList> as the parent node. */
        parent = context.getOwnerDocument().createElement("stringList");
        context.appendChild(parent);

        if (stringList != null)
        {
            /* for each string, add a <string> sub-element. */
            for (int i = 0; i < stringList.size(); i++)
            {
                // toString never returns null for an element, but a null element in the list
                // throws here.
                String strTemp = stringList.get(i).toString();
                // Empty strings are dropped on export, so the imported list can be shorter than
                // the exported one, e.g. ["a", "", "b"] comes back as ["a", "b"].
                if (strTemp != null && strTemp.length() != 0)
                {
                    Element strElem = context.getOwnerDocument().createElement("string");
                    strElem.setAttribute("value", strTemp);
                    parent.appendChild(strElem);
                }
            }
        }
        XmlUtil.exportMessages(context, msgList);
    }

    /**
     * This method will extract the necessary data from the
     * provided document and initialize the data members.
     *
     * @param root The XML document to be imported.
     */
    public void importData(Document root) throws Exception
    {
        NodeList nList = null;
        try
        {
            /* get the list of <string> elements. */
            nList = root.getElementsByTagName("string");
            // With no string elements the list is emptied and only the messages are read.
            if (nList.getLength() == 0)
            {
                stringList = new ArrayList();
                msgList = XmlUtil.importMessages(root);
                return;
            }
            /* retrieve a string object from each element, and add to the
               list of strings. */
            stringList = new ArrayList();
            for (int i = 0; i < nList.getLength(); i++)
            {
                // Matches string elements anywhere in the document, not just under stringList.
                String strValue = new String(XmlUtil.
                        getNullAttribute((Element) nList.item(i), "value"));
                stringList.add(strValue);
            }
            msgList = XmlUtil.importMessages(root);
        }
        catch (Exception ex) {
                Exception excThis = new Exception(
                        "Import of RalnetiaStringList failed.  " + ex);
                excThis.fillInStackTrace();
                throw excThis;
        }
    }
}
