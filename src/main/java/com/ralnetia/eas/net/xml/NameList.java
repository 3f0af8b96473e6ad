/*
 * Converts a list of names to and from XML. export builds a NameList root holding one NamedObject
 * element per list entry, with the entry's toString value as its name attribute. importXML parses
 * a string and collects the name attribute of every NamedObject element into a new list. The
 * constructor sets the inherited dtd field to the DTD file for this format.
 */
package com.ralnetia.eas.net.xml;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.crimson.tree.XmlDocument;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Encapsulates a list of names.
 */
public class NameList extends XmlCage {
    public NameList() {
        dtd = "NameList.dtd";
    }

    public void export( ByteArrayOutputStream baos,
                        PrintWriter pr,
                        DocumentBuilderFactory factory,
                        Document doc, XmlDocument xdoc, Object b )
                        throws Exception{
        Node name = null;
        List list = null;
        Element elementNode = null;
        String nameStr = null;

        // --
        if ( b instanceof List ) {
            name = doc.createElement( "NameList" );
            list = (List)b;
            // NameList becomes the document root, so doc must not already have one.
            doc.appendChild(name);
            for( int i = 0; i < list.size(); i++ ) {
                // Each entry is written by its toString value, so a null entry throws.
                nameStr = list.get( i ).toString();
                elementNode = name.getOwnerDocument().
                                createElement( "NamedObject" );
                elementNode.setAttribute("name", nameStr);
                name.appendChild(elementNode);
            }
        }
    }

    public List importXML( String nameList ) {
        Document doc = null;
        Element internalElement = null;
        ArrayList list = new ArrayList();
        NodeList nodeList = null;

        try {
            doc = XmlUtil.buildDom( nameList );
            nodeList = doc.getElementsByTagName( "NamedObject" );
            // A document without NamedObject elements gives an empty list rather than null.
            if ( nodeList.getLength() == 0 ) {
                return list;
            }
            for ( int i = 0; i < nodeList.getLength(); i++ ) {
                internalElement = (Element)nodeList.item( i );
                list.add( new String( XmlUtil.getNullAttribute( internalElement, "name" ) ) );
            }
        } catch ( Exception e ) {
            // on failure the names read so far are returned
        }
        return list;
    }
}
