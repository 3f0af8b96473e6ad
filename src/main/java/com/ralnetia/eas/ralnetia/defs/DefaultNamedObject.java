/*
 * Holds a named object's metadata (owner, lock details, file size, last update and text) and tells
 * registered NamedObjectListeners when its name changes. The owner is kept as a plain Object.
 * getOwnerAsApplication and getOwnerAsDatabase narrow it by type, and getOwnerServer follows
 * either one to a Server. Subclasses set requiresDatabase in their constructors and override
 * getType, while this base class reports NamedObjectType.NONE.
 */
package com.ralnetia.eas.ralnetia.defs;

import com.ralnetia.eas.ralnetia.defs.event.NamedObjectEvent;
import com.ralnetia.eas.ralnetia.defs.event.NamedObjectListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DefaultNamedObject implements NamedObject
{
  /**
   * The owner may be an Application, a Database or any other object. For any other type, the typed
   * getters and getOwnerServer return null.
   */
  protected Object owner = null;
  protected String name = "";
  protected boolean requiresDatabase = false;
  protected long fileSize = 0;
  protected boolean locked = false;
  protected String lockedBy = "";
  protected Calendar whenLocked = null;
  protected Calendar lastUpdate = null;
  protected String text = "";
  protected String namedType = "";
  protected int objType = -1;

  /**
   * Each listener appears once, because addListener rejects duplicates and null before adding.
   */
  private List listeners = new ArrayList();

  public DefaultNamedObject() {}

  public Object getOwner()
  {
    return owner;
  }

  public void setOwner(Object o)
  {
    owner = o;
  }

  /**
   * An Application owner is checked first and gives its server directly. A Database owner gives
   * its application's server. Any other owner, or none, gives null.
   */
  public Server getOwnerServer()
  {
    Application app = getOwnerAsApplication();
    if (app != null)
    {
      return app.getServer();
    }
    Database db = getOwnerAsDatabase();
    if (db != null)
    {
      // A Database owner must have an application here, or this call throws NullPointerException.
      return db.getApplication().getServer();
    }

    return null;
  }

  public Application getOwnerAsApplication()
  {
    if (owner != null && owner instanceof Application)
    {
      return (Application) owner;
    }

    return null;
  }

  public Database getOwnerAsDatabase()
  {
    if (owner != null && owner instanceof Database)
    {
      return (Database) owner;
    }

    return null;
  }

  public String getName()
  {
    return name;
  }

  public void setName(String n)
  {
    // The comparison is exact and case-sensitive, so renaming "Sales" to "sales" fires a rename
    // event, while setting the same name fires nothing. A null name throws NullPointerException.
    if (n.compareTo(name) != 0)
    {
      name = n;
      fireRenamedEvent();
    }
  }

  public boolean getRequiresDatabase()
  {
    return requiresDatabase;
  }

  public long getFileSize()
  {
    return fileSize;
  }

  public void setFileSize(long n)
  {
    fileSize = n;
  }

  public boolean getLocked()
  {
    return locked;
  }

  public void setLocked(boolean n)
  {
    locked = n;
  }

  public String getLockedBy()
  {
    return lockedBy;
  }

  public void setLockedBy(String n)
  {
    lockedBy = n;
  }

  public Calendar getWhenLocked()
  {
    return whenLocked;
  }

  public void setWhenLocked(Calendar n)
  {
    whenLocked = n;
  }

  public Calendar getLastUpdate()
  {
    return lastUpdate;
  }

  public void setLastUpdate(Calendar n)
  {
    lastUpdate = n;
  }

  public String getAsText()
  {
    return text;
  }

  public void setText(String n)
  {
    text = n;
  }

  public String getNamedType()
  {
    return namedType;
  }

  public NamedObjectType getType()
  {
    return NamedObjectType.NONE;
  }

  public String toString()
  {
    return name;
  }

  public void addListener(NamedObjectListener listener)
  {
    if (listener != null && listeners.indexOf(listener) == -1)
    {
      listeners.add(listener);
    }
  }

  public void removeListener(NamedObjectListener listener)
  {
    if (listener != null)
    {
      listeners.remove(listener);
    }
  }

  private void fireRenamedEvent()
  {
    NamedObjectEvent event = new NamedObjectEvent(this, NamedObjectEvent.OBJECT_RENAMED);

    // A listener is free to add or remove listeners during its callback without a
    // ConcurrentModificationException, because the list is first copied to an array.
    Object[] listenerArr = listeners.toArray();
    for (int i = 0; i < listenerArr.length; i++)
    {
      ((NamedObjectListener) listenerArr[i]).objectRenamed(event);
    }
  }
}
