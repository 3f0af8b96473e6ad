package com.ralnetia.eas.net.xml;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.crimson.tree.XmlDocument;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Keeps the SessionInfo objects from the last import or from add, in insertion order.
 */
public class SessionInfoList
{

    private ArrayList sessionArrayList = new ArrayList( );

    /**
     * Returns the live list, not a copy, so callers' changes show up here.
     */
    public ArrayList getList( )
    {
        return sessionArrayList;
    }

    public void add( SessionInfo sessionInfo )
    {
        sessionArrayList.add( sessionInfo );

    }

    /**
     * Serializes the given list of SessionInfo objects to an XML document.
     *
     * @param list the SessionInfo objects to export
     * @return the serialized document
     * @throws Exception if the document cannot be built or written
     */
    public ByteArrayOutputStream exportXml ( ArrayList list ) throws Exception
    {
        ByteArrayOutputStream ostream = new ByteArrayOutputStream ( 1024 );
        PrintWriter out = new PrintWriter ( ostream, true );

        // Creating DOM objects
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder db = dbf.newDocumentBuilder();
        Document document = db.newDocument();
        // The cast needs the parser factory to produce Crimson documents, because serialization
        // relies on XmlDocument.write.
        XmlDocument htmlDoc = ( XmlDocument )document;
        
        RalnetiaXmlObject teox = new RalnetiaXmlObject();
        
        ArrayList dtds = new ArrayList();
        dtds.add("Session.dtd");
        teox.setDocType(htmlDoc,dtds);
        
        Element root = null;
        root = document.createElement ( "SESSIONINFOLIST" );
        
        //          Exporting the list.
        document.appendChild ( root );
        // Every element must be a SessionInfo, or the cast throws ClassCastException.
        for ( int i = 0; i < ( list ).size(); i++ )
        {
            ( ( SessionInfo )list.get( i ) ).exportXml ( root );
        }
        // Serializing DOM to stream
        htmlDoc.write ( out );
        out.flush();
        return ostream;
    }

    /**
     * Parses the XML into SessionInfo objects, stores them as the current
     * list and returns their values as table rows.
     *
     * @param xml the XML text to import
     * @return one row of nine columns per session
     * @throws Exception if the import fails
     */
    public String[][] importXml( String xml ) throws Exception
    {
        Element sessionElement = null;
        Document document = XmlUtil.buildDom( xml );

        String[][] tempStrArr = null;

        try
        {
            NodeList infoNodes = document.getElementsByTagName( "SESSIONINFO" );
            ArrayList tempInfoLists = new ArrayList( infoNodes.getLength() );

            for( int i = 0; i < infoNodes.getLength(); i++ )
            {
                sessionElement = ( Element ) infoNodes.item( i );
                SessionInfo tempInfo = new SessionInfo();
                tempInfo.importXml( sessionElement );
                tempInfoLists.add( i, tempInfo );
            }

            sessionArrayList = tempInfoLists;
            // Columns: user, login time, "app / db", connect time, request, request time, client,
            // status, loginId; missing app or db shows as "null".
            tempStrArr = new String[tempInfoLists.size()][9];

            for( int i = 0; i < tempInfoLists.size(); i++ )
            {
                SessionInfo tempInfo = ( SessionInfo ) tempInfoLists.get( i );
                tempStrArr[i][0] = tempInfo.getUserName();
                tempStrArr[i][1] = tempInfo.getLoginTime();
                tempStrArr[i][2] = tempInfo.getAppName() + " / " +  tempInfo.getDbName();
                tempStrArr[i][3] = tempInfo.getConnectTime();
                tempStrArr[i][4] = tempInfo.getRequest();
                tempStrArr[i][5] = tempInfo.getRequestTime();
                tempStrArr[i][6] = tempInfo.getClientName();
                tempStrArr[i][7] = tempInfo.getStatus();
                tempStrArr[i][8] = tempInfo.getLoginId();
            }
        }
        catch( Exception e )
        {
            throw new Exception( "Import of SessionInfoList failed. " + e );
        }

        return tempStrArr;
    }

}
