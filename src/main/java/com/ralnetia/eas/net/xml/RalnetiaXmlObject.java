package com.ralnetia.eas.net.xml;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.crimson.tree.XmlDocument;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class RalnetiaXmlObject {
    /**
     * Each DTD may be at most this many bytes; a longer stream overflows the buffer and throws
     * ArrayIndexOutOfBoundsException.
     */
    private final static int MAX_DTD_FILE_LEN = 100000;

    private final static String RALNETIA_MESSAGES_DTD = "RalnetiaMessage.dtd";

    /**
     * Return InputStream for Ralnetia Messages Document Type Definition.
     */
    public static InputStream getMessagesDocumentDefinition ()
    {
        try {
            // Any failure, including a missing resource, gives null.
            return RalnetiaXmlObject.class.getResourceAsStream(RALNETIA_MESSAGES_DTD);
        } catch (Exception ex) {
            return null;
        }
    }	

    public RalnetiaXmlObject() {}

    // provide options to exportData and importData functions

    public void exportData(Element parentElement) throws Exception {}

    /**
     * Default no-op hooks; subclasses override them to write or read their own elements.
     */
    public void importData(Document dom) throws Exception {}

    // generateXMLDocument will be common for all descendent classes
    public ByteArrayOutputStream generateXmlDocument(List dtdList) throws Exception {
        ByteArrayOutputStream stream = new ByteArrayOutputStream(1024);
        PrintWriter out = new PrintWriter(stream, true);
        // The cast in createXmlDocument requires the JAXP builder to return a Crimson XmlDocument.
        XmlDocument doc = createXmlDocument();
        if (doc == null) {
            return null;
        }
        if ( setDocType(doc, dtdList) == -1 ) {
            return null;
        }
        Element rootE = doc.createElement("RalnetiaXmlDocument");
        doc.appendChild(rootE);
        // The subclass adds its data under the root before the document is written to the stream.
        exportData(rootE);
        out.flush();
        // doc.write flushes the writer when it is done, so the stream holds the whole document
        // when it is returned.
        doc.write(out);
        if (XmlUtil.getDebugVar() >= 2) {
            System.out.println("XML document \n" + stream.toString());
        }
        return stream;
    }

    // utility method for creating proper document object
    public XmlDocument createXmlDocument() throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = factory.newDocumentBuilder();
        XmlDocument xmlDoc = (XmlDocument) builder.newDocument();
        return xmlDoc;
    }

    // utility method to add staticDTD or otherwise optional dynamic 
    // DTD to document
    public int setDocType(XmlDocument doc, List dtdList) throws Exception {
       // All DTDs are joined into one internal subset, so no external DTD is needed to parse the
       // document.
       String internalSubset = "";
       for (int inx = 0; inx < dtdList.size(); inx++) {
          InputStream dtdStream = null;
          Object nextDTD = dtdList.get(inx);
          if (nextDTD instanceof InputStream) {
             dtdStream = (InputStream)nextDTD;
          } else if (nextDTD instanceof String) {
             // Resources are resolved relative to the runtime class's package, and entries of
             // other types are skipped. A missing resource gives a null stream, and read then
             // throws NullPointerException.
             dtdStream = getClass().getResourceAsStream((String)nextDTD);
          } else {
             continue;
          }
          byte dtd[] = new byte[MAX_DTD_FILE_LEN];
          int val = 0;
          int cnt = 0;
          try {
              // Reads one byte at a time until end of stream. On an IOException, the bytes read so
              // far are still used.
              while (val != -1) {
                  val = dtdStream.read();
                  if (val != -1) {
                      dtd[cnt++] = (byte)val;
                  }
              }
          } catch (IOException ioe) {
              ioe.printStackTrace(System.out);
          }
          if (XmlUtil.getDebugVar() >= 2) {
              System.out.println("bytesRead = " + cnt);
          }
          // Bytes are decoded with the platform default charset.
          internalSubset += new String(dtd, 0, cnt);
       }
       doc.setDoctype(null, null, internalSubset);
       // Always returns 0; the -1 check in generateXmlDocument never triggers.
       return 0;
    }

    public void extractData(String xmlDoc) throws Exception {
        Document dom = buildDom(xmlDoc);
        importData(dom);
    }

    // utility method to build DOM
    public Document buildDom(String rawXmlDoc) throws Exception {
        Document dom = null;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // to validate XML against DTD, set following property to true
            factory.setValidating( false );
            DocumentBuilder docBuilder = factory.newDocumentBuilder();
            // external entities are never fetched; the DTD travels as internal subset
            docBuilder.setEntityResolver( new EntityResolver() {
                public InputSource resolveEntity(String publicId, String systemId) {
                    // Every external entity resolves to empty input, so parsing never opens files
                    // or network resources.
                    return new InputSource(new StringReader(""));
                }
            } );
            OutputStreamWriter outputWriter = new OutputStreamWriter(System.err, "UTF-8");
            PrintWriter pWriter = new PrintWriter(outputWriter, true);
            docBuilder.setErrorHandler( new MyErrorHandler( pWriter ) );
            // The text is encoded as UTF-8 before parsing, to match the encoding the parser reads.
            dom = docBuilder.parse(
                    new ByteArrayInputStream( rawXmlDoc.getBytes("UTF-8") )
                    );
        } catch (SAXParseException spe) { 
            // add original exception to message text
            Exception x = new Exception("Unable to build DOM tree from XML document.  " + spe);
            x.fillInStackTrace();
            throw x;
        } catch (Exception e) { 
            // add original exception to message text
            e = new Exception("Unable to build DOM tree from XML document.  " + e);
            e.fillInStackTrace();
            throw e;
        }
        return dom;
    }

    /**
     * This Error Hanlder is to assist in debug reading of an XML document
     * against a DTD.
     */
    private static class MyErrorHandler implements ErrorHandler 
    {
        /**
         * error handler output goes here
         */
        private PrintWriter out;

        MyErrorHandler(PrintWriter out) 
        {
            this.out = out;
        }

        /**
         * Returns a string describing parse exception details
         */
        private String getParseExceptionInfo(SAXParseException spe) 
        {
            String systemId = spe.getSystemId();
            if (systemId == null) 
            {
                systemId = "null";
            }
            String info = "URI=" + systemId + " Line=" + spe.getLineNumber() + ": " + spe.getMessage();
            return info;
        }

        // The following methods are standard SAX ErrorHandler methods.
        // See SAX documentation for more info.
        public void warning(SAXParseException spe) throws SAXException 
        {
            out.println("Warning: " + getParseExceptionInfo(spe));
        }
        /**
         * Recoverable errors are thrown like fatal ones, so any parse error aborts the parse.
         */
        public void error(SAXParseException spe) throws SAXException 
        {
            String message = "Error: " + getParseExceptionInfo(spe);
            throw new SAXException(message);
        }

        public void fatalError(SAXParseException spe) throws SAXException 
        {
            String message = "Fatal Error: " + getParseExceptionInfo(spe);
            throw new SAXException(message);
        }
    }

}
