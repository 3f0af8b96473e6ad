/*
 * Represents a user account and converts it to and from a small XML form. The node constructor
 * reads child elements by tag name and decrypts the password, while toXMLString writes the same
 * tags with the password encrypted and the text fields escaped, so its output can be fed back
 * through the node constructor. Getters expose the private fields, and no method here changes them
 * after construction.
 */
package com.ralnetia.eas.server;

import com.ralnetia.eas.utils.Encryption;

import java.io.Serializable;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EASUser implements Serializable
{

    private Integer id;    
	private String  name;
	private String  password;
	private boolean supervisor;
	private String   fullName;
	private String   email;
	private String   roles;
	private boolean external;
	
    
    public EASUser(Integer id,
                     String name,
                     String password,
                     boolean supervisor,
                     String fullName,
                     String email,
                     String roles,
                     boolean external)
    {
        this.id = id;
        this.name = name;
        this.password = password;
        this.supervisor = supervisor;
        this.fullName = fullName;
        this.email = email;
        this.roles = roles;
        this.external = external;
    }

    /**
     * Used for a user not yet stored; the id becomes 0 instead of null.
     */
    public EASUser(String name,
                     String password,
                     boolean supervisor,
                     String fullName,
                     String email,
                     String roles,
                     boolean external)
    {
        this.id = new Integer( 0);
        this.name = name;
        this.password = password;
        this.supervisor = supervisor;
        this.fullName = fullName;
        this.email = email;
        this.roles = roles;
        this.external = external;
    }

	/**
	 * Tags not listed below, including the "#text" nodes of whitespace between elements, match no
	 * branch and are skipped. Fields whose tag is absent keep their defaults of null or false.
	 * Matching ignores case, and a repeated tag overwrites the earlier value.
	 */
	public EASUser(Node xmlNode)
	{
		String xmlTag  = null; // xml tag name
		String xmlCdata = null; // xml tag cdata value
		NodeList xmlRow = null; // xml row node list.
        Node   xmlColumn; // col data node
        
		xmlRow  = xmlNode.getChildNodes();
        
		for(int i=0; i < xmlRow.getLength(); i++) { // get name value pairs from node.
			xmlTag  = xmlRow.item(i).getNodeName();
			xmlColumn = xmlRow.item(i).getFirstChild();
            
            // An empty element such as <email/> has no child, so its value becomes the empty
            // string rather than null.
            xmlCdata = (xmlColumn == null) ? "" : xmlColumn.getNodeValue();
            
			if ( "id".equalsIgnoreCase( xmlTag) ) {
				// An empty id maps to "0"; text that is not a decimal integer makes the Integer
				// constructor throw NumberFormatException out of this constructor.
				this.id = new Integer( xmlCdata.length() > 0 ? xmlCdata : "0");
			} else if ( "username".equalsIgnoreCase( xmlTag) ) {
				this.name = xmlCdata;
			} else if ( "password".equalsIgnoreCase( xmlTag) ) {
                try {
                    // If decryption throws, a message is printed and the undecrypted text is kept,
                    // so a plain-text password in the XML still loads.
                    this.password = new Encryption().decrypt(xmlCdata);
                }
                catch (Exception e) {
                    System.out.println("Error decrypting password");
                    this.password = xmlCdata;
                }
			} else if ( "supervisor".equalsIgnoreCase( xmlTag) ) {
				// Only the text "true", in any letter case, gives true; anything else, including
				// an empty element, gives false.
				this.supervisor = xmlCdata.equalsIgnoreCase( "true");
			} else if ( "fullName".equalsIgnoreCase( xmlTag) ) {
				this.fullName = xmlCdata;
			} else if ( "email".equalsIgnoreCase( xmlTag) ) {
				this.email = xmlCdata;
			} else if ( "roles".equalsIgnoreCase( xmlTag) ) {
				this.roles = xmlCdata;
			} else if ( "external".equalsIgnoreCase( xmlTag) ) {
				this.external = xmlCdata.equalsIgnoreCase( "true");
            }
		}
	}
	
    public Integer getId()
    {
        return  id;
    }
    
    public String getName()
    {
        return  name;
    }
    
    public String getPassword()
    {
        return  password;
    }
    
    public boolean isSupervisor()
    {
        return  supervisor;
    }
    
    public String getFullName()
    {
        return  fullName;
    }
    
    public String getEmail()
    {
        return  email;
    }
    
    public String getRoles()
    {
        return  roles;
    }
    
    public boolean isExternal()
    {
        return  external;
    }
    
    /**
     * Text values are XML-escaped before they are inserted.
     * Null fields appear as the text "null".
     */
    public String toXMLString()
    {
        // An exception from encrypting the password stops the remaining appends, so the output
        // holds the id and username, then an error element, then the closing tag.
        StringBuffer b = new StringBuffer( "<EASUser>");
        try {
            b.append( "<id>" + id + "</id>");
            b.append( "<username>" + escapeXml( name) + "</username>");
            b.append( "<password>" + (new Encryption().encrypt( password)) + "</password>");
            b.append( "<supervisor>" + supervisor + "</supervisor>");
            b.append( "<fullName>" + escapeXml( fullName) + "</fullName>");
            b.append( "<email>" + escapeXml( email) + "</email>");
            b.append( "<roles>" + escapeXml( roles) + "</roles>");
            b.append( "<external>" + external + "</external>");
        }catch( Exception e) {
            b.append( "<error>" + e.getMessage() + "</error>");
        }
        b.append( "</EASUser>");
        return new String( b);
    }

    private static String escapeXml(String s)
    {
        // Returns the literal text "null" so that a missing value still yields a well-formed
        // element; reading it back gives the string "null", not a null field.
        if (s == null) return "null";
        StringBuffer r = new StringBuffer( s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt( i);
            // For example "A&B <x>" becomes "A&amp;B &lt;x&gt;"; the five characters handled are
            // the predefined XML entities.
            switch (c) {
                case '&': r.append( "&amp;"); break;
                case '<': r.append( "&lt;"); break;
                case '>': r.append( "&gt;"); break;
                case '"': r.append( "&quot;"); break;
                case '\'': r.append( "&apos;"); break;
                default: r.append( c);
            }
        }
        return r.toString();
    }
    

    public String toString()
    {
        return "id=" + id
            + ", name=" + name
            + ", password=" + password
            + ", supervisor=" + supervisor
            + ", fullName=" + fullName
            + ", email=" + email
            + ", roles=" + roles
            + ", external=" + external;
    }
}
