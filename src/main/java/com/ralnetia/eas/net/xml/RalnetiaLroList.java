/*
 * Wraps a list of LroInfo objects and a message list for exchange as an XML document. exportXml
 * stores both lists in fields before calling the inherited generateXmlDocument. exportData writes
 * one RalnetiaLro element per entry under an EssLroList element, with the messages beside it.
 * importXml passes the raw text to the inherited extractData. importData collects the RalnetiaLro
 * elements, in document order, into a new list.
 */
package com.ralnetia.eas.net.xml;

import com.ralnetia.eas.ralnetia.defs.LroInfo;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RalnetiaLroList extends RalnetiaXmlObject {
   private List lroInfoList = null;
   private List msgList = null;

   /** Instance methods */
   public List getLroInfoList () {   // List of LroInfo
      return (lroInfoList);
   }

   public List getMsgList () {
      return (msgList);
   }

   public List getDTDList () {
      List dtdList = new ArrayList();

      dtdList.add      ("RalnetiaLro.dtd");
      dtdList.add      ("RalnetiaMessage.dtd");

      return dtdList;
   }

   public ByteArrayOutputStream exportXml (List lroInfoList, List msgList)
         throws Exception {

      // exportData reads these fields instead of taking the lists as arguments, so they are stored
      // first.
      this.lroInfoList = lroInfoList;
      this.msgList   = msgList;

      return (super.generateXmlDocument(getDTDList()));
   }

   public void importXml (String rawData) throws Exception {
      extractData (rawData);
   }

   public void exportData (Element root) throws Exception {
      Element element = null;
      RalnetiaLro lro = null;

      element = root.getOwnerDocument().createElement("EssLroList");
      root.appendChild (element);

      // One converter serves all entries, since RalnetiaLro.exportData works only from its
      // argument.
      lro = new RalnetiaLro();
      for (int i = 0; i < lroInfoList.size(); i++) {
         lro.exportData(element, (LroInfo)lroInfoList.get(i));
      }
      // Messages are appended to root, not to the EssLroList element.
      XmlUtil.exportMessages (root, msgList);
   }

   public void importData (Document document) throws Exception {
      try {
         RalnetiaLro lro = null;
         NodeList nodesLocations = null;

         // Matches RalnetiaLro elements at any depth, so the EssLroList wrapper is not required on
         // input.
         nodesLocations =  document.getElementsByTagName("RalnetiaLro");
         // With no RalnetiaLro elements, lroInfoList keeps its previous value; messages are read
         // either way.
         if (nodesLocations != null && nodesLocations.getLength() != 0) {
            lroInfoList = new ArrayList (nodesLocations.getLength());

            for (int x=0; x < nodesLocations.getLength(); x++) {
               lro = new RalnetiaLro();
               lro.importData((Element)nodesLocations.item(x));
               // Adding at index x keeps document order; a failing entry aborts the import, and
               // the exception is rewrapped below.
               lroInfoList.add(x, lro.getLroInfo());
            }
            msgList = XmlUtil.importMessages (document);
         }
         else {
            msgList = XmlUtil.importMessages (document);
         }
      }
      catch (Exception e) {
         Exception ne = new Exception ("Import of RalnetiaLroList failed.  " + e);
         ne.fillInStackTrace();
         throw ne;
      }
   }
}
