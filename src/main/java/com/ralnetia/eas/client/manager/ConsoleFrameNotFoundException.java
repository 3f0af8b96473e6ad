/*
 * An unchecked Error raised by ConsoleManager.getConsoleFrame when no console frame is available.
 */
package com.ralnetia.eas.client.manager;

public class ConsoleFrameNotFoundException extends Error
{
    public ConsoleFrameNotFoundException() {}
    public ConsoleFrameNotFoundException(String sMsg)
    {
        super(sMsg);
    }
    
}
