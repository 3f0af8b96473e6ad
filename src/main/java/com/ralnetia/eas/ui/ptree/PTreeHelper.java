/*
 * Calls optional methods on arbitrary objects by name through reflection, so the tree code can ask
 * any node or renderer for its offset, icon, enabled and editable state, height or value component
 * without a shared interface. Only public methods with exactly the listed parameter types are
 * found. When the method is missing or inaccessible, or throws, the exception is swallowed and a
 * default comes back: offset (0, 0), icon null, enabled and editable true, height 0, component
 * null, and setTree does nothing. A null object, or a result of another type, is not caught and
 * throws.
 */
package com.ralnetia.eas.ui.ptree;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.Icon;
import javax.swing.JTree;

public class PTreeHelper
{
  /**
   * Get the PTreeCellRenderer component offset (where to directly begin painting the VALUE component)
   */
  public static Dimension getOffset(Object tree)
  {
    // This default is returned when the object has no public getComponentsOffset(), a method
    // PTreeCellRenderer supplies.
    Dimension dim = new Dimension(0,0);
    try
    {
      Class c = tree.getClass();
      Method m = c.getMethod("getComponentsOffset", null);
      Object result = m.invoke(tree, null);
      dim = (Dimension)result;
    }
    catch (IllegalAccessException e){}
    catch (NoSuchMethodException nsme){}
    catch (InvocationTargetException ite){}

    return dim;
  }

  /**
   * Get the node Icon
   */
  public static Icon getIcon(Object tree)
  {
    Icon icon = null;
    try{
      Class c = tree.getClass();
      // The renderer passes the node here, so this is the node's own getIcon().
      Method m = c.getMethod("getIcon", null);
      Object result = m.invoke(tree, null);
      icon = (Icon)result;
    }
    catch (IllegalAccessException e){}
    catch (NoSuchMethodException nsme){}
    catch (InvocationTargetException ite){}

    return icon;
  }

  // Add the tree to the node.
  public static void setTree(Object node, JTree tree)
  {
    try
    {
      Method m = null;
      Class c = node.getClass();
      Class[] p = new Class[1];
      Object[] args = new Object[] {tree};

      // getMethod matches parameter types exactly, so a PTree argument finds only setTree(PTree)
      // and any other tree finds only setTree(JTree).
      if (tree instanceof PTree)
      {
        p[0] = PTree.class;
      }
      else
      {
        p[0] = JTree.class;
      }

      m = c.getMethod("setTree", p);
      m.invoke(node, args);
    }
    catch (IllegalAccessException e){}
    catch (NoSuchMethodException nsme){} // not our class, so don't care
    catch (InvocationTargetException ite){}
  }

  public static boolean isEnabled(Object tree)
  {
    // Defaults to true, so objects without isEnabled() count as enabled; a boolean result comes
    // back boxed from invoke.
    boolean enabled = true;
    try
    {
      Class c = tree.getClass();
      Method m = c.getMethod("isEnabled", null);
      Boolean b = (Boolean)m.invoke(tree, null);
      enabled = b.booleanValue();
    }
    catch (IllegalAccessException e){}
    catch (NoSuchMethodException nsme){}
    catch (InvocationTargetException ite){}

    return enabled;
  }

  public static boolean isEditable(Object tree)
  {
    // Defaults the same way as isEnabled, so objects without isEditable() count as editable.
    boolean editable = true;
    try
    {
      Class c = tree.getClass();
      Method m = c.getMethod("isEditable", null);
      Boolean b = (Boolean)m.invoke(tree, null);
      editable = b.booleanValue();
    }
    catch (IllegalAccessException e){}
    catch (NoSuchMethodException nsme){}
    catch (InvocationTargetException ite){}

    return editable;
  }

  public static int getHeight(Object node, Font font)
  {
    int h=0;
    try
    {
      Class c = node.getClass();
      // Found only when declared with a Font parameter; the default of 0 means the renderer never
      // raises the row height for this node.
      Method m = c.getMethod("getHeight" , new Class[] {Class.forName("java.awt.Font")});
      Integer integer = (Integer)m.invoke(node, new Object[] {font});
      h = integer.intValue();
    }
    catch (IllegalAccessException e){}
    catch (NoSuchMethodException nsme){}
    catch (InvocationTargetException ite){}
    catch (ClassNotFoundException cnfe){}

    return h;
  }

  public static Component getTreeCellRendererComponent(Object treeCellRenderer,
                                                        JTree tree,
                                                        Object value,
                                                        boolean selected,
                                                        boolean expanded,
                                                        boolean leaf,
                                                        int row,
                                                        boolean hasFocus)
  {
    Component comp = null;
    try
    {
      Class c = treeCellRenderer.getClass();
      Method m = null;
      // (JTree tree,Object value,boolean selected ,boolean expanded,
      //                     boolean leaf,int row,boolean hasFocus)
      Class[] p = new Class[] {Class.forName("javax.swing.JTree"),
                               Object.class,
                               boolean.class,
                               boolean.class,
                               boolean.class,
                               int.class,
                               boolean.class};
      m = c.getMethod("getTreeCellRendererComponent", p);
      // The primitives are boxed for invoke, which unboxes them to match the boolean and int
      // parameters.
      Object[] args =new Object[] {tree,
                                   value,
                                   new Boolean(selected),
                                   new Boolean(expanded),
                                   new Boolean(leaf),
                                   new Integer(row),
                                   new Boolean(hasFocus)};
      // The renderer passes the node itself as treeCellRenderer, so the node's own method supplies
      // the row's component.
      comp = (Component)m.invoke(treeCellRenderer, args);
    }
    catch (IllegalAccessException e){}
    catch (NoSuchMethodException nsme){}
    catch (InvocationTargetException ite){}
    catch (ClassNotFoundException cnfe){}
    return comp;
  }

}
