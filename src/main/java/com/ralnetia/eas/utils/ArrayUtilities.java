package com.ralnetia.eas.utils;

import java.util.ArrayList;

public class ArrayUtilities
{
    private ArrayUtilities()
    {
    
    }

    /**
     * Get subset of the Object[] items that consist of instances of class clazz,
     * and cast to the appropriate Class.
     * @param clazz Class of objects to retrieve
     * @param items Object array, where some elements are objects of the given class
     * @return Object[] of the subset of items that are objects has class clazz
     */
    public static Object[] getArraySubset(Class clazz, Object[] items)
    {
        // A null items throws NullPointerException here.
        ArrayList al = new ArrayList(items.length);
        Object[] arrayObj = null;
        Object newArray = null;
        
        for (int i=0; i<items.length; ++i)
        {
            // isInstance is false for null elements, so nulls are dropped; subclasses are kept.
            if(clazz.isInstance(items[i]))
            {
                al.add(items[i]);
            }
        }
        arrayObj = al.toArray();
        // Creating the array through reflection makes its runtime type clazz[], so callers can
        // cast the result to that type; the cast on return fails if clazz is a primitive type.
        newArray = java.lang.reflect.Array.newInstance(clazz, arrayObj.length);
        for (int i=0; i<arrayObj.length; ++i)
        {
            java.lang.reflect.Array.set(newArray, i, arrayObj[i]);
        }
        arrayObj = null;
        al = null;
        
        return (Object[])newArray;
    }
}
