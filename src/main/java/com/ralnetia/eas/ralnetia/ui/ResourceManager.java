package com.ralnetia.eas.ralnetia.ui;

import com.ralnetia.eas.i18n.ResourceUtilities;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Lazily loaded bundles for the default locale, shared by the whole process.
 */
public class ResourceManager
{
    /**
     * Null until first use. There is no synchronization, so two threads may both load the bundle,
     * and the last one to finish wins.
     */
    private static ResourceBundle bundle = null;
    private static ResourceBundle messages = null;

    private ResourceManager()
    {
    }


    /**
     * Retrieves the Resource Bundle designed for Ralnetia UIs.
     *
     * @return  Resource Bundle associated with Ralnetia UIs.
     */
    public static ResourceBundle getResourceBundle()
    {
        if (bundle == null) {
            // The base name is derived from this package, giving
            // "com.ralnetia.eas.ralnetia.ui.resources.RalnetiaPackage".
            bundle = ResourceUtilities.getBundle(ResourceManager.class.getPackage().getName() + ".resources.RalnetiaPackage", Locale.getDefault());
        }

        return bundle;
    }


    /**
     * Retrieves the messages Resource Bundle for Ralnetia UIs.
     *
     * @return  Messages Resource Bundle associated with Ralnetia UIs.
     */
    public static ResourceBundle getMessagesBundle()
    {
        if (messages == null) {
            // This bundle is kept separate from the UI labels. It is loaded on first call and
            // cached for every later call.
            messages = ResourceUtilities.getBundle(ResourceManager.class.getPackage().getName() + ".resources.RalnetiaMessages", Locale.getDefault());
        }

        return messages;
    }

}
