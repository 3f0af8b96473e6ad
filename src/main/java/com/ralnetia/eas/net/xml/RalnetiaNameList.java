/*
 * Converts a list of names and an accompanying message list to and from XML. exportXml stores both
 * lists in fields before generating the document, and exportData writes them as a NameList element
 * of NamedObject children, then the messages. importData reads NamedObject elements and messages
 * back into the same fields, which the getters expose.
 */
package com.ralnetia.eas.net.xml;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RalnetiaNameList extends RalnetiaXmlObject
{
    /**
     * Starts empty rather than null, so getNameList returns a list before any import; exportXml
     * may replace it with null, which exportData skips.
     */
    private List nameList = new ArrayList();
    private List msgList = null;

    public List getNameList()
    {
        return nameList;
    }

    public List getMsgList()
    {
        return msgList;
    }

    /**
     * Returns a new list on each call, so callers may change it freely. NameList.dtd comes before
     * RalnetiaMessage.dtd.
     */
    public List getDTDList()
    {
        ArrayList dtdList = new ArrayList();
        dtdList.add("NameList.dtd");
        dtdList.add("RalnetiaMessage.dtd");
        return dtdList;
    }

    public ByteArrayOutputStream exportXml(List nl, List ml)throws Exception
    {
        // generateXmlDocument receives only the DTD names, so the lists must be stored in the
        // fields first.
        this.nameList = nl;
        this.msgList = ml;
        return generateXmlDocument(getDTDList());
    }

    public void importXml(String xmlFileName) throws Exception
    {
        extractData(xmlFileName);
    }

    public void exportData(Element rootElement)throws Exception
    {
        Element listElem = null;

        listElem = rootElement.getOwnerDocument().createElement("NameList");
        rootElement.appendChild(listElem);

        if(nameList != null){
	    for(int i = 0; i < nameList.size(); i++) {
		// Entries are written with toString, so a non-String entry such as the Integer 7 becomes
		// name="7".
		String passedName = nameList.get(i).toString();
	    	Element elem = rootElement.getOwnerDocument().createElement("NamedObject");
	    	elem.setAttribute("name", passedName);
	    	listElem.appendChild(elem);
	    }
    	}

        XmlUtil.exportMessages(rootElement, msgList);
    }


    public void importData(Document doc)throws Exception
    {
        try{
            Node rootNode = null;
            Element rootElement = null;

            try{
                NodeList items = doc.getElementsByTagName("NamedObject");
                // getElementsByTagName searches the whole document; when it finds no NamedObject
                // element, the existing nameList is kept rather than cleared.
                if(items.getLength() != 0){
                    nameList = new ArrayList();
                    for(int i = 0; i < items.getLength(); i++){
                        Element e = (Element)items.item(i);
                        String passedName = new String(XmlUtil.getNullAttribute(e, "name"));
                        nameList.add(passedName);
                    }
                }

                msgList = XmlUtil.importMessages(doc);
            }
            catch(Exception ex){
                // The original exception's text is folded into the new message; it is not attached
                // as a cause.
                Exception e = new Exception("Import of RalnetiaServerList failed.  " + ex);
                e.fillInStackTrace();
                throw e;
            }
        }
        finally{
        }
    }
}
