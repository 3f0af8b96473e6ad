/*
 * Reads and rewrites the Tomcat server.xml under catalina.home, loads and saves a plain key=value
 * file under EAS_HOME, and reads and writes one SMTP setting through PropertyManager.
 * initServerPortsInfo reads the whole file, parses it into a DOM and caches the Server port and
 * three Connector ports in static fields, which the getters then return. Each update method
 * reparses the file, changes one port attribute, serialises the DOM and writes it back; callers
 * refresh the cache afterwards with initServerPortsInfo. getPropertiesFromFile fills a shared
 * static Properties that setPropertiesToFile writes out, so the read has to come first. A
 * GridBagLayout helper for dialogs sits alongside.
 */
package com.ralnetia.eas.agent;

import com.ralnetia.eas.utils.PropertyManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.crimson.tree.XmlDocument;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXParseException;

public class EasServerConsoleUtil
{
   /**
    * Cached Server element port; it stays 0 until a load succeeds and is reset to 0 when reading
    * the elements fails.
    */
   private static int  adminServerPort = 0;
   /**
    * Connector ports are kept as raw attribute text and are null until loaded; a matching
    * Connector without a port attribute stores an empty string, since DOM getAttribute returns ""
    * for an absent attribute.
    */
   private static String  EASServerPort = null;
   private static String  taConnPort    = null;
   private static String  apacheConnPort = null;

   /**
    * Filled by getSMTPServer and reused by updateSMTPServer, so the getter has to run before the
    * update.
    */
   private static Properties pEmail = null;

   /**
    * Selectors for updatePortInfo and exportData: 1, 3 and 4 pick a Connector by its className
    * text, and 2 picks the Server element.
    */
   private static final int EAS_ADMIN_PORT = 1;
   private static final int EAS_AGENT_PORT = 2;
   private static final int APACHE_CONN_PORT = 3;
   private static final int TOMCAT_APACHE_CONN_PORT = 4;

   public EasServerConsoleUtil()
   {
   }

   /**
    * Adds comp to parent, then registers its constraints; parent must already use a GridBagLayout
    * or the cast throws ClassCastException. Cells fill in both directions and stick to the
    * top-left corner of their area.
    */
   public static void addWithConstrain(Container parent,Component comp,
                                        int x, int y, int grdWidth, int grdHeight,
                                        double wWeight, double hWeight,
                                        int top, int left, int bottom, int right)
   {
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx       = x;
      gbc.gridy       = y;
      gbc.gridwidth   = grdWidth;
      gbc.gridheight  = grdHeight;
      gbc.fill        = gbc.BOTH;
      gbc.anchor      = gbc.NORTHWEST;
      gbc.weightx     = wWeight;
      gbc.weighty     = hWeight;
      // Insets are set only when some margin is positive, so a call with four zeros keeps the
      // default zero insets.
      if (top+bottom+left+right > 0)
      {
         gbc.insets = new Insets(top,left,bottom,right);
      }
      parent.add(comp);
      ((GridBagLayout)parent.getLayout()).setConstraints(comp,gbc);
   }

   /**
    * Builds catalina.home/conf/server.xml; returns null when the catalina.home system property is
    * unset, which every caller treats as failure.
    */
   private static File getServerXMLFile()
   {
      String strOlapBase =System.getProperty("catalina.home");
      if (strOlapBase != null)
      {
         String fileSeparator = System.getProperty("file.separator");
         return (new File(strOlapBase + fileSeparator+ "conf" + fileSeparator +
                          "server.xml"));
      }
      return null;
   }

   public static  int getAdminServerPort()
   {
       return adminServerPort;
   }

   public static  String getEASServerPort()
   {
       return EASServerPort;
   }

   /**
    * Integer.parseInt throws NumberFormatException for null as well, so this returns 0 both before
    * any load and when the attribute is not a number.
    */
   public static  int getTAConnPort()
   {

       int port = 0;

       try
       {
           port = Integer.parseInt(taConnPort);
       }
       catch(NumberFormatException e)
       {
           System.out.println("taConnPort is an invalid number "+e);
       }

       return port;
   }

   /**
    * Works like getTAConnPort, but for the Ajp13Connector port.
    */
   public static  int getApacheConnPort()
   {

       int port = 0;

       try
       {
           port = Integer.parseInt(apacheConnPort);
       }
       catch(NumberFormatException e)

       {
           System.out.println("apacheConnPort is an invalid number "+e);
       }

       return port;
   }


   /**
    * Returns false when the file is missing or reading throws. A parse failure does not reach
    * here: buildDom returns null, importData's handler clears the admin and EAS ports, and this
    * method still returns true.
    */
   public static boolean initServerPortsInfo()
   {
     try
      {
           File serverXMLFile = getServerXMLFile();
           if (serverXMLFile == null || !serverXMLFile.exists())
           {
              return false;
           }
           else
           {
              long numChar = serverXMLFile.length();
              // The buffer holds as many chars as the file has bytes; the loop reads until the
              // buffer is full or read reports end of stream, and only the first total chars
              // become the string, e.g. a 100-byte file that decodes to 96 chars gives total 96.
              char[] cbuf = new char[(int)numChar];
              FileReader  fr = new FileReader(serverXMLFile);
               try
                {
                  int total = 0, n;
                  while (total < cbuf.length && (n = fr.read(cbuf, total, cbuf.length - total)) > 0)
                     total += n;
                  importAsXml(new String(cbuf, 0, total));
                }
               finally
                {
                  fr.close();
                }
           }
       }
       catch (Exception exp)
        {
          return false;
        }

       return true;
   }

   /**
    * Parses with a non-validating factory from the UTF-8 bytes of text. Any exception is swallowed
    * and null is returned, so callers have to handle a null document.
    */
   private static Document buildDom(String text) throws Exception
   {
       DocumentBuilderFactory dbf = null;
       DocumentBuilder db = null;
       ByteArrayInputStream bas = null;
       OutputStreamWriter errOutputWriter = null;
       Document doc = null;

       try
       {
           dbf = DocumentBuilderFactory.newInstance();
           dbf.setValidating(false);

           db = dbf.newDocumentBuilder();

           bas = new ByteArrayInputStream(text.getBytes("UTF-8"));  // read from string buffer
           errOutputWriter = new OutputStreamWriter(System.err, "UTF-8");

           doc = db.parse(bas);
       }
       catch (SAXParseException err)
       {
           // parse errors leave the document null
       }
       catch (Exception exp)
       {
           // any other failure also leaves the document null
       }
       return doc;
   }

   private static void importAsXml(String xmlText) throws Exception
   {
       Document doc = buildDom(xmlText);
       importData(doc);
   }

   /**
    * Matching uses a substring of className, tested in the order Http, Warp, Ajp13. When several
    * Server elements or several Connectors of one kind exist, the last one read wins. A null
    * document throws here and lands in the catch.
    */
   private static void importData(Document doc) throws Exception
   {
        try
        {
           NodeList ncell = doc.getElementsByTagName("Server");

           for (int i = 0; i < ncell.getLength (); i++)
            {
               Element ctx = (Element) ncell.item(i);
               // A non-numeric port throws NumberFormatException here, which skips the Connector
               // loop entirely and goes to the catch.
               adminServerPort = Integer.parseInt(ctx.getAttribute("port"));
            }

            ncell = doc.getElementsByTagName("Connector");
            for (int i = 0; i < ncell.getLength (); i++)
            {
               Element ctx = (Element) ncell.item(i);
               String connName = ctx.getAttribute("className");
               if(connName.indexOf("HttpConnector") != -1)
               {
                   EASServerPort = ctx.getAttribute("port");
               }
               else if(connName.indexOf("WarpConnector") != -1)
               {
                   taConnPort = ctx.getAttribute("port");
               }
               else if(connName.indexOf("Ajp13Connector") != -1)
               {
                   apacheConnPort = ctx.getAttribute("port");
               }
            }
           }
        catch (Exception exp)
         {
           // on error, kick out any data we may have pulled in !
           adminServerPort = 0;
           // Only the admin and EAS ports are cleared; taConnPort and apacheConnPort keep whatever
           // an earlier load stored, and EASServerPort becomes empty rather than null.
           EASServerPort = "";
           System.out.println("can not find Server port information from server.xml");
         }
    }

    /**
     * Rewrites the port of the first Connector whose className contains HttpConnector.
     */
    public static boolean updateEASServerPortInfo(String tcpPort)
    {
        return updatePortInfo(EAS_ADMIN_PORT,tcpPort);
    }

    /**
     * Rewrites the port attribute of the first Server element.
     */
    public static boolean updateAgentPortInfo(String tcpPort)
    {
        return updatePortInfo(EAS_AGENT_PORT,tcpPort);
    }

    public static boolean updateTAConnPortInfo(String tcpPort)
    {
        return updatePortInfo(TOMCAT_APACHE_CONN_PORT,tcpPort);
    }

   public static boolean updateApacheConnPortInfo(String tcpPort)
    {
        return updatePortInfo(APACHE_CONN_PORT,tcpPort);
   }

   /**
    * Reads server.xml, gets the modified text from exportAsXml and overwrites the file with it.
    * Returns false when the file is missing or any step throws, including a parse failure. It
    * returns true when the text comes back null, and the file is then not rewritten.
    */
   private static boolean updatePortInfo( int portType, String tcpPort)
   {
     try
      {
           File serverXMLFile = getServerXMLFile();
           if (serverXMLFile == null || !serverXMLFile.exists())
           {
              return false;
           }
           else
           {
              long numChar = serverXMLFile.length();
              char[] cbuf = new char[(int)numChar];
              FileReader  fr = new FileReader(serverXMLFile);
               try
                {
                  int total = 0, n;
                  while (total < cbuf.length && (n = fr.read(cbuf, total, cbuf.length - total)) > 0)
                     total += n;
                  String xmlStrBuff = new String(cbuf, 0, total);
                  // The reader is closed before the same file is opened for writing; the finally
                  // closes it a second time, which has no effect on a closed reader.
                  fr.close();
                  
                  xmlStrBuff = exportAsXml(xmlStrBuff,portType,tcpPort);
                  // A null result means nothing matched, so the file is left untouched.
                  if (xmlStrBuff != null)
                  {
                     FileWriter  fw = null;

                     try
                     {
                        // Opening the FileWriter truncates server.xml at once, so the full new
                        // text is built before this point.
                        fw = new FileWriter(serverXMLFile);
                        fw.write(xmlStrBuff);
                        fw.flush();
                        fw.close();
                     }
                     finally
                     {
                        if ( fw != null )
                           fw.close();
                     }
                  }
                }
               finally
                {
                  fr.close();
                }
           }
       }
       catch (Exception exp)
        {
          return false;
        }
       return true;
   }

   /**
    * Turns a null DOM into an exception, so updatePortInfo reports false rather than true.
    */
   private static String exportAsXml(String xmlText, int portType,String tcpPort) throws Exception
   {
       Document doc = buildDom(xmlText);
       if (doc == null)
       {
           throw new Exception("can not parse server.xml");
       }
       return exportData(doc,portType,tcpPort);
   }

   /**
    * Sets the port on the first matching element and returns the whole document as text. Returns
    * null when nothing matches or portType is none of the four selectors. Exceptions are logged,
    * EASServerPort is cleared and the exception is rethrown.
    */
   private static String exportData(Document doc, int portType,String tcpPort) throws Exception
   {

       String printStr    = "can not find ";
        if (portType == EAS_ADMIN_PORT || portType==TOMCAT_APACHE_CONN_PORT
                                       || portType == APACHE_CONN_PORT )
        {
            String connPortName = "";
            if(portType == EAS_ADMIN_PORT)
            {
                connPortName = "HttpConnector";
            }
            else
            if(portType == APACHE_CONN_PORT)
            {
                connPortName = "Ajp13Connector";
            }
            else
            if(portType == TOMCAT_APACHE_CONN_PORT)
            {
                connPortName = "WarpConnector";
            }
            try
            {
                NodeList ncell = doc.getElementsByTagName("Connector");

                if(ncell.getLength() > 0) //length is more than zero then we can get the port
                {
                    for (int i = 0; i < ncell.getLength (); i++)
                    {
                        Element ctx = (Element) ncell.item(i);
                        String connName = ctx.getAttribute("className");
                        // This is a substring match, so any className containing the name
                        // qualifies; only the first match is changed, because the method returns
                        // inside the loop.
                        if(connName.indexOf(connPortName) != -1)
                        {
                            ctx.setAttribute("port",tcpPort);

                            // write the document to the string, from the root on down
                            StringWriter  strw = new StringWriter();
                            // Serialisation works only when the JAXP factory produced a Crimson
                            // XmlDocument; any other DOM implementation throws ClassCastException,
                            // which the catch below handles.
                            XmlDocument xdoc = (XmlDocument)doc;
                            xdoc.write(strw);
                            return strw.toString();
                        }
                    }
                    // Connectors exist but none matched, so updatePortInfo leaves the file
                    // untouched.
                    return null;
                }
                else
                {
                    printStr = "can not update "+connPortName+" port information from server.xml";
                    System.out.println(printStr);
                    return null;
                }
            }
            catch (Exception exp)
            {
                printStr = "can not update port information from server.xml";
                EASServerPort = "";
                System.out.println(printStr);
                throw exp;
            }
        }

        if (portType == EAS_AGENT_PORT)
        {
            printStr = "can not update EAS Agent port information from server.xml";
            try
            {
                 NodeList ncell = doc.getElementsByTagName("Server");

                 if(ncell.getLength() > 0) //length is more than zero then we can get the port
                 {
                     // The loop returns on its first pass, so only the first Server element is
                     // changed.
                     for (int i = 0; i < ncell.getLength (); i++)
                     {
                         Element ctx = (Element) ncell.item(i);
                         ctx.setAttribute("port",tcpPort);
                         // write the document to the string, from the root on down
                         StringWriter  strw = new StringWriter();
                         XmlDocument xdoc = (XmlDocument)doc;
                         xdoc.write(strw);
                         return strw.toString();
                     }
                 }
                 else
                 {
                     System.out.println(printStr);
                     return null;
                 }
            }
            catch (Exception exp)
            {
                printStr = "can not update EAS Agent port information from server.xml";
                EASServerPort = "";
                System.out.println(printStr);
                throw exp;
            }
        }
        return null;
    }

    /**
     * Reloads OlapAdmin.properties from the "server" set on each call and returns SMTP_HOST. It
     * returns an empty string when PropertyManager gives no set or the key is absent.
     */
    public static String getSMTPServer()
    {

        String smtpServer = "";

        pEmail = PropertyManager.getPropertySet( "server", "OlapAdmin.properties", false );

        if(pEmail == null)
        {
              return smtpServer;
        }

        smtpServer = pEmail.getProperty("SMTP_HOST");

        if(smtpServer == null)
          smtpServer = "";

        return smtpServer;
    }

    /**
     * Changes SMTP_HOST in the Properties loaded by getSMTPServer and asks PropertyManager to save
     * the "server" set. Call getSMTPServer first, since pEmail stays null until then.
     */
    public static boolean updateSMTPServer(String smtpServer )
    {
        pEmail.setProperty("SMTP_HOST",smtpServer);
        if (!PropertyManager.savePropertySet( "server", "OlapAdmin.properties"))
        {
            return false;
        }
        return true;
    }

   /**
    * Shared between calls: getPropertiesFromFile adds to it without clearing, so keys from earlier
    * files remain, and every caller gets this same instance back.
    */
   private static Properties memProperties = new Properties();

    /**
     * Reads EAS_HOME/eas/server/fileName one line at a time into memProperties. Returns null when
     * the file cannot be opened or a read fails.
     */
    public static Properties getPropertiesFromFile(String fileName)
    {
        String strLine = "";
        FileReader fis = null;
        String fileSeparator = System.getProperty("file.separator");

        String strOlapBase =System.getProperty("EAS_HOME");
        String confFile= strOlapBase
                          + fileSeparator + "eas"
                          + fileSeparator + "server"
                          + fileSeparator
                          + fileName;


        try
        {
            fis = new FileReader(confFile) ;
        }
        catch (FileNotFoundException  exp)
        {
            System.out.println("could not find adminsvr.lax file"+exp);
            return null;
        }

        BufferedReader br = new BufferedReader(fis);
        StringTokenizer st = null;

        String keyStrLine = "";
        String valueStrLine = "";
        int k = 0;

        try
        {

            while(  ( strLine = br.readLine()) != null)
            {
                // Worked cases: "a=b=c" gives key "a" and value "b=c"; "a=" yields one token, so
                // the value is a single space; "#x=1" is skipped; "=x" gives key "x" because the
                // tokenizer skips the leading '='; a blank line has no tokens and is ignored; "a =
                // b" keeps the spaces, giving key "a " and value " b".
                st = new StringTokenizer(strLine,"=");

                if (st.hasMoreTokens())
                {
                    keyStrLine = st.nextToken();
                    if(keyStrLine.startsWith("#"))
                         continue;

                    if (st.hasMoreTokens())
                    {
                        // The value is cut at the first '=' in the raw line rather than taken from
                        // the tokenizer, so '=' signs inside the value are kept.
                        k = strLine.indexOf("=");
                        if(k == -1)
                          continue;

                        if(strLine.length() > k+1)
                          valueStrLine = strLine.substring(k+1,strLine.length());
                        else
                          valueStrLine = " ";

                    }
                    else
                    {
                        valueStrLine = " ";

                    }

                    if( keyStrLine != null && keyStrLine != "")
                    {
                        memProperties.setProperty(keyStrLine, valueStrLine);
                    }//end of load to memory
                }
            }
        }
        catch (IOException exp)
        {
            System.out.println("readLine failed from lax file"+exp);
            return null;
        }
        finally
        {
            try
            {
                br.close();
            }
            catch (IOException e)
            {
            }
        }
        return memProperties;
    }

    /**
     * Writes every entry of memProperties to EAS_HOME/eas/server/fileName as key=value lines,
     * replacing the file. The line order follows Hashtable enumeration, and comment lines from the
     * source file are gone. Returns false only when the file cannot be opened, because PrintWriter
     * does not throw on later write errors.
     */
    public static boolean setPropertiesToFile(String fileName)
    {
        String fileSeparator = System.getProperty("file.separator");
        String strOlapBase =System.getProperty("EAS_HOME");
        String confFile= strOlapBase
                          + fileSeparator + "eas"
                          + fileSeparator + "server"
                          + fileSeparator
                          + fileName;

        FileOutputStream fos = null;

        try
        {
            fos = new FileOutputStream(confFile);
        }
        catch (FileNotFoundException  exp)
        {
            System.out.println("could not find adminsvr.lax in setPropretiesToFile"+exp);
            return false;
        }

        Enumeration em = memProperties.keys();
	Object key, value;
        String tmpStr = "";

        // Autoflush is on, so each println goes to the file as it is written.
        PrintWriter pw = new PrintWriter(fos,true);

        while( em.hasMoreElements() )
        {
		key = em.nextElement();
		value = memProperties.get( key );

		tmpStr = key.toString() + "=" + value.toString();
		pw.println(tmpStr);

        }

        pw.flush();
        pw.close();

        return true;
    }

}
