/*
 * Named object that reports type REPORT and keeps every base default.
 */
package com.ralnetia.eas.ralnetia.defs;

public class DefaultReportScript extends DefaultNamedObject
{
  public DefaultReportScript()
  {
  }

  public NamedObjectType getType()
  {
    return NamedObjectType.REPORT;
  }
}
