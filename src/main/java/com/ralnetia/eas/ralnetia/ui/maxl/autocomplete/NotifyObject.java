/*
 * Stores a class name, a method name and an ordered list of argument types and values, then calls
 * that public method by reflection. The addObject overloads append to two parallel vectors, and
 * notifyObject copies them into arrays, loads the class by name, finds the method whose parameter
 * types match exactly and invokes it. The Class object is passed as the receiver, which invoke
 * ignores for a static method. Any failure during lookup or invocation is swallowed, so callers
 * get no signal of success.
 */
package com.ralnetia.eas.ralnetia.ui.maxl.autocomplete;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Vector;

    public class NotifyObject {
      String className = null;
      String methodName = null;
      /**
       * Entry k of classes is the declared parameter type for entry k of objects; every addObject
       * appends to both vectors together to keep them aligned.
       */
      Vector classes = new Vector();
      Vector objects = new Vector();


    public NotifyObject() {
      }

      public NotifyObject ( String className, String methodName )
      {
        this.className = className;
        this.methodName = methodName;
      }

      public NotifyObject ( String className, String methodName, Class c, Object o )
      {
        this.className = className;
        this.methodName = methodName;
        addObject( c, o );
      }
      public void setClassName( String name )
      {
        className = name;
      }
      public String getClassName()
      {
        return className;
      }
      public void setMethdName( String name )
      {
        methodName = name;
      }
      public String getMethdName ()
      {
        return methodName;
      }
      public void addObject ( Class c, Object o )
      {
        classes.add( c );
        objects.add ( o );
      }
      public void addObject( String paramClass, Object paramObject )
      {
        try
        {
          // If the class can't be loaded, the exception is thrown before objects.add, so neither
          // vector grows and the pairing holds.
          classes.add( Class.forName ( paramClass ) );
          objects.add( paramObject );
        }
        catch( Exception e )
        {}
      }
      public void addObject ( Object o )
      {
        // The runtime class is used, so getMethod later needs a parameter declared with exactly
        // that type, not a supertype; o must be non-null.
        classes.add( o.getClass() );
        objects.add( o );
      }
      public void notifyObject()
      {
        Class paramClasses[] = new Class[classes.size()];
        Object paramObjects[]= new Object[objects.size()];

        int k = 0;
        Iterator i = classes.iterator();
        while( i.hasNext() )
        {
          paramClasses[k++] = (Class) i.next();
        }
        k = 0;
        i = objects.iterator();
        while( i.hasNext() )
        {
          paramObjects[k++] = i.next();
        }
        try
        {
          Class c = Class.forName( className );
          // Parameter types are matched in the order the objects were added.
          Method m = c.getMethod( methodName, paramClasses );
          m.invoke( c, paramObjects );
        }
        catch ( Exception e )
        {
        }
        finally
        {
          paramClasses = null;
          paramObjects = null;
          i = null;
        }

      }



    }
