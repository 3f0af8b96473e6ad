/*
 * Renders a list of work status records as an XML string grouped by user, with the storage
 * operations left abstract for subclasses. listXML builds a DOM tree under a Work_Status root,
 * opens a W_USER element whenever the username differs from the previous entry, and lets
 * addStatusElement attach each record beneath the current user. The tree is serialised with a
 * default Transformer into a StringWriter, and any exception is swallowed. Grouping relies on the
 * caller passing records already ordered by user.
 */
package com.ralnetia.eas.server.dao;

import com.ralnetia.eas.server.EASWorkStatus;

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

public abstract class XMLWorkStatusDAO implements WorkStatusDAO
{
    /**
     * Nests the record under one OBJECTID element, which holds the work id as text followed by
     * COMMANDNAME, STARTTIME, ENDTIME and STATUS children; only OBJECTID is attached to the user
     * element.
     */
    private void addStatusElement( Document document, Element userElement, EASWorkStatus status )
    {
        Node workIDNode = document.createElement( "OBJECTID" );
        workIDNode.appendChild( document.createTextNode( status.getWorkId() ) );
        Node commandNameNode = document.createElement( "COMMANDNAME" );
        commandNameNode.appendChild( document.createTextNode( status.getCommand() ) );
        Node startTimeNode = document.createElement( "STARTTIME" );
        startTimeNode.appendChild( document.createTextNode( status.getStartTime() ) );
        Node endTimeNode = document.createElement( "ENDTIME" );
        endTimeNode.appendChild( document.createTextNode( status.getEndTime() ) );
        Node statusNode = document.createElement( "STATUS" );
        statusNode.appendChild( document.createTextNode( status.getStatus() ) );
        userElement.appendChild( workIDNode );
        workIDNode.appendChild( commandNameNode );
        workIDNode.appendChild( startTimeNode );
        workIDNode.appendChild( endTimeNode );
        workIDNode.appendChild( statusNode );
    }

    public String listXML( ArrayList activeWorks ) throws DataAccessException
    {
        StringWriter stringOut = new StringWriter();
        // prevUsername and userElement carry state across loop iterations; starting at null makes
        // the first record open a new W_USER, because equalsIgnoreCase(null) returns false.
        String prevUsername = null;
        Element userElement = null;
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.newDocument();
            Element rootElement = document.createElement( "Work_Status" );
            document.appendChild( rootElement );

            factory.setValidating( false );
            factory.setNamespaceAware( true );

            // An empty list yields the No_Elements marker; a null list throws NullPointerException
            // here, inside the try, so the caller gets the empty result instead.
            if ( activeWorks.size() != 0 )
            {
                for ( int i = 0; i < activeWorks.size(); i++ )
                {
                    // Matching is case-insensitive and only against the previous entry: usernames
                    // x, X, y, x produce three W_USER elements, one holding the first two records,
                    // one for y, and a fresh one for the last x.
                    EASWorkStatus status = ( EASWorkStatus ) activeWorks.get( i );
                    // consecutive entries of the same user share one W_USER element
                    if ( !status.getUsername().equalsIgnoreCase( prevUsername ) )
                    {
                        userElement = document.createElement( "W_USER" );
                        // The first spelling seen becomes the W_USER text, so for x followed by X
                        // the element reads x.
                        prevUsername = status.getUsername();
                        userElement.appendChild( document.createTextNode( prevUsername ) );
                        rootElement.appendChild( userElement );
                    }
                    addStatusElement( document, userElement, status );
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
    public abstract void createWorkStatus( EASWorkStatus status ) throws DataAccessException;
    public abstract void deleteWorkStatus( String workID ) throws DataAccessException;
    public abstract void updateWorkStatus( EASWorkStatus status ) throws DataAccessException;
    public abstract String displayAllWorkStatus() throws DataAccessException;
    public abstract String displayWorkStatus( String workID ) throws DataAccessException;
    public abstract ArrayList retrieveWorkStatus( String workID ) throws DataAccessException;
}
