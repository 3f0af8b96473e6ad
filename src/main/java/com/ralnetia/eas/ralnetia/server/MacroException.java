package com.ralnetia.eas.ralnetia.server;

import java.util.List;

/**
 * Failure to create one or more server macros on a server: the server's error text, or the texts of
 * all the ones that failed, one a line.
 */
public class MacroException extends RuntimeException
{
    public MacroException(String message)
    {
        super(message);
    }

    public MacroException(List messages)
    {
        super(join(messages));
    }

    /**
     * Joins with a newline between entries and none after the last; an empty list gives an empty
     * message.
     */
    private static String join(List messages)
    {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < messages.size(); i++)
        {
            if (i > 0)
                b.append('\n');
            b.append(messages.get(i));
        }
        return b.toString();
    }
}
