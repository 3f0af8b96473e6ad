/*
 * Converts the custom views of a tree tabbed pane to and from XML text. Export builds a document
 * shaped CustomTreeData, then one CustomTreeView per view title, then one CustomTreeNode (caption,
 * class) per top-level tree node, each holding ContextInfo key/value pairs. Import parses that
 * text without validation, recreates each titled view on the pane and instantiates each node by
 * its class name. The pane given to the constructor is the only state, and both directions read
 * and change it.
 */
package com.ralnetia.eas.ui.ctree.xml;

import com.ralnetia.eas.ui.ctree.CTree;
import com.ralnetia.eas.ui.ctree.CTreeNode;
import com.ralnetia.eas.ui.ctree.CTreeTabbedPane;

import java.awt.Component;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;

import javax.swing.tree.TreeModel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.crimson.tree.XmlDocument;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class CustomTreeList
{

  CTreeTabbedPane pane =  null ;

  public CustomTreeList(CTreeTabbedPane pane) {
    super();
    this.pane = pane;

  }

  public void importAsXml(String xmlDocument)throws Exception {
    importData(buildDom(xmlDocument));
  }

  public String exportAsXML()throws Exception {
    // Returned unchanged only when no document could be created.
    String rc = "";
    XmlDocument document = createXmlDocument();
    if(document!=null){
        ByteArrayOutputStream os = new ByteArrayOutputStream(4*1024);
        PrintWriter writer = new PrintWriter(os,true);

        // The doctype is set before the root element is appended.
        setDocType(document);
        Element customTreeDataElement = document.createElement("CustomTreeData");
        document.appendChild(customTreeDataElement);

        exportData(customTreeDataElement);

        writer.flush();
        document.write(writer);

        // Converts the bytes with the platform default charset, the same one the PrintWriter used
        // to encode them.
        return os.toString();
    }
    return rc;
  }

  protected XmlDocument createXmlDocument()throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder db = dbf.newDocumentBuilder();

        // The cast requires the JAXP factory in use to produce Crimson's XmlDocument, otherwise a
        // ClassCastException is thrown.
        return (XmlDocument)db.newDocument();
  }

  protected void setDocType(XmlDocument document)throws Exception   {
        // The DTD is looked up next to this class; if it is absent, the document gets no doctype.
        InputStream in = this.getClass().getResourceAsStream("CustomTreeList.dtd");
        if (in != null) {
            byte buffer[] = new byte[5000];
            int read,offset=0;
            try {
                // Reads one byte at a time until end of stream; an IOException ends the loop and
                // keeps the bytes read so far.
                read = in.read();
                while (read != -1) {
                    buffer[offset] = (byte)read;
                    offset++;
                    read = in.read();
                }
            } catch (IOException e) {
            }
            // Decodes the bytes with the platform default charset and passes them as the third
            // argument, with null public and system identifiers.
            document.setDoctype(null,null, new String(buffer,0,offset));
        }
    }


  protected void exportData(Element rootNode)throws Exception{
    String[] views = pane.getCustomViews();

    // Views are written in the order the pane returns their titles, and each title is stored in
    // the title attribute.
    for(int i=0; i<views.length; i++)
    {
        Element customViewNode = rootNode.getOwnerDocument().createElement("CustomTreeView");
        customViewNode.setAttribute("title", views[i]);
        rootNode.appendChild(customViewNode);

        exportView(customViewNode,views[i]);
    }
  }

  protected void exportView(Element viewNode, String viewTitle)throws Exception{

    Component view = pane.getView(viewTitle);
    // Non-CTree views get an empty CustomTreeView element.
    if (view != null && (view instanceof CTree))
    {
        TreeModel model = ((CTree)view).getModel();
        if (model != null)
        {
            Object root = model.getRoot();
            if (root != null)
            {
                // Only the root's direct children are exported; deeper descendants are not
                // visited.
                int cc = model.getChildCount(root);
                for (int i=0; i<cc; i++)
                {
                    Object child = model.getChild(root,i);
                    if (child != null && (child instanceof CTreeNode))
                    {
                        CTreeNode node = (CTreeNode)child;
                        try{
                            // A node with no user object but a restored context keeps the context
                            // it was imported with; otherwise its current context is asked for.
                            String[][] context = (node.getUserObject() == null && node.getRestoredContext() != null)
                                ? node.getRestoredContext() : node.getContextInformation();

                            Element nodeElement = viewNode.getOwnerDocument().createElement("CustomTreeNode");
                            nodeElement.setAttribute("caption",node.getCaption());
                            // The runtime class name is stored so import can recreate the same
                            // node type.
                            nodeElement.setAttribute("class",node.getClass().getName());
                            viewNode.appendChild(nodeElement);


                            // Each row supplies its key at index 0 and its value at index 1, so
                            // {{"id","7"}} becomes ContextInfo key="id" value="7".
                            for (int k= 0; k<context.length; k++){
                                Element infoElement = nodeElement.getOwnerDocument().createElement("ContextInfo");
                                infoElement.setAttribute("key",context[k][0]);
                                infoElement.setAttribute("value",context[k][1]);
                                nodeElement.appendChild(infoElement);
                            }
                        }catch(Exception ex){
                        }
                    }
                }
            }
        }
    }
  }

  protected void importData(Document dom)throws Exception {

    try{
        // Matches CustomTreeView elements anywhere in the document, in document order.
        NodeList views = dom.getElementsByTagName("CustomTreeView");
        for (int i=0; i<views.getLength(); i++)
        {
            Element viewElement = (Element)views.item(i);
            String title = viewElement.getAttribute("title");
            // Views with a missing or empty title are skipped along with their nodes.
            if(title!=null && title.length()!=0){
                pane.createCustomView(title, false);
                importNodes(dom,viewElement,title);
            }
        }
    }catch(Exception e){

    }
  }

  protected void createNode(String parent, String caption, String className, String[][] contextInfo){

    if(className!=null && className.length()!=0){
        try{
            // The class is loaded without running its static initializers, so a non-CTreeNode
            // class is rejected before any of its code runs.
            Class nodeClass = Class.forName(className, false, CustomTreeList.class.getClassLoader());
            if(!CTreeNode.class.isAssignableFrom(nodeClass)){
                return;
            }
            // Needs a public no-argument constructor; failures are printed to System.out and the
            // node is dropped.
            Object newNode = nodeClass.newInstance();
            if(newNode!=null && newNode instanceof CTreeNode){
                ((CTreeNode)newNode).setCaption(caption);
                ((CTreeNode)newNode).setContextInformation(contextInfo);
                ((CTreeNode)newNode).setRestoredContext(contextInfo);
                pane.addToCustomView((CTreeNode)newNode,parent);
            }
        }catch(IllegalAccessException e){
            e.printStackTrace(System.out);
        }catch(InstantiationException e){
            e.printStackTrace(System.out);
        }catch(ClassNotFoundException e){
            e.printStackTrace(System.out);
        }
    }
  }

  protected String[][] getContextForNode(Element nodeElement){

    NodeList contextInfoNodes = nodeElement.getElementsByTagName("ContextInfo");
    // Every row has two slots, and a node without ContextInfo children gets a zero-length array.
    String[][] contextInformation = new String[contextInfoNodes.getLength()][2];

    for (int k=0; k<contextInfoNodes.getLength() ; k++)
    {
        Element infoElement = (Element)contextInfoNodes.item(k);
        contextInformation[k][0] = infoElement.getAttribute("key");
        contextInformation[k][1] = infoElement.getAttribute("value");
    }

    return contextInformation;
  }

  protected void importNodes(Document dom, Element parent, String parentTitle){

    // Matches CustomTreeNode descendants at any depth, and every one is added under the same view
    // title.
    NodeList nodes = parent.getElementsByTagName("CustomTreeNode");
    for (int j=0; j<nodes.getLength(); j++)
    {
        Element nodeElement = (Element)nodes.item(j);
        nodeElement.getAttribute("caption");

        nodeElement.getAttribute("class");

        // Missing attributes come back as empty strings, so a node without a class attribute is
        // ignored by createNode.
        createNode(parentTitle,nodeElement.getAttribute("caption"),nodeElement.getAttribute("class"),getContextForNode(nodeElement));

    }
  }

    public Document buildDom(String xmlDocument)throws Exception
    {
        Document doc = null;
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setValidating(false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            // External entities are never fetched; they resolve to empty content
            builder.setEntityResolver(new EntityResolver() {
                public InputSource resolveEntity(String publicId, String systemId)
                {
                    return new InputSource(new StringReader(""));
                }
            });
            // The string is handed to the parser as UTF-8 bytes.
            ByteArrayInputStream is = new ByteArrayInputStream(xmlDocument.getBytes("UTF-8"));

            OutputStreamWriter est = new OutputStreamWriter(System.err,"UTF-8");
            // Warnings go to System.err in UTF-8, while errors and fatal errors abort the parse
            // through the handler's exceptions.
            MyErrorHandler handler= new MyErrorHandler(new PrintWriter(est, true));
            builder.setErrorHandler(handler);

            doc = builder.parse(is);

        }catch (SAXParseException se) {
            // Parse errors and all other exceptions are rethrown to the caller unchanged.
            throw se;
        } catch (Exception e) {
            throw e;
        }
        return doc;
    }
    /**
     * Reports parser problems. Warnings are printed and parsing continues, while errors and fatal
     * errors are turned into a SAXException.
     */
    private static class MyErrorHandler implements ErrorHandler
    {
        /** Error handler output goes here */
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
            // A missing system identifier is printed as null, giving text such as "URI=null
            // Line=3: message".
            String systemId = spe.getSystemId();
            if (systemId == null)
            {
                systemId = "null";
            }
            String info =
                    "URI=" + systemId + " Line=" +
                    spe.getLineNumber() + ": " + spe.getMessage();
            return info;
        }

        // The following methods are called by the parser to report errors

        public void warning(SAXParseException spe) throws SAXException
        {
            out.println("Warning: " + getParseExceptionInfo(spe));
        }

        public void error(SAXParseException spe) throws SAXException
        {
            String message = "Error: " + getParseExceptionInfo(spe);
            // Throwing here makes even a recoverable error end the parse.
            throw new SAXException(message);
        }

        public void fatalError(SAXParseException spe) throws SAXException
        {
            String message = "Fatal Error: " + getParseExceptionInfo(spe);
            throw new SAXException(message);
        }
    }
}
