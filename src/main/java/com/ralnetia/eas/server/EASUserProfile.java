/*
 * Carries a block of binary data tagged with a user id and a data type, and converts it to and
 * from XML. The node constructor reads the userId, dataType and data elements, hex-decoding and
 * then decrypting the data; toXMLString reverses that by encrypting and then hex-encoding, so the
 * data element holds hex text.
 */
package com.ralnetia.eas.server;

import com.ralnetia.eas.utils.Encryption;

import cryptix.util.core.Hex;

import java.io.Serializable;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EASUserProfile implements Serializable
{
	protected Integer userId;
	protected String dataType;
    protected byte [] data;
    
    public EASUserProfile(Integer userId,
                 String dataType,
                 byte [] data) {
        this.userId = userId;
        this.dataType = dataType;
        this.data = data;
    }

	public EASUserProfile(Node xmlNode)
	{
		String xmlTag  = null; // xml tag name
		String xmlCdata = null; // xml tag cdata value
		NodeList xmlRow = null; // xml row node list.
        Node   xmlColumn; // col data node
        
		xmlRow  = xmlNode.getChildNodes();
        
		for(int i=0; i < xmlRow.getLength(); i++) { // get name value pairs from node.
			xmlTag  = xmlRow.item(i).getNodeName();
			xmlColumn = xmlRow.item(i).getFirstChild();
            
            xmlCdata = (xmlColumn == null) ? "" : xmlColumn.getNodeValue();
            
			if ( "userId".equalsIgnoreCase( xmlTag) ) {
				this.userId = new Integer( xmlCdata.length() > 0 ? xmlCdata : "0");
			} else if ( "dataType".equalsIgnoreCase( xmlTag) ) {
				this.dataType = xmlCdata;
            } else if ( "data".equalsIgnoreCase( xmlTag) ) {
                try {
                    // On any failure, the bytes of the hex text itself, taken in the platform
                    // default charset, become the data instead of decrypted content.
                    this.data = new Encryption().decrypt( Hex.fromString( xmlCdata));
                } catch (Exception e) {
                    System.out.println("Error decrypting password");
                    this.data = xmlCdata.getBytes();
                }
            }
		}
	}
	
    public Integer getId()
    {
        return  userId;
    }

    public String getDataType()
    {
        return  dataType;
    }

    public byte [] getData()
    {
        return  data;
    }
    
    public String toXMLString()
    {
        StringBuffer b = new StringBuffer( "<EASUserProfile>");
        try {
            b.append( "<userId>" + userId + "</userId>");
            b.append( "<dataType>" + dataType + "</dataType>");
            // If encryption throws, an error element takes the place of the data element, after
            // the userId and dataType already written.
            b.append( "<data>" + Hex.toString((new Encryption().encrypt( data))) + "</data>");
        }catch( Exception e) {
            b.append( "<error>" + e.getMessage() + "</error>");
        }
        b.append( "</EASUserProfile>");
        return new String( b);
    }
    
    public String toString()
    {
        // A byte array prints as its type and identity hash, not as its contents.
        return "userId=" + userId
            + ", dataType=" + dataType
            + ", data=" + data;
    }
}
