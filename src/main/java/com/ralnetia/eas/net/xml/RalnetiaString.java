package com.ralnetia.eas.net.xml;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Ralnetia xml object for a String.
 */
public class RalnetiaString extends RalnetiaXmlObject
{
    /**
     * Starts as an empty string, so getString never returns null unless exportXml was given null.
     */
    private String strValue = "";
    private List msgList = null;

    /**
     * getString for retrieving input/output string
     */
    public String getString()
    {
        return strValue;
    }

    /**
     *
     * @return List
     */
    public List getMsgList()
    {
        return msgList;
    }

    /**
     * getDTDList is method implementation of abstract method
     * getDTDList() from the class RalnetiaXmlObject. It populates
     * the list with a appropriate dtd file names required for
     * the input/output xml.
     */
    public List getDTDList()
    {
        ArrayList dtdList = new ArrayList();
        dtdList.add("RalnetiaString.dtd");
        dtdList.add("RalnetiaMessage.dtd");
        return dtdList;
    }

    /**
     * Exports to XML
     * @param strValue the string value
     * @param msgList messages
     * @return output stream
     */
    public ByteArrayOutputStream exportXml(String strValue, List msgList)
            throws Exception
    {
        this.strValue = strValue;
        this.msgList = msgList;

        return generateXmlDocument(getDTDList());
    }

    /**
     * Imports the string value and messages from XML
     * @param xmlString xml string
     */
    public void importXml(String xmlString) throws Exception {
        extractData(xmlString);
    }

    /**
     * This method will insert the required data from the object
     * to the provided context.
     */
    public void exportData(Element context) throws Exception
    {
        Element strElem = null;
        strElem = context.getOwnerDocument().createElement("RalnetiaString");
        // xml:space="preserve" marks leading, trailing and repeated whitespace in the value as
        // significant so it survives the round trip.
        strElem.setAttribute("xml:space", "preserve");
        Text t = strElem.getOwnerDocument().createTextNode(strValue);
        strElem.appendChild(t);
        context.appendChild(strElem);
        XmlUtil.exportMessages(context, msgList);
    }

    /**
     * This method will extract the necessary data from the
     * provided document and initialize the data members.
     * @param document XML document to be imported.
     */
    public void importData(Document document) throws Exception
    {
        NodeList nList = null;
        Node tnode = null;
        try
        {
            // Only the first RalnetiaString element is read; any others are ignored.
            nList = document.getElementsByTagName("RalnetiaString");

            if (nList.getLength() == 0) {
                // With no RalnetiaString element the messages are not imported either, and msgList
                // keeps its earlier value.
                return;
            }

            /* if the string does not have any value, then it does
               not have a Text node child. */
            tnode = nList.item(0).getChildNodes().item(0);
            // Only the first child is read; an empty string produces no text node, so strValue
            // keeps its previous value, which is an empty string on a new object.
            if (tnode != null && tnode.getNodeType() == Node.TEXT_NODE) {
                strValue = tnode.getNodeValue();
            }
            msgList = XmlUtil.importMessages(document);
        }
        catch (Exception ex) {
                Exception excThis = new Exception(
                        "Import of RalnetiaString failed.  " + ex);
                excThis.fillInStackTrace();
                throw excThis;
        }
    }
}
