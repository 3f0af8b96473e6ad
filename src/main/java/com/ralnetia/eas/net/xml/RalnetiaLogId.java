/*
 * Holds one server-log entry read from an XML element: log id, user, machine, application, file
 * name, start, end and parse times, and message count. importData matches child elements by name,
 * ignoring case. It parses the id and count as numbers and turns the three dates into epoch
 * milliseconds with a pattern loaded once from ServerlogXML.properties. Numeric fields start at
 * -1, the same value getDateValue gives for a missing date.
 */
package com.ralnetia.eas.net.xml;

import com.ralnetia.eas.utils.PropertyManager;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RalnetiaLogId {
   private int      logId  = -1;
   private String   user   = null;
   private String   server = null;
   private String   app    = null;
   private String   file   = null;
   private long     start  = -1;
   private long     end    = -1;
   private long     parse = -1;
   private long     messages = -1;

   private static Properties     xmlKeys;

   private static String         DATE_FORMAT;

   static {
      // Runs once when the class loads, so every instance parses dates with the same pattern; the
      // properties are not reread later.
      xmlKeys = PropertyManager.getPropertySet ("server", "ServerlogXML.properties");
      DATE_FORMAT = xmlKeys.getProperty ("timestampFormat");
   }

   public void setlogId(int ll) { logId = ll; }
   public int getlogId() { return logId; }

   public void setUser(String s) { user = s; }
   public String getUser() { return user; }

   public void setServerName(String s) { server = s; }
   public String getServerName() { return server; }

   public void setAppName(String s) { app = s; }
   public String getAppName() { return app; }

   public void setFileName(String f) { file = f; }
   public String getFileName() { return file; }

   public void setStartDate(long ll) { start = ll; }
   public long getStartDate() { return start; }

   public void setEndDate(long ll) { end = ll; }
   public long getEndDate() { return end; }

   public void setParseDate(long ll) { parse = ll; }
   public long getParseDate() { return parse; }

   public void setMessageCount(long ll) { messages = ll; }
   public long getMessageCount() { return messages; }

   public void importData (Element root) throws Exception {
      try {
         NodeList list = root.getChildNodes();

         // A missing LOGID or MSGCOUNT gives null from getChildNodeValue, which parseInt and
         // parseLong reject with NumberFormatException, caught and rewrapped below; a missing date
         // instead becomes -1.
         setlogId     (Integer.parseInt (getChildNodeValue (list, "LOGID")));
         setUser      (getChildNodeValue (list, "USERNAME"));
         setServerName(getChildNodeValue (list, "MACHINENAME"));
         setAppName   (getChildNodeValue (list, "APPNAME"));
         setFileName  (getChildNodeValue (list, "FILENAME"));
         setStartDate (getDateValue (getChildNodeValue (list, "STARTDATE")));
         setEndDate   (getDateValue (getChildNodeValue (list, "ENDDATE")));
         setParseDate (getDateValue (getChildNodeValue (list, "PARSEDATE")));
         setMessageCount(Long.parseLong (getChildNodeValue (list, "MSGCOUNT")));
      }
      catch (Exception e) {
         Exception ee = new Exception ("Import of RalnetiaLogId failed.  " + e);
         ee.fillInStackTrace();
         throw ee;
      }
   }

   /**
    * Scans only the direct children in order and returns the value of the first child node of the
    * first match, ignoring case, so "LogId" matches LOGID; returns null when nothing matches.
    */
   private String getChildNodeValue (NodeList list, String name) {
      String value = null;
      for (int x=0; x < list.getLength(); x++) {
         Node node = list.item (x);
         if (name.equalsIgnoreCase (node.getNodeName())) {
            value = node.getFirstChild().getNodeValue();
            break;
         }
      }
      return (value);
   }

   private long getDateValue (String date) throws ParseException {
      Date d = null;

      if (date == null) {
         return (-1);
      }

      // A new formatter per call means no SimpleDateFormat, which is not thread-safe, is shared
      // between threads; getTime gives epoch milliseconds.
      SimpleDateFormat df = new SimpleDateFormat (DATE_FORMAT);
      d = df.parse (date, new ParsePosition (0));
      return (d.getTime());
   }
}
