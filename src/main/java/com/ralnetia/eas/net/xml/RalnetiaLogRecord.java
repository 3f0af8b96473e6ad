/*
 * Holds one log message record parsed from an XML element and exposes it as a row of values.
 * importData fills each field from the matching child element, and getLogRecord packs the fields
 * into an eight-element array. String fields start as empty strings. getChildNodeValue also
 * returns an empty string for a missing child, so the getters do not return null after import.
 */
package com.ralnetia.eas.net.xml;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RalnetiaLogRecord {
   private int logId = -1;
   private String server = "";
   private String app = "";
   private String db = "";
   private String user = "";
   private String mDate = "";
   private String type = "";
   private String number = "";
   private String text = "";

   public void setLogId(int ll) { logId = ll; }
   public int getLogId() { return logId; }

   public void setServerName(String s) { server = s; }
   public String getServerName() { return server; }

   public void setAppName(String s) { app = s; }
   public String getAppName() { return app; }

   public void setDbName(String s) { db = s; }
   public String getDbName() { return db; }

   public void setUser(String s) { user = s; }
   public String getUser() { return user; }

   public void setDate(String s) { mDate = s; }
   public String getDate() { return mDate; }

   public void setMessageType(String s) { type = s; }
   public String getMessageType() { return type; }

   public void setMessageId(String s) { number = s; }
   public String getMessageId() { return number; }

   public void setMessageText(String s) { text = s; }
   public String getMessageText() { return text; }

   /**
    * Column order differs from the fields: type, date, number, server, app, db, user, text, so
    * row[0] is the message type and row[7] the text; logId is not included.
    */
   public Object[] getLogRecord() {
      return new Object[] { type, mDate, number, server, app, db, user, text };
   }

   public void importData (Element root) throws Exception {
      try {
         NodeList list = root.getChildNodes();

         // A missing LOGID yields an empty string, which parseInt rejects, so the whole record
         // fails; other missing fields just stay empty.
         setLogId(Integer.parseInt (getChildNodeValue (list, "LOGID")));
         setServerName(getChildNodeValue (list, "SERVERNAME"));
         setAppName(getChildNodeValue (list, "APPNAME"));
         setDbName(getChildNodeValue (list, "DBNAME"));
         setUser(getChildNodeValue (list, "USERNAME"));
         setDate(getChildNodeValue (list, "ENTRYDATE"));
         setMessageType(getChildNodeValue (list, "MSGTYPE"));
         setMessageId(getChildNodeValue (list, "MSGNUMBER"));
         setMessageText(getChildNodeValue (list, "MSGTEXT"));
      }
      catch (Exception e) {
         Exception ee = new Exception ("Import of RalnetiaLogRecord failed.  " + e);
         ee.fillInStackTrace();
         throw ee;
      }
   }

   /**
    * Same lookup as in RalnetiaLogId: direct children only, matched ignoring case, first match
    * wins; but the not-found result here is an empty string.
    */
   private String getChildNodeValue (NodeList list, String name) {
      String value = "";
      for (int x=0; x < list.getLength(); x++) {
         Node node = list.item (x);
         if (name.equalsIgnoreCase (node.getNodeName())) {
            value = node.getFirstChild().getNodeValue();
            break;
         }
      }
      return (value);
   }
}
