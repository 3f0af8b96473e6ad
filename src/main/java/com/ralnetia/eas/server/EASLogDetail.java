/*
 * Serializable record of one log entry: log and message ids, message type, server, application,
 * database, user, and the entry date kept as a string. The fields are protected so subclasses can
 * set them, while the public API only reads them through getters. toString prints every field as
 * name=value pairs separated by commas.
 */
package com.ralnetia.eas.server;

import java.io.Serializable;

public class EASLogDetail implements Serializable {

  protected Integer logId;
  protected Integer logMsgId;
  protected Integer msgType;
  protected String serverName;
  protected String appName;
  protected String dbName;
  protected String username;
  protected String entryDate;
  
  public EASLogDetail(Integer aLogId, Integer aLogMsgId, Integer aMsgType, String aSvrName, String aAppName,
                      String aDbName, String aUsername, String anEntryDate) {
    
    logId = aLogId;
    logMsgId = aLogMsgId;
    msgType = aMsgType;
    serverName = aSvrName;
    appName = aAppName;
    dbName = aDbName;
    username = aUsername;
    entryDate = anEntryDate;
    
  }
  
  public Integer getLogId() {
    return logId;
  }

  public Integer getLogMsgId() {
    return logMsgId;
  }

  public Integer getMsgType() {
    return msgType;
  }

  public String getServerName() {
    return serverName;
  }

  public String getAppName() {
    return appName;
  }

  public String getDbName() {
    return dbName;
  }

  public String getUsername() {
    return username;
  }
 
  public String getEntryDate() {
    return entryDate;
  }
  
  public String toString() {
    
    // String concatenation prints an unset field as "null", e.g. "logId=7, logMsgId=null, …", so
    // the output never fails on missing values.
    return "logId="+logId+", logMsgId="+logMsgId+", msgType="+msgType+", serverName="+serverName+", appName="+appName+
            ", dbName="+dbName+", username="+username+", entryDate="+entryDate;
  }
  
}
