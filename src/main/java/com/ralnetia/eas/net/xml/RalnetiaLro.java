/*
 * Maps an LroInfo onto an RalnetiaLro element and back. Export writes the object type, then a
 * handle element with four numeric parts and a memberList element with one member item per entry.
 * It then writes user name and update date, plus the object and description items when set. Import
 * reads the same layout into a new LroInfo held in the field. Export works only from its argument,
 * so one instance can serve many entries.
 */
package com.ralnetia.eas.net.xml;

import com.ralnetia.eas.ralnetia.defs.LroInfo;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Converts one LroInfo to and from an RalnetiaLro element.
 */
public class RalnetiaLro {
   private LroInfo lro = null;

   public LroInfo getLroInfo () {
      return (lro);
   }
   public void setLroInfo (LroInfo lro) {
      this.lro = lro;
   }

  /**
   * The lro parameter hides the field, so the held LroInfo is not used here; the returned element
   * has already been appended to parent.
   */
  public Element exportData (Element parent, LroInfo lro)
      throws Exception {
    Element node = null;

    try {
       Element root = parent.getOwnerDocument().createElement("RalnetiaLro");
       parent.appendChild(root);

       // ShortWBounds
       XmlUtil.exportShortWBounds(root, "type", new ShortWBounds(lro.getObjectType(), (short) 0, (short) 2, true));

       // LROHandle
       Element handle = root.getOwnerDocument().createElement("handle");
       root.appendChild(handle);

       XmlUtil.exportLongWBounds   (handle, "internalHandle", new LongWBounds (lro.getLroHandle().getInternalObjectHandle(), (long) 0, (long) 10000000, true));
       XmlUtil.exportLongWBounds   (handle, "cellOffset",     new LongWBounds (lro.getLroHandle().getCellOffset(),     (long) 0, (long) 10000000, true));
       XmlUtil.exportDoubleWBounds (handle, "blockOffset",    new DoubleWBounds (lro.getLroHandle().getBlockOffset(), (double) 0, (double) 10000000, true));
       XmlUtil.exportDoubleWBounds (handle, "segmentNumber",  new DoubleWBounds (lro.getLroHandle().getSegmentNumber(), (double) 0, (double) 10000000, true));

       // Member list
       Element memberList = root.getOwnerDocument().createElement("memberList");
       root.appendChild(memberList);

       // Child nodes...
       for (int i=0 ; i < lro.getMemberList().size(); i++) {
          XmlUtil.exportTextItem (memberList, "member", new TextItem (lro.getMemberList().get(i).toString(), true));
       }

       // TextItems...
       XmlUtil.exportTextItem (root, "username", new TextItem (lro.getUserName(), true));
       XmlUtil.exportLongWBounds (root, "date", new LongWBounds (lro.getUpdateDate(), (long)0, (long)10000000, true));
       // Only object and description are optional; username and date are always written, and
       // import reads them unconditionally.
       if (lro.getLroObject() != null) {    // optional parameter
          XmlUtil.exportTextItem (root, "object", new TextItem (lro.getLroObject(), true));
       }
       if (lro.getDescription() != null) {  // optional parameter
          XmlUtil.exportTextItem (root, "description", new TextItem (lro.getDescription(), true));
       }
       node = root;
    }
    catch (Exception e) {
       Exception ne = new Exception ("Export of RalnetiaLro failed.  " + e);
       ne.fillInStackTrace();
       throw ne;
    }

    return node;
  }

  public void importData(Element root) throws Exception {
    lro = new LroInfo();

    try {
       lro.setObjectType(XmlUtil.importShortWBounds(root, "type").getValue());

       // getElementsByTagName searches all descendants, not just direct children, and only the
       // first handle found is used; without one, the handle keeps the values the new LroInfo
       // starts with.
       NodeList nodesHandle = root.getElementsByTagName("handle");
       if (nodesHandle.getLength() != 0 ) {
          Element elemHandle = (Element)nodesHandle.item(0);
          lro.getLroHandle().setInternalObjectHandle(XmlUtil.importLongWBounds(elemHandle, "internalHandle").getValue());
          lro.getLroHandle().setCellOffset(XmlUtil.importLongWBounds(elemHandle, "cellOffset").getValue());
          lro.getLroHandle().setBlockOffset(XmlUtil.importDoubleWBounds(elemHandle, "blockOffset").getValue());
          lro.getLroHandle().setSegmentNumber(XmlUtil.importDoubleWBounds(elemHandle, "segmentNumber").getValue());
       }

       NodeList nodesMemberList = root.getElementsByTagName("memberList");
       if (nodesMemberList.getLength() != 0 ) {
          Element elemMember = (Element)nodesMemberList.item(0);
          // Members are appended to the member list of the fresh LroInfo in document order; a
          // missing memberList leaves that list as the new LroInfo created it.
          NodeList nodesMember = elemMember.getElementsByTagName("member");
          for (int i=0; nodesMember!=null && i<nodesMember.getLength(); i++) {
             Element member =  (Element) nodesMember.item(i);
             lro.getMemberList().add(XmlUtil.getNullAttribute(member, "value")); 
          }
       }

       // TextItems
       lro.setUserName(XmlUtil.importTextItem (root, "username").getValue());
       lro.setUpdateDate(XmlUtil.importLongWBounds(root, "date").getValue());

       // Optional elements
       TextItem tItem_object = XmlUtil.importTextItem(root, "object");
       if (tItem_object != null) {
          lro.setLroObject(tItem_object.getValue());
       }

       TextItem tItem_description = XmlUtil.importTextItem(root, "description");
       if (tItem_description != null) {
          lro.setDescription(tItem_description.getValue());
       }
    }
    catch (Exception e) {
       Exception ne = new Exception ("Import of RalnetiaLro failed.  " + e);
       ne.fillInStackTrace();
       throw ne;
    }
  }
}
