/*
 * Reads log records and the accompanying messages from an XML document. importData loads the
 * messages, then turns every record0 element into a RalnetiaLogRecord and stores its getLogRecord
 * row. The result is a two-dimensional array with one row of eight values per record, and the log
 * id is taken from the first record.
 */
package com.ralnetia.eas.net.xml;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RalnetiaLogRecordList extends RalnetiaXmlObject {
   private Object[][] logRecordList = null;
   private List       msgList = null;
   private int        logId = -1;

   public Object[][] getLogRecordList () {   // One row of record fields per log record
      return (logRecordList);
   }

   /**
    * Private, so logId changes only inside importData; it stays -1 until a document with records
    * is read.
    */
   private void setLogId (int ll) {
      logId = ll;
   }

   public int getLogId () {
      return logId;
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

   public ByteArrayOutputStream exportXml (List logRecordList, List msgList)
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
         NodeList  nodesRecords = null;
         RalnetiaLogRecord logRecord = null;

         msgList = XmlUtil.importMessages(document);
         nodesRecords = document.getElementsByTagName("record0");
         // No records: logRecordList and logId keep their earlier values, while messages were
         // already loaded above.
         if (nodesRecords.getLength() == 0) {
            return;
         }
         logRecordList = new Object[nodesRecords.getLength()][];
         // The first record is parsed on its own only to take its LOGID, since rows from
         // getLogRecord do not carry it; the loop then parses it again.
         logRecord = new RalnetiaLogRecord();
         logRecord.importData((Element)nodesRecords.item(0));
         setLogId(logRecord.getLogId());
         for (int y=0; y < nodesRecords.getLength(); y++) {
            logRecord = new RalnetiaLogRecord();
            logRecord.importData((Element)nodesRecords.item(y));
            logRecordList[y] = logRecord.getLogRecord();
         }
      }
      catch (Exception e) {
         Exception ne = new Exception ("Import of RalnetiaLogRecordList failed.  " + e);
         ne.fillInStackTrace();
         throw ne;
      }
   }
}
