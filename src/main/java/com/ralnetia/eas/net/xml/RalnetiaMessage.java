/*
 * Receiving-side form of one status message. importXml copies the attributes of a RalnetiaMessage
 * element into the fields, and getMessage URL-decodes the stored text on first use. exportXml
 * writes none of this object's fields; it turns the CommandStatus argument into an attribute-only
 * element under the parent. The attribute-name constants are shared by both directions, so export
 * and import stay aligned.
 */
package com.ralnetia.eas.net.xml;

import java.net.URLDecoder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class RalnetiaMessage {
  
    private String message = null;
    private int status = 0;
    private String type = null;
    private int level = -1;
    private int number = -1;
    private String server = null;
    private String user = null;

    private static final String TYPE = "type";
    private static final String MESSAGE = "message";
    private static final String STATUS = "status";
    private static final String LEVEL = "level";
    private static final String NUMBER = "number";
    private static final String SERVER = "server";
    private static final String USER = "user";

    /**
     * Set after the first decode, so repeated getMessage calls decode the text only once.
     */
    private boolean isDecoded = false;

    public String getMessage() {
        if (message != null && !isDecoded) {
           // Reverses URL encoding: "Load+done%21" becomes "Load done!".
           message = URLDecoder.decode(message);
           isDecoded = true;
        }
        return message;
    }

    public void setMessage(String msg) {
        message = msg;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String svr) {
        server = svr;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String usr) {
        user = usr;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMessageNumber(int number) {
       this.number = number;
    }

    public int getMessageNumber() {
       return number;
    }

    public Element exportXml(Element parentElement, CommandStatus status) throws Exception {
        Element node = null;
        try {
           Document dom = parentElement.getOwnerDocument();
           node = dom.createElement("RalnetiaMessage");
           node.setAttribute(TYPE, status.getType() );
           node.setAttribute(MESSAGE, status.getMessage() );
           // Numbers are written as decimal text. A CommandStatus built without level and number
           // writes "-1" for both.
           node.setAttribute(STATUS, "" + status.getStatus() );
           node.setAttribute(LEVEL, "" + status.getLevel() );
           node.setAttribute(NUMBER, "" + status.getMessageNumber() );
           // String concatenation turns a null server or user into the literal text "null".
           node.setAttribute(SERVER, "" + status.getServer() );
           node.setAttribute(USER, "" + status.getUser() );
           parentElement.appendChild(node);
        }
        catch (Exception e) {
           // add original exception to message text
           e = new Exception("Export of RalnetiaMessage failed.  " + e);
           e.fillInStackTrace();
           throw e;
        }
        return node;
    }

    public void importXml(Element element) throws Exception {
        try {
            // Fields are set one by one, so a failure partway leaves the fields before it already
            // changed.
            this.setMessage( XmlUtil.getNullAttribute(element, MESSAGE) );
            this.setType( XmlUtil.getNullAttribute(element, TYPE) );
            // parseInt fails on attribute text that is not an integer, and the catch below rewraps
            // that failure.
            this.setStatus(Integer.parseInt( XmlUtil.getNullAttribute(element, STATUS)));
            this.setLevel(Integer.parseInt( XmlUtil.getNullAttribute(element, LEVEL)));
            this.setMessageNumber(Integer.parseInt( XmlUtil.getNullAttribute(element, NUMBER)));
            this.setServer( XmlUtil.getNullAttribute(element, SERVER) );
            this.setUser( XmlUtil.getNullAttribute(element, USER) );
        }
        catch (Exception e) {
           // add original exception to message text
           e = new Exception("Import of RalnetiaServer failed.  " + e);
           e.fillInStackTrace();
           throw e;
        }
    }

    public String toString()
    {
        // Returns the raw field, which is still URL-encoded until getMessage has run once.
        return message;
    }

}
