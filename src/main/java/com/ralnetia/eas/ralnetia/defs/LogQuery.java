/*
 * Describes a log query: server and application, a time window, a search string with a
 * LogConstants search kind, a message type, a data size limit and first, current and last record
 * positions. getCriteriaCount tallies how many of these filters are active, and isValid checks the
 * one required field.
 */
package com.ralnetia.eas.ralnetia.defs;

public class LogQuery {
  
  private String serverName;  
  private String appName;
  /**
   * Start and end times stay -1 until set; the window counts only when both are set.
   */
  private long startTime = -1;    
  private long endTime = -1;
  private String searchString = "";
  private int searchType = -1;
  private int messageType = -1;
  /**
   * Default size limit of 5000000, held as a long.
   */
  private long maxDataSize = 5000000;
  /**
   * Record positions stay -1 until their setters are called; nothing here relates them to each
   * other.
   */
  private long firstRecordLoaded = -1;
  private long currentRecord = -1;
  private long lastRecordLoaded = -1;
  private int log = -1;
  
  public LogQuery(String serverName, String appName) {
    this.serverName = serverName;
    this.appName = appName;
  }
  
  public LogQuery() {
    this(null, null);
  }
  
  public void setServerName (String serverName) {
    this.serverName = serverName;
  }
  
  public String getServerName () { 
    return serverName;
  }
  
  public void setAppName(String appName) {
    this.appName = appName;
  }
  
  public String getAppName() {
    return this.appName;
  }
  
  public void setStartTime(long startTime) {
    this.startTime = startTime;
  }
  
  public long getStartTime() {
    return this.startTime;
  }
  
  public void setEndTime(long endTime) {
    this.endTime = endTime;
  }
  
  public long getEndTime() {
    return this.endTime;
  }
  
  public void setSearchString(String search) {
    this.searchString = search;
  }
  
  public String getSearchString() {
    return this.searchString;
  }
  
  public void setSearchType(int searchType) {
    this.searchType = searchType;
  }
  
  public int getSearchType() {
    return this.searchType;
  }
  
  public void setMessageType(int messageType) {
    this.messageType = messageType;
  }
  
  public int getMessageType() {
    return this.messageType;
  }
  
  public void setMaxDataSize(long maxData) {
    this.maxDataSize = maxData;
  }
  
  public long getMaxDataSize() {
    return this.maxDataSize;
  }
  
  public void setFirstRecordIndex(long recordId) {
    this.firstRecordLoaded = recordId;
  }
  
  public long getFirstRecordIndex() {
    return this.firstRecordLoaded;
  }
  
  public void setLastRecordIndex(long recordId) {
    this.lastRecordLoaded = recordId;
  }
  
  
  public long getLastRecordIndex() {
    return this.lastRecordLoaded;
  }
  
  public void setCurrentRecordIndex(long recordId) {
    this.currentRecord = recordId;
  }
  
  public long getCurrentRecordIndex() {
    return this.currentRecord;
  }
  
  
  public void setLogId(int log) {
    this.log = log;
  }
  
  public int getLogId() {
    return this.log;
  }
  
  /**
   * Counts active filters: one for a message type, two for a complete time window, one for a
   * search. For example messageType 2, start 100, end 200, searchType 1 and search "x" give 1 + 2
   * + 1 = 4.
   */
  public int getCriteriaCount() {
    int count = 0;
    if (this.messageType != -1) {
      count++;
    }
    
    // A window with only one end set adds nothing.
    if (!(startTime == -1 || endTime == -1)) {
      count += 2;
    }
    
    // Needs both a search kind and a non-empty string; a search string set to null throws
    // NullPointerException here once searchType is not -1.
    if (!(searchType == -1 || searchString.length() == 0)) {
      // A searchType outside the six LogConstants codes matches no case and adds nothing.
      switch (searchType) {
        case LogConstants.CONTEXT_SEARCH: {
          count++;
          break;
        }
        case LogConstants.INCLUDE_FILTER: {
          count++;
          break;
        }     
        case LogConstants.EXCLUDE_FILTER: {
          count++;
          break;
        } 
        case LogConstants.USER_FILTER: {
          count++;
          break;
        } 
        case LogConstants.APP_FILTER: {
          count++;
          break;
        }
        case LogConstants.DB_FILTER: {
          count++;
          break;
        }      
      }
    }
    
    return count;
  }
  
  /**
   * Only the server name is required; a null application name still passes.
   */
  public boolean isValid() {
    if (serverName == null) {
      return false;
    }
    
    return true;
  }

}
