package com.ralnetia.eas.ralnetia.defs;

import com.ralnetia.eas.ralnetia.defs.event.NamedObjectListener;

import java.util.Calendar;

/**
 * A stored object with a name and an owner, either server, application or database, plus lock and
 * update details and its text content.
 */
public interface NamedObject {

  public  Object  getOwner();

  public  void  setOwner(Object owner);

  public  Server  getOwnerServer();

  public  Application  getOwnerAsApplication();

  public  Database  getOwnerAsDatabase();

  public  String  getName();

  public  void  setName(String name);

  /**
   * This returns a boolean indicating whether or not the NamedObject 
   * type requires a database to be associated with it.  For example,
   * a Calc script does need a database but a Report script does not.
   * @return boolean indicating whether or not a database is required
   */
  public boolean getRequiresDatabase();

  /**
   * Size of the object's file.
   */
  public  long  getFileSize();

  public  void  setFileSize(long size);

  public  boolean  getLocked();

  public  void  setLocked(boolean lock);

  public  String  getLockedBy();

  public  void  setLockedBy(String user);

  public  Calendar  getWhenLocked();

  public  void  setWhenLocked(Calendar date);

  public  Calendar  getLastUpdate();

  public  void  setLastUpdate(Calendar date);

  public  String  getAsText();

  public  void  setText(String text);

  public  String  getNamedType();

  /**
   * getNamedType gives the type as a string; getType gives it as a NamedObjectType.
   */
  public  NamedObjectType getType();

  public  void  addListener(NamedObjectListener lis);

  public  void  removeListener(NamedObjectListener lis);

}
