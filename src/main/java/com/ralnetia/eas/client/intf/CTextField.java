/*
 * Applies the same Alt-key filter to a single-line field; CRestrictedNumericTextField builds on
 * it. Each constructor starts with the flag false, and every key event overwrites it, so only the
 * latest key's Alt state counts.
 */
package com.ralnetia.eas.client.intf;

import java.awt.event.InputMethodEvent;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

public class CTextField extends JTextField
{
    private transient boolean ivLastKeyEventWasAlt;

    public CTextField()
    {
	super();

	ivLastKeyEventWasAlt = false;
    }

    public CTextField(String text)
    {
	super(text);
	
	ivLastKeyEventWasAlt = false;
    }

    public CTextField(int cols)
    {
	super(cols);
	
	ivLastKeyEventWasAlt = false;
    }

    public CTextField(String text,int cols)
    {
	super(text,cols);
	
	ivLastKeyEventWasAlt = false;
    }

    protected synchronized void processComponentKeyEvent(KeyEvent kev) 
    {
	super.processComponentKeyEvent(kev);

	// Set after super so the flag describes this key for the input-method events that follow it.
	ivLastKeyEventWasAlt = kev.isAltDown();
    }
    
    protected synchronized void processInputMethodEvent(InputMethodEvent ime)
    {
	if (ivLastKeyEventWasAlt)
	    {
		// The event is marked consumed but is still handed to the superclass.
		ime.consume();
	    }
		
	super.processInputMethodEvent(ime);
    }
}
