/*
 * Unchecked exception that can carry the list of objects found locked, given at construction or
 * later through setLockedObjects.
 */
package com.ralnetia.eas.ralnetia.defs;

import java.util.List;

public class NamedObjectLockedException extends RuntimeException {
  
  /**
   * Null unless a list is supplied, so getLockedObjects can return null; the list passed in is
   * kept, not copied.
   */
  List lockedObjs = null;
  
  public NamedObjectLockedException() {
    super();
  }
  
  public NamedObjectLockedException(String msg) {
    super(msg);
  }
  
  public NamedObjectLockedException(String msg, List objs) {
    super(msg);
    lockedObjs = objs;
  }
          
  public void setLockedObjects(List objs) {
    lockedObjs = objs;
  }
  
  public List getLockedObjects() {
    return lockedObjs;
  }
  
}
