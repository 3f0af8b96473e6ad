package com.ralnetia.eas.net.xml;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Group counterpart of the filter list. It reads and writes the "RalnetiaUserList" and
 * "RalnetiaUser" elements that RalnetiaGroup uses.
 */
public class RalnetiaGroupList extends RalnetiaXmlObject {
    private List groupInfoList = null;
    private List msgList = null;

    public List getGroupInfoList() {
        return groupInfoList;
    }

    public List getMsgList() {
        return msgList;
    }

    public void setMsgList(List msgList) {
        this.msgList = msgList;
    }

    public List getDTDList() {
        ArrayList dtdList = new ArrayList();
        dtdList.add("RalnetiaGroup.dtd");
        dtdList.add("RalnetiaMessage.dtd");
        return dtdList;
    }

    /**
     * Both lists must be stored first because generateXmlDocument calls back into exportData.
     */
    public ByteArrayOutputStream exportXml(List groupInfoList, List msgList) throws Exception
    {
        this.groupInfoList = groupInfoList;
        this.msgList = msgList;

        ByteArrayOutputStream bo = generateXmlDocument(getDTDList());

        return bo;
    }

    public void importXml(String strXml) throws Exception
    {
        extractData(strXml);
    }

    /**
     * An empty or null group list writes only the messages.
     */
    public void exportData(Element parent) throws Exception {
        if ((groupInfoList == null) || (groupInfoList.size() == 0)) {
            XmlUtil.exportMessages(parent, msgList);
            return;
        }

        Element collectionElement = parent.getOwnerDocument().createElement("RalnetiaUserList");

        parent.appendChild(collectionElement);

        // One RalnetiaGroup serves every export; exportData overwrites its name and properties each
        // time.
        RalnetiaGroup groupXmlObj = new RalnetiaGroup();

        for (int i = 0; i < groupInfoList.size(); i++) {
            groupXmlObj.exportData(collectionElement, (GroupInfo) groupInfoList.get(i));
        }

        XmlUtil.exportMessages(parent, msgList);
    }

    public void importData(Document doc) throws Exception {
        try {
            NodeList groupInfoNodeList = null;
            RalnetiaGroup groupXmlObj = null;
            GroupInfo groupInfo = null;

            try {
                // Every "RalnetiaUser" element in the document is treated as a group. Messages are
                // read whether or not any group is found.
                groupInfoNodeList = doc.getElementsByTagName("RalnetiaUser");

                if (groupInfoNodeList.getLength() == 0) {
                    msgList = XmlUtil.importMessages(doc);
                    return;
                }

                groupInfoList = new ArrayList(groupInfoNodeList.getLength());

                for (int i = 0; i < groupInfoNodeList.getLength(); i++) {
                    // Each group gets a new RalnetiaGroup; otherwise properties from a group with
                    // no "user.properties" would carry over.
                    groupXmlObj = new RalnetiaGroup();

                    groupXmlObj.importData((Element)groupInfoNodeList.item(i));

                    groupInfo = new GroupInfo(groupXmlObj.getName(), groupXmlObj.getProperties());
                    groupInfoList.add(i, groupInfo);
                }

                msgList = XmlUtil.importMessages(doc);

                return;
            } catch (Exception e) {
                Exception eru = new Exception("Import of RalnetiaGroupList failed.  " + e);
                eru.fillInStackTrace();
                throw eru;
            } finally {
                groupInfoNodeList = null;
            }
        } finally {
            ;
        }
    }
}
