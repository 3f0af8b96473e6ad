package com.ralnetia.eas.net.xml;

import com.ralnetia.eas.ralnetia.defs.FilterProperties;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Holds a list of FilterProperties and a message list and moves them as one XML document.
 * exportXml stores both lists and passes the filter and message DTD names to generateXmlDocument;
 * exportData reads the stored lists to write a "RalnetiaFilterList" element with one
 * "RalnetiaFilter" per entry, then the messages. importData rebuilds both lists from a parsed
 * Document, and callers read the results through getFilterList and getMsgList.
 */
public class RalnetiaFilterList extends RalnetiaXmlObject {
    private List filterList = null;
    private List msgList = null;

    public RalnetiaFilterList() {}

    public List getFilterList() {
        return filterList;
    }

    public List getMsgList() {
        return msgList;
    }

    public void setMsgList(List msgList) {
        this.msgList = msgList;
    }

    public List getDTDList() {
        ArrayList dtdList = new ArrayList();
        dtdList.add("RalnetiaFilter.dtd");
        dtdList.add("RalnetiaMessage.dtd");
        return dtdList;
    }

    public ByteArrayOutputStream exportXml(List filterList, List msgList) throws Exception
    {
        // exportData reads these fields, not parameters, so they must be set before the document
        // is generated.
        this.filterList = filterList;
        this.msgList = msgList;

        ByteArrayOutputStream bo = generateXmlDocument(getDTDList());

        return bo;
    }

    public void importXml(String strXml) throws Exception
    {
        extractData(strXml);
    }

    /**
     * An empty or null filter list writes only the messages, with no "RalnetiaFilterList" element.
     */
    public void exportData(Element doc) throws Exception {
        if ((filterList == null) || (filterList.size() == 0)) {
            XmlUtil.exportMessages(doc, msgList);
            return;
        }

        String name = null;

        // Filters nest under this container in list order. Messages are written after it as
        // siblings, not inside it.
        Element fel = doc.getOwnerDocument().createElement("RalnetiaFilterList");

        doc.appendChild(fel);

        // One RalnetiaFilter is reused for every export because exporting reads only its arguments,
        // not its held state.
        RalnetiaFilter ef = new RalnetiaFilter();

        for (int i = 0; i < filterList.size(); i++) {
            ef.exportData(fel, (FilterProperties)filterList.get(i));
        }

        XmlUtil.exportMessages(doc, msgList);
    }

    public void importData(Document doc) throws Exception {
        try {

            String name = null;

            try {
                // Matches "RalnetiaFilter" elements anywhere in the document, not only under
                // "RalnetiaFilterList".
                NodeList nodeList = doc.getElementsByTagName("RalnetiaFilter");

                if (nodeList.getLength() == 0) {
                    msgList = XmlUtil.importMessages(doc);
                    return;
                }

                // A document with no filters leaves filterList as it was; here it is replaced by a
                // new list sized to the match count.
                filterList = new ArrayList(nodeList.getLength());

                for (int i = 0; i < nodeList.getLength(); i++) {
                    // Each element gets a new converter; list index i holds the filter built from
                    // the i-th match in document order.
                    RalnetiaFilter ef = new RalnetiaFilter();

                    ef.importData((Element)nodeList.item(i));

                    filterList.add(i, ef.getFilter());
                }

                // Messages are read after the filters, and also on the no-filter path above, so
                // msgList is replaced on every successful import.
                msgList = XmlUtil.importMessages(doc);

                return;
            } catch (Exception e) {
                Exception eru = new Exception("Import of RalnetiaFilterList failed.  " + e);
                eru.fillInStackTrace();
                throw eru;
            } finally {
                ;
            }
        } finally {
            ;
        }
    }
}
