/*
 * Named object that reports type RULES, with requiresDatabase left false.
 */
package com.ralnetia.eas.ralnetia.defs;

public class DefaultRulesObject extends DefaultNamedObject
{
  public DefaultRulesObject()
  {
  }

  public NamedObjectType getType()
  {
    return NamedObjectType.RULES;
  }
}
