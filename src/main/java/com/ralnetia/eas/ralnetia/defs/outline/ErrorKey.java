/*
 * Pairs a numeric error value with a string key, plus special and warning flags that the
 * two-argument constructor leaves false.
 */
package com.ralnetia.eas.ralnetia.defs.outline;

class ErrorKey
{
  boolean warning = false;
  boolean special = false;
  long value = 0;
  String key = null;

  public ErrorKey(long val, String key)
  {
    value = val;
    this.key = key;
  }

  public ErrorKey(long val, String key, boolean spl, boolean warn)
  {
    value = val;
    this.key = key;
    special = spl;
    warning = warn;
  }

}
