/*
 * Holds one process-wide CommandRequestor in a static field; getRequestor returns null until
 * setRequestor has been called.
 */
package com.ralnetia.eas.client.manager;

import com.ralnetia.eas.net.CommandRequestor;

public class CommandManager
{
    private static CommandRequestor cmdRequestor = null;
    
    private CommandManager(){}
    
    public static void setRequestor(CommandRequestor requestor)
    {
        cmdRequestor = requestor;
    }

    public static CommandRequestor getRequestor()
    {
        return cmdRequestor;
    }
        
}
