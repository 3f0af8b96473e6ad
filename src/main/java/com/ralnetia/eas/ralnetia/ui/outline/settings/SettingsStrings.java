/*
 * Holds this package's resource bundle, loaded once at class initialisation for the default
 * locale, and looks strings up through ResourceUtilities.getStringSafely.
 */
package com.ralnetia.eas.ralnetia.ui.outline.settings;

import com.ralnetia.eas.i18n.ResourceUtilities;

import java.util.Locale;
import java.util.ResourceBundle;

public class SettingsStrings
{
    /**
     * Locale changes made after class load are not picked up.
     */
    private static ResourceBundle resources = ResourceUtilities
        .getBundle(SettingsStrings.class, Locale
            .getDefault());

    public static final String DIALOG_TITLE_KEY = "DialogTitle";

    private SettingsStrings()
    {
        // avoid parameterless constructor
    }

    public static ResourceBundle getResources()
    {
        return resources;
    }

    public static String getString(String key)
    {
        return ResourceUtilities.getStringSafely(resources, key);
    }

}
