/*
 * Describes one linked object entry: its type code, an LroHandle, a user, an update date, a member
 * list, the object text, a description, a temporary File and a storage option code. Values stay at
 * -1 or null until the setters are called.
 */
package com.ralnetia.eas.ralnetia.defs;

import java.io.File;
import java.util.ArrayList;

public class LroInfo {

  /**
   * Object type codes accepted by setObjectType; nothing checks that the value is one of them.
   */
  public static final short LRO_TYPE_CELLNOTE = 0;
  public static final short LRO_TYPE_FILE = 1;
  public static final short LRO_TYPE_URL = 2;

  public static final short LRO_STORE_OBJ_API = 1;
  public static final short LRO_STORE_CATALOG_API = 2;
  /**
   * Equals the other two store codes combined by bitwise OR, 1 | 2 = 3.
   */
  public static final short LRO_STORE_BOTH = 3;

  private short objType = -1;
  /**
   * Starts as a fresh handle whose fields are all -1, so getLroHandle is not null unless
   * setLroHandle passes null.
   */
  private LroHandle hndl = new LroHandle();
  private String userName = null;
  private long updateDate = -1;
  /**
   * Raw list returned as is by getMemberList, so callers share it; a null list passed to
   * setMemberList makes the add and size calls throw NullPointerException.
   */
  private ArrayList memberList = new ArrayList();
  private String lroObject = null;
  private String description = null;
  private File tempFile = null;
  private short storeOption = -1;

  public LroInfo() {
  }

  public void setObjectType(short objType) {
    this.objType = objType;
  }

  public short getObjectType() {
    return this.objType;
  }

  public void setLroHandle(LroHandle hndl) {
    this.hndl = hndl;
  }

  public LroHandle getLroHandle() {
    return this.hndl;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  public String getUserName() {
    return this.userName;
  }

  public void setUpdateDate(long updateDate) {
    this.updateDate = updateDate;
  }

  public long getUpdateDate() {
    return this.updateDate;
  }

  public void setMemberList(ArrayList memberList) {
    this.memberList = memberList;
  }

  public ArrayList getMemberList() {
    return this.memberList;
  }

  public void addToMemberList(String item) {
    this.memberList.add(item);
  }

  public int getMemberListLength() {
    return this.memberList.size();
  }

  /**
   * Calls toString on the stored element, so a null element throws NullPointerException and an
   * index outside the list throws IndexOutOfBoundsException.
   */
  public String getMemberListMember(int index) {
    return this.memberList.get(index).toString();
  }

  public void setLroObject(String lroObject) {
    this.lroObject = lroObject;
  }

  public String getLroObject() {
    return this.lroObject;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getDescription() {
    return this.description;
  }

  public void setTempFile(File tempFile) {
    this.tempFile = tempFile;
  }

  public File getTempFile() {
    return this.tempFile;
  }

  public void setStoreOption(short storeOption) {
    this.storeOption = storeOption;
  }

  public short getStoreOption() {
    return this.storeOption;
  }
}
