package com.ralnetia.eas.utils;

/**
 *  Utility methods.
 */
public final class Utilities
{
    /**
     * Parse the short value of the given string.  Return the default value if an error occurs or
     * the value cannot be parsed into a short.
     *
     * @param val The value to parse.
     * @param defaultVal The default value to use if parsing fails.
     *
     * @return The parsed short value.
     */
    public static short parseShortValue(String val, short defaultVal)
    {
        short output = defaultVal;

        try
        {
            // This fails for null, surrounding whitespace or values outside -32768..32767, and
            // each of these falls back to defaultVal.
            output = Short.parseShort(val);
        }
        catch(Exception e)
        {
            output = defaultVal;
        }

        return output;
    }
}
