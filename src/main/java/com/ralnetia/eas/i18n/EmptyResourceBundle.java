package com.ralnetia.eas.i18n;

import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * A specialized resource bundle that can be used as a
 * default when the correct bundle cannot be found.
 */
public class EmptyResourceBundle
    extends ResourceBundle
{
    /**
     * Always empty, so getKeys yields no elements.
     */
    private Vector keys = new Vector();

    /**
     * Return an enumeration of the keys.
     * @return  The keys of the resource bundle.
     */
    public Enumeration getKeys()
    {
        return keys.elements();
    }

    /**
     * Report every requested key as missing.
     * @throws java.util.MissingResourceException always
     */
    public Object handleGetObject(String key)
        throws MissingResourceException
    {
        // Every key counts as missing, so getString on this bundle always throws; the
        // getStringSafely helpers turn that into the key or a default.
        throw new MissingResourceException("", getClass().getName(), key);
    }
}
