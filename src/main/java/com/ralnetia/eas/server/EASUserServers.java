/*
 * Records one user's login details for a named server: the session type, server name, login name,
 * password and an external flag. Instances come from either of two constructors or from an XML
 * node. toXMLString emits the elements the node constructor reads, encrypting only the password,
 * which the node constructor decrypts again. Getters expose the values, and no method here changes
 * them after construction.
 */
package com.ralnetia.eas.server;

import com.ralnetia.eas.utils.Encryption;

import java.io.Serializable;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EASUserServers implements Serializable
{

	protected Integer  userId;
	protected String serverLogin;
    protected String password;
	protected String  serverName;
	protected boolean  external;
	protected String  sessionType;
    
    /**
     * Parameters come in a different order from the fields: session type, server name, login,
     * password, then external. userId is set to 0 for records not yet tied to a stored user.
     */
    public EASUserServers(String sessionType,
                 String serverName,
                 String serverLogin,
                 String password,
                 boolean external) {
        this.userId = new Integer( 0);
        this.sessionType = sessionType;
        this.serverName = serverName;
        this.serverLogin = serverLogin;
        this.external = external;
        this.password = password;
    }

    public EASUserServers(Integer userId,
                 String sessionType,
                 String serverName,
                 String serverlogin,
                 String password,
                 boolean external) {
        this.userId = userId;
        this.sessionType = sessionType;
        this.serverName = serverName;
        this.serverLogin = serverlogin;
        this.external = external;
        this.password = password;
    }

	/**
	 * Each child element is matched by tag name, ignoring case. Unmatched nodes such as whitespace
	 * text are skipped, and absent tags leave null or false. An empty element yields the empty
	 * string.
	 */
	public EASUserServers(Node xmlNode)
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
				// A blank userId becomes 0; a non-numeric one throws NumberFormatException out of
				// the constructor.
				this.userId = new Integer( xmlCdata.length() > 0 ? xmlCdata : "0");
			} else if ( "sessionType".equalsIgnoreCase( xmlTag) ) {
				this.sessionType = xmlCdata;
			} else if ( "serverName".equalsIgnoreCase( xmlTag) ) {
				this.serverName = xmlCdata;
			} else if ( "serverLogin".equalsIgnoreCase( xmlTag) ) {
				this.serverLogin = xmlCdata;
			} else if ( "external".equalsIgnoreCase( xmlTag) ) {
				// Only "true", in any letter case, sets the flag.
				this.external = xmlCdata.equalsIgnoreCase( "true");
            } else if ( "password".equalsIgnoreCase( xmlTag) ) {
                try {
                    // On a decryption failure, a message is printed and the raw text is kept as
                    // the password.
                    this.password = new Encryption().decrypt(xmlCdata);
                }
                catch (Exception e) {
                    System.out.println("Error decrypting password");
                    this.password = xmlCdata;
                }
            }
		}
	}
	
    public Integer getId()
    {
        return  userId;
    }
    
    public String getSessionType()
    {
        return  sessionType;
    }
    
    public String getServerName()
    {
        return  serverName;
    }
    
    public String getServerLogin()
    {
        return  serverLogin;
    }
    
    public boolean isExternal()
    {
        return  external;
    }

    public String getPassword()
    {
        return  password;
    }
    
    public String toXMLString()
    {
        // The root element is EASUserServer, singular; the node constructor reads only the
        // children and does not check the root name.
        StringBuffer b = new StringBuffer( "<EASUserServer>");
        try {
            b.append( "<userId>" + userId + "</userId>");
            b.append( "<sessionType>" + sessionType + "</sessionType>");
            b.append( "<serverName>" + serverName + "</serverName>");
            b.append( "<serverLogin>" + serverLogin + "</serverLogin>");
            b.append( "<external>" + external + "</external>");
            // The password is written last, so if encryption throws, every other field is already
            // in the output ahead of the error element.
            b.append( "<password>" + (new Encryption().encrypt( password)) + "</password>");
        }catch( Exception e) {
            b.append( "<error>" + e.getMessage() + "</error>");
        }
        b.append( "</EASUserServer>");
        return new String( b);
    }

    public String toString()
    {
        return "id=" + userId
            + ", sessionType=" + sessionType
            + ", serverName=" + serverName
            + ", serverLogin=" + serverLogin
            + ", external=" + external
            + ", password=" + password;
    }
	
}
