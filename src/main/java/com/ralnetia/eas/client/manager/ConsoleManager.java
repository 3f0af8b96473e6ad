/*
 * Holds the single process-wide Console. getConsoleFrame returns the console's frame, or throws
 * the unchecked ConsoleFrameNotFoundException when no console is set or the console has no frame.
 */
package com.ralnetia.eas.client.manager;

import com.ralnetia.eas.client.intf.Console;

import javax.swing.JFrame;

public class ConsoleManager
{
    private static Console  console = null;
    
    private ConsoleManager() {}

    public static void setConsoleInstance(Console inst)
    {
        console = inst;  
    }
    
    public static Console getConsoleInstance()
    {
        return console;  
    }
	
	public static JFrame getConsoleFrame()
	   	throws ConsoleFrameNotFoundException
	{
		JFrame frame = null;
		if (console != null && (frame = console.getFrameComponent()) != null)
		{
       		return frame;
		}
        throw new ConsoleFrameNotFoundException();
	}
}
