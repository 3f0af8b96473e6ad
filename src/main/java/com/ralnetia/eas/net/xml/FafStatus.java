/*
 * Converts status rows to and from an XML document whose root element is Status. exportXML writes
 * one WorkObject per String[] row, or a Nothing_Queued marker when there are no rows, and errorXML
 * writes a single Error element. Both writers build a DOM through the JAXP factory and cast it to
 * Crimson's XmlDocument, so the helper can set the FafStatus.dtd doctype and the document can
 * write itself into a StringWriter. importXML parses such text back into a list of String arrays,
 * tagged by their shape. The nested error handler logs parser warnings and turns errors into
 * exceptions that importXML reports as an Internal entry.
 */
package com.ralnetia.eas.net.xml;

import java.io.ByteArrayInputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.crimson.tree.XmlDocument;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class FafStatus {

    /**
     * Expects every element of statusRows to be a String[] with at least six entries, read by
     * position: 0 UserName, 1 CommandName, 2 StartTime, 3 EndTime, 4 Status, 5 ObjectID. Any
     * exception, including a row of another type, is printed, and the method returns whatever the
     * StringWriter holds by then.
     */
    public String exportXML(ArrayList statusRows) {
        StringWriter strw = new StringWriter();
        
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        
        try {
            DocumentBuilder builder = f.newDocumentBuilder();
            Document doc = builder.newDocument();
                                                            
            // The cast succeeds only when the factory yields Crimson's document class; otherwise
            // the ClassCastException reaches the catch below and the method returns an empty
            // string.
            XmlDocument xmldoc = (XmlDocument)doc;
            RalnetiaXmlObject ehelper = new RalnetiaXmlObject();
            List list = new ArrayList();
            list.add("FafStatus.dtd");
            // The doctype names FafStatus.dtd, which importXML's entity resolver later reads as
            // empty input.
            ehelper.setDocType( xmldoc, list );
            Element elemSQ = null;
            Element elemWO = null;
            Element elemKID = null;

                elemSQ = doc.createElement("Status");
                doc.appendChild(elemSQ);
                    // An empty row list still yields a complete document: Status holding a single
                    // Nothing_Queued element, which importXML returns as the one-element array
                    // {"Nothing_Queued"}.
                    if (statusRows.size() != 0) {
                        for (int v = 0; v < statusRows.size(); v++) {
                            elemWO = doc.createElement("WorkObject");
                            elemSQ.appendChild(elemWO);
                    
                            elemKID = doc.createElement("UserName");
                            elemKID.appendChild(doc.createTextNode(((String [])statusRows.get(v))[0]));
                            elemWO.appendChild(elemKID);
                    
                            elemKID = doc.createElement("CommandName");
                            elemKID.appendChild(doc.createTextNode(((String [])statusRows.get(v))[1]));
                            elemWO.appendChild(elemKID);
                    
                            elemKID = doc.createElement("StartTime");
                            elemKID.appendChild(doc.createTextNode(((String [])statusRows.get(v))[2]));
                            elemWO.appendChild(elemKID);
                    
                            elemKID = doc.createElement("EndTime");
                            elemKID.appendChild(doc.createTextNode(((String [])statusRows.get(v))[3]));
                            elemWO.appendChild(elemKID);
                    
                            elemKID = doc.createElement("Status");
                            elemKID.appendChild(doc.createTextNode(((String [])statusRows.get(v))[4]));
                            elemWO.appendChild(elemKID);
                    
                            elemKID = doc.createElement("ObjectID");
                            elemKID.appendChild(doc.createTextNode(((String [])statusRows.get(v))[5]));
                            elemWO.appendChild(elemKID);
                        }
                    } else {
                    elemSQ.appendChild(doc.createElement("Nothing_Queued"));
                            }

            // Writing happens only after the whole tree is built, so a failure on any row means
            // nothing is written.
            xmldoc.write(strw);

        } catch (Exception e) {
            System.out.println("ExportXML error: " + e.toString());
        }
        
        return strw.toString();
    }    

    /**
     * Returns a list tagged by shape: one six-string array per WorkObject, {"Nothing_Queued"},
     * {"Error", text} for errorXML output, or {"Internal", exception text} appended after any rows
     * already read. Input that has none of these elements yields an empty list.
     */
    public ArrayList importXML( String str ) {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    ArrayList rtrArray = new ArrayList();
    
    try {
        // With validation off, the DTD is not enforced; element presence is checked only by the
        // reads below.
        f.setValidating( false );
        DocumentBuilder builder = f.newDocumentBuilder();
        
        // Parser warnings go to standard error in UTF-8, and the autoflushing PrintWriter emits
        // each line as soon as it is printed.
        OutputStreamWriter outw = new OutputStreamWriter(System.err, "UTF-8");
        PrintWriter logw = new PrintWriter(outw, true);
        MyErrorHandler eh = new MyErrorHandler(logw);
        builder.setErrorHandler(eh);
        // Every external entity, including the doctype's DTD, resolves to empty input, so parsing
        // never needs the DTD file.
        builder.setEntityResolver(new EntityResolver() {
            public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(new StringReader(""));
            }
        });
    
        ByteArrayInputStream in = new ByteArrayInputStream(str.getBytes("UTF-8"));
        Document dom = builder.parse(in);        
        
        Element root = dom.getDocumentElement();
            
            NodeList nlworkobject = root.getElementsByTagName("WorkObject");
            if (nlworkobject.getLength() > 0){
                // These lists cover the whole document in document order, and the loop below reads
                // each of them at the same index u as the WorkObject list.
                NodeList nlusername = root.getElementsByTagName("UserName");
                NodeList nlcommandname = root.getElementsByTagName("CommandName");
                NodeList nlstarttime = root.getElementsByTagName("StartTime");
                NodeList nlendtime = root.getElementsByTagName("EndTime");
                NodeList nlstatus = root.getElementsByTagName("Status");
                NodeList nlobjectid = root.getElementsByTagName("ObjectID");

                for (int u = 0; u < nlworkobject.getLength(); u++){
                // An element with no text has no first child, so getNodeValue is then called on
                // null; the catch appends an Internal entry after the rows already added.
                rtrArray.add(new String []{
                                nlusername.item(u).getFirstChild().getNodeValue(),
                                nlcommandname.item(u).getFirstChild().getNodeValue(),
                                nlstarttime.item(u).getFirstChild().getNodeValue(),
                                nlendtime.item(u).getFirstChild().getNodeValue(),
                                nlstatus.item(u).getFirstChild().getNodeValue(),
                                nlobjectid.item(u).getFirstChild().getNodeValue()});
                }

                return rtrArray;
            } else if (root.getElementsByTagName("Nothing_Queued").getLength() > 0) {
                rtrArray.add(new String []{"Nothing_Queued"});
                return rtrArray;
            } else {
                NodeList errorList = root.getElementsByTagName("Error");
                if (errorList.getLength() > 0) {
                    // Only the text of the first Error element is reported.
                    rtrArray.add(new String []{"Error", errorList.item(
                        0).getFirstChild().getNodeValue()});
                    return rtrArray;
                }
            }        
    
    }catch (Exception e){
        rtrArray.add(new String []{"Internal", e.toString()});
    }

    return rtrArray;
}
    
    public String errorXML(String str) {
        StringWriter strw = new StringWriter();
        
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        
        try {
            DocumentBuilder builder = f.newDocumentBuilder();
            Document doc = builder.newDocument();
                                                            
            XmlDocument xmldoc = (XmlDocument)doc;
            RalnetiaXmlObject ehelper = new RalnetiaXmlObject();
            List list = new ArrayList();
            list.add("FafStatus.dtd");
            ehelper.setDocType( xmldoc, list );
            Element elemSQ = null;
            Element elemKID = null;

                elemSQ = doc.createElement("Status");
                doc.appendChild(elemSQ);
                    
                    elemKID = doc.createElement("Error");
                    elemKID.appendChild(doc.createTextNode(str));
                    elemSQ.appendChild(elemKID);
                            

            xmldoc.write(strw);

        } catch (Exception e) {
            System.out.println("ErrorXML error: " + e.toString());
        }
        
        return strw.toString();
    }    

   // MyErrorHandler class
   // This class implements the SAX ErrorHandler interface.  It is used
   // by the DOM parser to report problems with the XML document.
   // Warnings are printed; errors and fatal errors abort the parse.

   private static class MyErrorHandler implements ErrorHandler {
     private PrintWriter out;

     MyErrorHandler (java.io.PrintWriter out) {
       this.out = out;
     }

     /**
      * Builds a one-line description such as "URI=null Line=3: message" when the parser has no
      * system id.
      */
     private String getParseExceptionInfo(SAXParseException spe) {
       String systemId = spe.getSystemId();
       if (systemId == null) {
         systemId = "null";
       }
       String info = "URI=" + systemId +
         " Line=" + spe.getLineNumber() + ": " + spe.getMessage();
       return info;
     }

     // The following methods are standard SAX ErrorHandler methods.
     // See SAX documentation for more info.

     public void warning(SAXParseException spe)  throws SAXException {
       // A warning is only logged, and parsing continues.
       out.println("Warning: " + getParseExceptionInfo(spe));
     }

     /**
      * Throwing here ends the parse; importXML catches the exception and returns it as an Internal
      * entry.
      */
     public void error(SAXParseException spe) throws SAXException {
       String message = "Error: " + getParseExceptionInfo(spe);
       throw new SAXException(message);
     }

     public void fatalError(SAXParseException spe) throws SAXException {
       String message = "Fatal Error: " + getParseExceptionInfo(spe);
       throw new SAXException(message);
     }
   }

}
