/*
 * Holds a source and target pair with optional aliases, plus a list of advanced source-to-target
 * DefaultPartitionMap entries. addMap goes through lookupMap, so a pair that matches an existing
 * entry case-insensitively is not added twice. clone deep-copies the map list, so the copy can be
 * changed without touching the original.
 */
package com.ralnetia.eas.ralnetia.defs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DefaultPartitionArea implements Cloneable
{
  String source;
  String target;
  String srcalias;
  String tgtalias;
  /**
   * Every element is a DefaultPartitionMap, since lookupMap and clone cast each one.
   * getAdvancedMap returns this list itself, so changes made by callers alter this area.
   */
  List advanced;

  public DefaultPartitionArea()
  {
    source = "";
    target = "";
    srcalias = "";
    tgtalias = "";
    advanced = new ArrayList();
  }

  public DefaultPartitionArea(String src, String tgt)
  {
    source = src;
    target = tgt;
    srcalias = "";
    tgtalias = "";
    advanced = new ArrayList();
  }

  public DefaultPartitionArea(String src,
                              String tgt,
                              String srcalias,
                              String tgtalias)
  {
    source = src;
    target = tgt;

    this.srcalias = srcalias;
    this.tgtalias = tgtalias;
    advanced = new ArrayList();
  }

  public void setSource(String s)
  {
    source = s;
  }

  public void setTarget(String t)
  {
    target = t;
  }

  public String getSource()
  {
    return source;
  }

  public String getTarget()
  {
    return target;
  }

  public String getSourceAlias()
  {
    return srcalias;
  }

  public String getTargetAlias()
  {
    return tgtalias;
  }

  public void setSourceAlias(String srcalias)
  {
    this.srcalias = srcalias;
  }

  public void setTargetAlias(String tgtalias)
  {
    this.tgtalias = tgtalias;
  }

  /**
   * For example, after addMap("Sales","East") a later addMap("SALES","east") adds nothing. Both
   * ends must match for a pair to count as present.
   */
  public void addMap(String src, String tgt)
  {
    DefaultPartitionMap map = lookupMap(src, tgt);
    if (map == null)
    {
      advanced.add(new DefaultPartitionMap(src, tgt));
    }
  }

  public DefaultPartitionMap lookupMap(String src, String tgt)
  {
    DefaultPartitionMap map = null;
    Iterator i = advanced.iterator();
    while (i.hasNext())
    {
      map = (DefaultPartitionMap) i.next();
      if (map.getSource().equalsIgnoreCase(src) &&
          map.getTarget().equalsIgnoreCase(tgt))
      {
        return map;
      }
    }

    return null;
  }

  public List getAdvancedMap()
  {
    return advanced;
  }

  public Object clone() throws CloneNotSupportedException
  {
    DefaultPartitionArea newarea = (DefaultPartitionArea) super.clone();
    // super.clone copies fields shallowly. Without a fresh list, both areas would share one list
    // of maps.
    newarea.advanced = new ArrayList();
    for (int i = 0; i < advanced.size(); i++)
    {
      // This is the original map, and its clone is what goes into the new area.
      DefaultPartitionMap newmap = (DefaultPartitionMap) advanced.get(i);
      newarea.advanced.add(newmap.clone());
    }
    return newarea;
  }
}
