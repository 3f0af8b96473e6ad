/*
 * Carries a list of status messages through XML. On export, exportXml stores a list of
 * CommandStatus objects and calls the inherited generateXmlDocument. That method calls back into
 * exportData, which writes one RalnetiaMessage element per entry. On import, importXml parses the
 * text through extractData, which calls importData to rebuild msgList as RalnetiaMessage objects.
 * getMessageText then formats that imported list as a plain-text report. The one msgList field
 * serves both directions, so its element type depends on which path filled it last.
 */
package com.ralnetia.eas.net.xml;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RalnetiaMessageList extends RalnetiaXmlObject {
  
    /**
     * Holds CommandStatus objects after export and RalnetiaMessage objects after import; it is
     * null until a constructor, exportXml or importData sets it.
     */
    private ArrayList msgList = null;

    /**
     * RalnetiaMessageList default constructor
     */
    public RalnetiaMessageList() { }

    public RalnetiaMessageList(ArrayList msgList) { 
        this.msgList = msgList;
    }

    public ArrayList getList() {
        return msgList;
    }

    public List getDTDList() {
        ArrayList dtdList = new ArrayList();
        // setDocType reads this resource and inlines its text as the document's internal DTD
        // subset.
        dtdList.add("RalnetiaMessage.dtd");
        return dtdList;
    }

    public ByteArrayOutputStream exportXml(ArrayList msgList) throws Exception {
        // Must precede the next call, because generateXmlDocument reaches exportData, which reads
        // msgList.
        this.msgList = msgList;
        return generateXmlDocument(getDTDList());
    }

    public void importXml(String xmlDoc) throws Exception {
        extractData(xmlDoc);
    }

    /**
     * One RalnetiaMessage instance is reused for every entry, because exportXml reads only its
     * CommandStatus argument. Every list element must be a CommandStatus, or the cast fails.
     */
    public void exportData(Element parentElement) throws Exception {
        Element node = null;
        Document dom = parentElement.getOwnerDocument();
        node = dom.createElement("RalnetiaMessageList");
        parentElement.appendChild(node);
        RalnetiaMessage msg = new RalnetiaMessage();
        // Requires msgList to be non-null.
        for (int inx = 0; inx < msgList.size(); inx++) {
           msg.exportXml(node, (CommandStatus)msgList.get(inx));
        }
    }

    public void importData(Document dom) throws Exception {
        Element element = null;
        RalnetiaMessage msg = null;
        try {
           // Matches in document order anywhere in the tree. When none match, the method returns
           // early and leaves msgList unchanged.
           NodeList nodeList = dom.getElementsByTagName("RalnetiaMessage");
           if (nodeList.getLength() == 0) {
              return;
           }
           msgList = new ArrayList(nodeList.getLength());
           for (int inx = 0; inx < nodeList.getLength(); inx++) {
              element = (Element)nodeList.item(inx);
              msg = new RalnetiaMessage();
              msg.importXml(element);
              // Since inx always equals the current size, this appends.
              msgList.add(inx, msg);
           }
        } catch (Exception e) {
           // add original exception to message text
           e = new Exception("Import of RalnetiaMessageList failed.  " + e);
           e.fillInStackTrace();
           throw e;
        }
    }

    /**
     * Expects RalnetiaMessage elements, as filled by importData. The header of server, model and
     * date is written only before the first line that is included.
     */
    public String getMessageText(String server, String olapModel, boolean errorsOnly) {
        if (msgList == null) {
            return null;
        }
        RalnetiaMessage msg;
        // The report time is used, not any time carried by the messages.
        String strDate = new Date().toString();
        StringBuffer retMessage = new StringBuffer(1024);
        for (int inx = 0; inx < msgList.size(); inx++) {
            msg = (RalnetiaMessage)msgList.get(inx);
            // Status 0 counts as success; any other value, negative included, becomes an ERROR
            // line.
            if (msg.getStatus() == 0) {
                if (errorsOnly) {
                    continue;
                }
                // The header is written only while the buffer is still empty, which means before
                // the first included line.
                if (retMessage.length() < 1) {
                    retMessage.append( server ).append("\t").append(olapModel).append("\t").append(strDate).append("\n");
                }
                if ((msg.getMessage() != null) && !msg.getMessage().equals("")) {
                    retMessage.append( msg.getMessage() );
                }
                retMessage.append(" successful");
            }
            else {
                if (retMessage.length() < 1) {
                    retMessage.append( server ).append("\t").append(olapModel).append("\t").append(strDate).append("\n");
                }
                // Entries are joined with no separator: server "s1", model "m", messages
                // (0,"Load") and (5,"Bad") give "s1\tm\t<date>\nLoad successfulERROR:5: Bad".
                retMessage.append("ERROR:").append(msg.getStatus()).append(": ").append(msg.getMessage());
            }
        }
        // An empty list, or only successes with errorsOnly true, returns "".
        return retMessage.toString();
    }
}
