package com.ralnetia.eas.server;

import java.util.ArrayList;

/**
 * The ISession interface represents a connection from Application Manager
 * to a target server.
 * 
 */
public interface ISession {

  /**
   * Connects to a data source using the attributes and properties of this
   * connection object.
   * 
   *@return true if the connection was successfully made
   *@exception Exception
   */
  public boolean connect() throws Exception;

  /**
   * Establishes a reconnection when a session fails...
   * 
   *@return true if the session has been successfully reestablished
   *@exception Exception
   */
  public boolean reconnect() throws Exception;

  /**
   * Disconnects this connection <code>Session</code> from all data sources
   * 
   *@return true if the disconnection was successful
   */
  public boolean disconnect();

  /**
   * Determines if this connection <code>Session</code> is connected
   * currently to any data sources
   * 
   *@return true if currently connected
   */
  public boolean isConnected();

  /**
   * Gets the connection attributes. These values are server dependent.
   * 
   *@return ArrayList of attributes
   */
  public ArrayList getAttributes();

  /**
   * Sets an attribute that is used by this connection when creating an actual
   * connection
   * 
   *@param values
   */
  public void setAttributes(ArrayList values);

  /**
   * Gets the session id of this connection
   * 
   *@return Object
   */
  public Object getSessionID();

  /**
   * Sets the session id for this connection
   * 
   *@param sessionID Object
   */
  public void setSessionID(Object sessionID);

  /**
   * Obtains a list of error messages associated with the last error
   * encountered.
   * 
   *@return ArrayList of error messages
   */
  public ArrayList getErrorMessage();

}
