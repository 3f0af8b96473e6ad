package com.ralnetia.eas.net.xml;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.crimson.tree.XmlDocument;
import org.w3c.dom.Document;

/**
 * Base class for exporters that declare a single DTD; subclasses override export and importXML.
 */
abstract public class XmlCage
{

    // protocols
    protected String protocol = "http://";
    /**
     * Set by subclasses before exportXML runs; it becomes the only DTD declared in the document.
     */
    protected String dtd = "";

    protected XmlCage( )
    {
    }

    /**
    * Called by exportXML() to add the data in obj to the document according
    * to the specific XML tags and rules of a subclass. Does nothing by default.
    *
    * @param stream
    * @param out
    * @param dbf
    * @param document
    * @param htmlDoc
    * @param obj
    * @throws Exception
    */
    public void export( ByteArrayOutputStream stream, PrintWriter out, DocumentBuilderFactory dbf,
        Document document, XmlDocument htmlDoc, Object obj ) throws Exception
    {
    }

    /**
    * Gets a new XML document with the doc type set, calls export(), and then
    * returns the document as an OutputStream.
    *
    * @param obj
    * @return the serialized document
    * @throws Exception
    */
    public ByteArrayOutputStream exportXML( Object obj ) throws Exception
    {
        ByteArrayOutputStream stream = new ByteArrayOutputStream( 1024 );
        PrintWriter out = new PrintWriter( stream, true );

        // Creating DOM objects
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance( );
        DocumentBuilder db = dbf.newDocumentBuilder( );
        Document document = db.newDocument( );
        // Relies on the factory producing Crimson documents; any other implementation fails this
        // cast.
        XmlDocument htmlDoc = ( XmlDocument ) document;

        RalnetiaXmlObject teox = new RalnetiaXmlObject( );
        ArrayList dtds = new ArrayList( );
        dtds.add( this.dtd );
        teox.setDocType( htmlDoc, dtds );

        // Runs after the doctype is set and before serialization, so subclasses only add nodes and
        // must not write to the stream themselves.
        export( stream, out, dbf, document, htmlDoc, obj );

        // Serializing DOM to stream
        htmlDoc.write( out );
        out.flush( );

        // Debug output comes after flush so the printed text matches the returned bytes.
        if ( XmlUtil.getDebugVar( ) >= 1 )
            System.out.println( "Document being exported\n" + stream.toString( ) );

        return stream;
    }

    /**
    * Returns an empty list by default.
    *
    * @param xml
    *            the XML text to import
    *
    * @return the imported objects
    */
    public List importXML( String xml )
    {
        ArrayList al = new ArrayList( );

        return al;
    }
}
