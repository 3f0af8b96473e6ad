package com.ralnetia.eas.i18n;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Some common utilities to help when dealing with the Java resource bundle
 * facility.
 */
public abstract class ResourceUtilities
{

    private static final String RESOURCE_LOCATION = ".resources";
    private static final String EMPTY_STRING = "";

    /*
     * This is a stateless class so let's disable this constructor.
     */
    private ResourceUtilities()
    {
        // empty constructor to prevent object construction
    }

    /**
     * Obtain a resource bundle given a resource location.
     *
     * NOTE: Unlike ResourceBundle.getBundle, a missing resource bundle is
     * not treated as an error; an empty resource bundle is returned instead.
     *
     * @param resourceLocation The full package name for the desired resources.
     * @param locale The locale for the desired resources.
     */
    public static ResourceBundle getBundle(String resourceLocation,
                                           Locale locale)
    {
        ResourceBundle results = null;
        try
        {
            try
            {
                // A missing bundle becomes an EmptyResourceBundle, so callers get a non-null
                // bundle unless creating that bundle fails too.
                results = ResourceBundle.getBundle(resourceLocation, locale);
            }
            catch (Exception e)
            {
                results = new EmptyResourceBundle();
            }
        }
        catch (Exception e)
        {
            results = null;
        }
        return results;
    }

    /**
     * Obtain a resource bundle given a target class and a hierarchial
     * searching and trapping mechanism.
     *
     * @param targetClass The target class to use to locate the bundle.
     * @param locale The locale for the desired resources.
     */
    public static ResourceBundle getBundle(Class targetClass,
                                           Locale locale)
    {
        ResourceBundle results = null;
        // Starts at the class and walks up the superclasses until a bundle loads or Object's
        // parent, null, is reached.
        while (results == null && targetClass != null)
        {
            try
            {
                // The suffix is inserted right after the package name, so a.b.Foo looks up
                // a.b.resources.Foo.
                StringBuffer resourceLocation = new StringBuffer(targetClass.getName());
                // A class in the default package has an empty package name, giving
                // ".resourcesFoo"; getPackage can also return null here, and the resulting
                // exception moves the search to the superclass.
                resourceLocation.insert(targetClass.getPackage().getName().length(),
                                        RESOURCE_LOCATION);
                results = ResourceBundle.getBundle(resourceLocation.toString(), locale);
            }
            catch (Exception e)
            {
                // we need to prevent infinite looping so lower the target
                // class (this will probably fix the problem by going up the
                // class hierarchy)
                targetClass = targetClass.getSuperclass();
            }
        }

        if (results == null)
        {
            // Callers therefore always receive a non-null bundle from this method.
            results = new EmptyResourceBundle();
        }
        return results;
    }

    /**
     * Get a resource Integer from a resource bundle using a specified key.
     *
     * This variation is 'safe' in the sense that if the value cannot be
     * looked up or cannot be converted to an integer the default value
     * will be returned.
     *
     * @param resourceBundle The resource bundle used for look up.
     * @param targetKey The key in the resource bundle.
     * @param defaultValue The default value if we cannot look up an integer
     * value under the given key.
     */
    public static int getIntegerSafely(ResourceBundle resourceBundle,
                                       String targetKey,
                                       int defaultValue)
    {
        int results = defaultValue;

        // A missing key yields the key itself, not an empty string, so it reaches the parse below
        // and falls back to the default on failure.
        String candidate = getStringSafely(resourceBundle, targetKey);
        if (candidate.length() != 0)
        {
            try
            {
                // Surrounding whitespace makes parsing fail, so " 5" returns the default.
                results = new Integer(candidate).intValue();
            }
            catch (Exception exception)
            {
                results = defaultValue;
            }
        }
        return results;
    }

    /**
     * Get a string from a resource bundle using a specified key.
     *
     * This variation is 'safe' in the sense that if there is no resource
     * bundle or no key the empty string is returned, and if the lookup fails
     * the key is returned as the resource string.
     *
     * @param resourceBundle The resource bundle used for look up.
     * @param targetKey The key in the resource bundle.
     */
    public static String getStringSafely(ResourceBundle resourceBundle,
                                         String targetKey)
    {
        String results = EMPTY_STRING;
        if (resourceBundle != null &&
            targetKey != null)
        {
            try
            {
                results = resourceBundle.getString(targetKey);
            }
            catch (Exception exception)
            {
                // Shows the key itself in place of missing text, which makes absent entries
                // visible in the UI.
                results = targetKey;
            }
        }
        return results;
    }

    /**
     * Get a string from a resource bundle using a specified key.
     *
     * This variation is 'safe' in the sense that if there is no resource
     * bundle or the lookup fails the specified default value is returned.
     * If the default is null, the key is returned when the lookup fails,
     * or the empty string when there is no bundle or key.
     *
     * @param resourceBundle The resource bundle used for look up.
     * @param targetKey The key in the resource bundle.
     * @param defaultValue The string to return if the key is not found.
     */
    public static String getStringSafely(ResourceBundle resourceBundle,
                                         String targetKey,
                                         String defaultValue)
    {
        String results;
        if (resourceBundle != null &&
            targetKey != null)
        {
            try
            {
                results = resourceBundle.getString(targetKey);
            }
            catch (Exception exception)
            {
                if (defaultValue != null)
                {
                    results = defaultValue;
                }
                else
                {
                    results = targetKey;
                }
            }
        }
        else
        {
            // An empty string is returned only when there is no bundle or key and no default; the
            // key is returned only when the bundle lookup fails.
            if (defaultValue == null)
            {
                results = EMPTY_STRING;
            }
            else
            {
                results = defaultValue;
            }
        }
        return results;
    }

    /**
     * Format using message format and a resource bundle entry as a pattern.
     *
     * @param resources The resource bundle containing the pattern.
     * @param key The key identifying the resource entry.
     * @param arguments The arguments for the formatting operation.
     * @return The resulting formatted string.
     */
    public static String getFormattedMessage(ResourceBundle resources,
                                             String key,
                                             Object[] arguments)
    {
        // A missing key makes the key the pattern; quotes and braces in the pattern follow
        // MessageFormat rules, and a malformed pattern throws IllegalArgumentException.
        return MessageFormat.format(getStringSafely(resources, key),
                                    arguments);
    }
}
