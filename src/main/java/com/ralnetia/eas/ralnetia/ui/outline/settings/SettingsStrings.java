package com.ralnetia.eas.ralnetia.ui.outline.settings;

import com.ralnetia.eas.i18n.ResourceUtilities;

import java.util.Locale;
import java.util.ResourceBundle;

public class SettingsStrings
{
    /**
     * The bundle is loaded once, using the default locale at class load; a later locale change
     * does not reload it.
     */
    private static ResourceBundle resources = ResourceUtilities
        .getBundle((SettingsStrings.settingsStringsClass == null) ? (SettingsStrings.settingsStringsClass = loadClass("com.ralnetia.eas.ralnetia.ui.outline.settings.SettingsStrings")) : SettingsStrings.settingsStringsClass, Locale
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

    /**
     * Lookups go through the safe accessor rather than the bundle directly.
     */
    public static String getString(String key)
    {
        return ResourceUtilities.getStringSafely(resources, key);
    }

    static Class settingsStringsClass;

    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException ex)
        {
            // A missing class is turned into an error, since the name is fixed and its absence
            // means a broken install.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
