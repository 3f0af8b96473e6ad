/*
 * Reads a list of RalnetiaLogId entries and the accompanying messages from an XML document.
 * importXml hands the raw text to the inherited extractData. importData loads the messages first,
 * then builds one RalnetiaLogId from each record0 element in document order.
 */
package com.ralnetia.eas.net.xml;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Read-only list of RalnetiaLogId; export returns an empty stream and writes nothing.
 */
public class RalnetiaLogIdList extends RalnetiaXmlObject {
   private List         logIdInfoList = null;
   private List         msgList = null;

   public List getLogIdInfoList () {         // List of RalnetiaLogId
      return (logIdInfoList);
   }

   public List getMsgList () {
      return (msgList);
   }

   public List getDTDList () {
      List dtdList = new ArrayList();

      dtdList.add ("RalnetiaLogId.dtd");
      dtdList.add ("RalnetiaMessage.dtd");

      return dtdList;
   }

   public ByteArrayOutputStream exportXml (List logIdInfoList, List msgList)
     throws Exception {
      ByteArrayOutputStream byteStream = new ByteArrayOutputStream();

      return byteStream;
   }

   public void importXml (String rawData) throws Exception {
      extractData(rawData);
   }

   public void exportData (Element root) throws Exception {
   }

   public void importData (Document document) throws Exception {
      try {
         NodeList nodesLogIds = null;
         RalnetiaLogId logIdInfo = null;

         // Messages are read before the record check, so they are kept even when the document has
         // no records.
         msgList = XmlUtil.importMessages(document);
         nodesLogIds = document.getElementsByTagName("record0");
         // With no record0 elements the early return leaves logIdInfoList as it was, null on a new
         // instance.
         if (nodesLogIds.getLength() == 0) {
            return;
         }
         logIdInfoList = new ArrayList (nodesLogIds.getLength());
         for (int y=0; y < nodesLogIds.getLength(); y++) {
            logIdInfo = new RalnetiaLogId();
            // A failure in any entry aborts the whole list; the exception is rewrapped below with
            // the list's own message.
            logIdInfo.importData((Element)nodesLogIds.item(y));
            logIdInfoList.add(y, logIdInfo);
         }
      }
      catch (Exception e) {
         Exception ne = new Exception ("Import of RalnetiaLogIdList failed.  " + e);
         ne.fillInStackTrace();
         throw ne;
      }
   }
}
