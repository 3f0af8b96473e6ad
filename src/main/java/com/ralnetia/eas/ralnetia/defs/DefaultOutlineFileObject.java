/*
 * Named object for outline files that requires a database and reports type OUTLINE.
 */
package com.ralnetia.eas.ralnetia.defs;

public class DefaultOutlineFileObject extends DefaultNamedObject
{
  public DefaultOutlineFileObject()
  {
    requiresDatabase = true;
  }

  public NamedObjectType getType()
  {
    return NamedObjectType.OUTLINE;
  }
}
