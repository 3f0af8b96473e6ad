/*
 * Turns version records into an XML string for display and leaves the storage operations to
 * concrete subclasses. displayVersions wraps a single EASVersion in a list and hands it to
 * listXML. listXML builds a DOM tree under a Versions root, appends each record's fields through
 * addUserElement, and serialises the tree with a default Transformer into a StringWriter. Any
 * failure while building or serialising is swallowed, so callers get whatever text had been
 * written, normally none.
 */
package com.ralnetia.eas.server.dao;

import com.ralnetia.eas.server.EASVersion;

import java.io.StringWriter;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public abstract class XMLVersionDAO implements VersionDAO
{
    /**
     * Appends four sibling elements straight under parent, with no wrapper per record, so two
     * versions yield eight children in the order PRODUCT, VERSION, LICENSE, NOTES, PRODUCT,
     * VERSION, LICENSE, NOTES, and readers must group them by position.
     */
    private void addUserElement( Document document, Element parent, EASVersion version )
    {
        Node ProductNode = document.createElement( "PRODUCT" );
        ProductNode.appendChild( document.createTextNode( version.getProduct() ) );
        Node VersionNode = document.createElement( "VERSION" );
        VersionNode.appendChild( document.createTextNode( version.getVersion() ) );
        Node LicenseNode = document.createElement( "LICENSE" );
        LicenseNode.appendChild( document.createTextNode( version.getLicense() ) );
        Node NotesNode = document.createElement( "NOTES" );
        NotesNode.appendChild( document.createTextNode( version.getNotes() ) );
        parent.appendChild( ProductNode );
        parent.appendChild( VersionNode );
        parent.appendChild( LicenseNode );
        parent.appendChild( NotesNode);
    }
    /**
     * Storage-specific operations that subclasses supply, while the XML helpers in this class are
     * shared.
     */
    public abstract void addVersion( EASVersion newVersion ) throws DataAccessException;
    public abstract void deleteVersion( EASVersion oldVersion ) throws DataAccessException;
    public abstract void updateVersion( EASVersion oldVersion ) throws DataAccessException;
    public abstract String displayVersions( String product ) throws DataAccessException;
    public abstract ArrayList retrieveVersions( String product ) throws DataAccessException;

    public String displayVersions( EASVersion version ) throws DataAccessException
    {
        ArrayList versionList = null;
        // A null version becomes a null list, which listXML renders as a Versions element holding
        // only No_Elements.
        if ( ( version != null ) )
        {
            versionList = new ArrayList();
            versionList.add( version );
        }
        return ( listXML( versionList ) );
    }
    public String listXML( ArrayList versionList ) throws DataAccessException
    {
        StringWriter stringOut = new StringWriter();
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.newDocument();
            Element rootElement = document.createElement( "Versions" );
            document.appendChild( rootElement );

            factory.setValidating( false );
            factory.setNamespaceAware( true );

            // Only a null list gets the No_Elements marker; a non-null empty list gives an empty
            // Versions root.
            if ( versionList != null )
            {
                for ( int i = 0; i < versionList.size(); i++ )
                {
                    // Each entry is cast to EASVersion; any other type throws ClassCastException,
                    // which the catch below absorbs.
                    addUserElement( document, rootElement, ( ( EASVersion ) versionList.get( i ) ) );
                }
            }
            else
            {
                rootElement.appendChild( document.createElement( "No_Elements" ) );
            }
            TransformerFactory transFactory = TransformerFactory.newInstance();
            Transformer transformer = transFactory.newTransformer();
            DOMSource source = new DOMSource( document );
            StreamResult result = new StreamResult( stringOut );
            transformer.transform( source, result );
        }
        catch ( Exception ex )
        {
            //empty string will be returned
        }
        return ( stringOut.toString() );
    }
}
