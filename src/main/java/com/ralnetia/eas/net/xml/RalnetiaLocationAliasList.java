/*
 * Wraps a list of LocationAlias objects and a message list for exchange as an XML document.
 * exportXml stores both lists and then calls the inherited generateXmlDocument. exportData writes
 * one RalnetiaLocationAlias element per alias under an EssLocationAliasList element, with the
 * messages beside it. importXml passes raw text to the inherited extractData. importData rebuilds
 * the alias list from the RalnetiaLocationAlias elements and reloads the messages.
 */
package com.ralnetia.eas.net.xml;

import com.ralnetia.eas.ralnetia.defs.LocationAlias;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RalnetiaLocationAliasList extends RalnetiaXmlObject {
   private List aliasList = null;
   private List msgList = null;

   /** Instance methods */
   public List getLocationAliasList () {   // List of LocationAlias
      return (aliasList);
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

   public ByteArrayOutputStream exportXml (List aliasList, List msgList)
         throws Exception {

      // exportData reads these fields instead of taking the lists as arguments, so they are stored
      // first.
      this.aliasList = aliasList;
      this.msgList   = msgList;

      return (super.generateXmlDocument(getDTDList()));
   }

   public void importXml (String rawData) throws Exception {
      extractData (rawData);
   }

   public void exportData (Element root) throws Exception {
      Element element = null;
      RalnetiaLocationAlias alias = null;

      element = root.getOwnerDocument().createElement("EssLocationAliasList");
      root.appendChild (element);

      alias = new RalnetiaLocationAlias();
      for (int i = 0; i < aliasList.size(); i++) {
         alias.exportData(element, (LocationAlias)aliasList.get(i));
      }
      // Messages go under root as a sibling of the list element, not inside it.
      XmlUtil.exportMessages (root, msgList);
   }

   public void importData (Document document) throws Exception {
      try {
         RalnetiaLocationAlias alias = null;
         NodeList nodesLocations = null;

         // Searched across the whole document, so the EssLocationAliasList wrapper is not needed
         // to find entries.
         nodesLocations =  document.getElementsByTagName("RalnetiaLocationAlias");
         // With no matching elements aliasList keeps its earlier value, null on a new instance;
         // messages are read in both branches.
         if (nodesLocations != null && nodesLocations.getLength() != 0) {
            aliasList = new ArrayList (nodesLocations.getLength());

            for (int x=0; x < nodesLocations.getLength(); x++) {
               alias = new RalnetiaLocationAlias();
               alias.importData((Element)nodesLocations.item(x));
               // Adding at index x keeps document order; a failing entry aborts the whole import
               // through the catch below.
               aliasList.add(x, alias.getLocationAlias());
            }
            msgList = XmlUtil.importMessages (document);
         }
         else {
            msgList = XmlUtil.importMessages (document);
         }
      }
      catch (Exception e) {
         Exception ne = new Exception ("Import of RalnetiaLocationAliasList failed.  " + e);
         ne.fillInStackTrace();
         throw ne;
      }
   }
}
