/*
 * Plain record of one named object's listing data: its name, int type code, application and
 * database names, file size, lock flag, the user name, lock time and modified time. Every setter
 * stores its value unchecked, and the getters return exactly what was set.
 */
package com.ralnetia.eas.ralnetia.defs;

public class NamedObjectInfo {
  
  private String objName = null;
  /**
   * -1 means no type code set; nothing here limits which codes are stored.
   */
  private int objType = -1;
  private String appName = null;
  private String dbName = null;
  /**
   * -1 marks a size not yet set, which a real size of zero cannot be confused with.
   */
  private long fileSize = -1;
  private boolean locked = false;
  /**
   * Stored apart from the locked flag, so a name may be present while locked is false.
   */
  private String userName = null;
  /**
   * Both times stay -1 until set; their unit is whatever the caller supplies.
   */
  private long lockTime = -1;
  private long modifiedTime = -1;

  public NamedObjectInfo() {
  }

  public void setObjectName(String objName) {
    this.objName = objName;
  }

  public String getObjectName() {
    return this.objName;
  }

  public void setObjectType(int objType) {
    this.objType = objType;
  }

  public int getObjectType() {
    return this.objType;
  }

  public void setApplicationName(String appName) {
    this.appName = appName;
  }

  public String getApplicationName() {
    return this.appName;
  }

  public void setDatabaseName(String dbName) {
    this.dbName = dbName;
  }

  public String getDatabaseName() {
    return this.dbName;
  }

  public void setFileSize(long fileSize) {
    this.fileSize = fileSize;
  }

  public long getFileSize() {
    return this.fileSize;
  }

  public void setLocked(boolean locked) {
    this.locked = locked;
  }

  public boolean getLocked() {
    return this.locked;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  public String getUserName() {
    return this.userName;
  }

  public void setLockTime(long lockTime) {
    this.lockTime = lockTime;
  }

  public long getLockTime() {
    return this.lockTime;
  }

  public void setModifiedTime(long modifiedTime) {
    this.modifiedTime = modifiedTime;
  }

  public long getModifiedTime() {
    return this.modifiedTime;
  }
}
