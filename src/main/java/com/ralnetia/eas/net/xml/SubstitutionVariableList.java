package com.ralnetia.eas.net.xml;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Holds substitution variables together with server messages; both lists stay null until an import
 * or export sets them.
 */
public class SubstitutionVariableList extends RalnetiaXmlObject
{

    private ArrayList subsList = null;
    private ArrayList msgList= null;


    public SubstitutionVariableList( )
    {
        super();
    }

    public ArrayList getList( )
    {
        return subsList;
    }

    /**
     * Message list retriever.
     *
     * @return List of messages
     */
    public List getMsgList( )
    {
        return msgList;
    }

    /**
     * Declares both DTDs because the document holds variables and messages together.
     */
    public List getDTDList()
    {
        ArrayList dtds = new ArrayList();
        dtds.add("SubstitutionVariable.dtd");
        dtds.add("RalnetiaMessage.dtd");
        return dtds;
    }

    /**
     * Serializes the variables and messages to an XML document.
     *
     * @param variableList the variables to export
     * @param msgList the messages to export
     * @return the serialized document
     * @throws Exception if the export fails
     */
    public ByteArrayOutputStream exportXml( List variableList, List msgList ) throws Exception
    {
        this.subsList = ( ArrayList ) variableList;
        this.msgList = ( ArrayList ) msgList;
        
        return generateXmlDocument(this.getDTDList());
    }

    /**
     * Imports variables from XML text; empty text yields an empty list.
     *
     * @param xml the XML text to import
     * @throws Exception if the import fails
     */
    public void importXml( String xml ) throws Exception
    {
        if ( xml.length() == 0 )
        {
            subsList = new ArrayList ( 0 );
            return ;
        }
        extractData ( xml );
    }
    
    /**
     * Export the data for the substitution variables
     * @param parent The parent section to append the data
     */
    public void exportData ( Element parent )
    throws Exception
    {
        Element varListEle = null;
        
        varListEle = parent.getOwnerDocument ( ).createElement ( "SubstitutionVariableList" );
        parent.appendChild ( varListEle );
        
        SubstitutionVariable subsVar = new SubstitutionVariable();
        // Throws NullPointerException if subsList was never set; one SubstitutionVariable helper
        // is reused for every entry because it keeps no state between exports.
        for ( int i = 0; i < subsList.size (); i++ )
        {
            subsVar.exportData ( varListEle, ( Variable ) subsList.get( i ) );
        }
        XmlUtil.exportMessages ( parent, msgList );
    }

    /**
     * Import the xml document
     * @param document - The document to import
     */
    public void importData ( Document document )
    throws Exception
    {
        Element subsVarElement = null;
        NodeList variableNodes = null;
         try
        {
            variableNodes = document.getElementsByTagName( "SubstitutionVariable" );
            //Check for error message if no data
            if ( variableNodes.getLength()  == 0 )
            {
                msgList = ( ArrayList ) XmlUtil.importMessages ( document );
                return;
            }
            
            this.subsList = new ArrayList( variableNodes.getLength() );
            
            for( int i = 0; i < variableNodes.getLength(); i++ )
            {
                subsVarElement = ( Element ) variableNodes.item( i );
                SubstitutionVariable tempSubsVar = new SubstitutionVariable();
                this.subsList.add( i, tempSubsVar.importData( subsVarElement ) );
            }
            
            msgList = ( ArrayList ) XmlUtil.importMessages ( document );
        }
        catch( Exception e )
        {
            throw new Exception( "Import of SubstitutionVariableList failed.  " + e );
        }
    }
}
