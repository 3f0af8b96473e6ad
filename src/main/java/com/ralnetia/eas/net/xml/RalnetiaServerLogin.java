/*
 * Holds the user name, server name, password and session type strings for one server login, filled
 * by a constructor, the setters or importXml from an XML element.
 */
package com.ralnetia.eas.net.xml;

import org.w3c.dom.Element;

/**
 * <b>RalnetiaServerLogin</b>
 */
public class RalnetiaServerLogin {

  private String userName;
  private String serverName;
  private String userPwd;
  private String sessionBean;

  /**
   * Leaves the password null; the four-argument constructor or setPassword sets it.
   */
  public RalnetiaServerLogin (String union, String svr, String session) {

    userName = union;
    serverName = svr;
    sessionBean = session;
  }
  
  public RalnetiaServerLogin ( String union, String svr, String password, String session) {

    userName = union;
    serverName = svr;
    sessionBean = session;
    userPwd = password;
  }

  public RalnetiaServerLogin () {
  }

  /**
   * 
   * @param name A String
   */
  public void setUserName(String name) {
    userName = name;
  }  

  /**
   * 
   * @return A String
   */
  public String getUserName() {
    return userName;
  }  

  /**
   * 
   * @param password A String
   */
  public void setPassword(String password) {
    userPwd = password;
  }  

  /**
   * 
   * @return A String
   */
  public String getPassword() {
    return userPwd;
  }  

  /**
   * 
   * @param name A String
   */
  public void setServerName(String name) {
    serverName = name;
  }  

  /**
   * 
   * @return A String
   */
  public String getServerName() {
    return serverName;
  }  

  /**
   * 
   * @param session A String
   */
  public void setSessionBean(String session) {
    sessionBean = session;
  }  

  /**
   * 
   * @return A String
   */
  public String getSessionBean() {
    return sessionBean;
  }  

  /**
   * 
   * @param node An Element
   * @exception java.lang.Exception If the import fails
   */
  public void importXml(Element node) throws java.lang.Exception {
    try {
        // The server name is the trimmed value of the element's first child, so that child must
        // carry a node value as a text node does; the other three come untrimmed from the first
        // matching descendant's text.
        serverName = ((node.getFirstChild()).getNodeValue()).trim();
        userName = (node.getElementsByTagName("MACHINEUSERNAME")).item(0).getFirstChild().getNodeValue();
        userPwd = (node.getElementsByTagName("MACHINEPASSWORD")).item(0).getFirstChild().getNodeValue();
        sessionBean = (node.getElementsByTagName("SESSIONTYPE")).item(0).getFirstChild().getNodeValue();
    }
    catch (Exception e) {
      // Any failure, such as a NullPointerException when a tag is missing, is rethrown as a plain
      // Exception carrying only the original's text; fields assigned before the failure keep their
      // new values.
      java.lang.Exception exception = new java.lang.Exception("Import of AdminUsers failed.  " + e);
      exception.fillInStackTrace();
      throw exception;
    }
  } 

}
