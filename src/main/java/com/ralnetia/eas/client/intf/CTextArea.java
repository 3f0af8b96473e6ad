/*
 * Text area that consumes input-method events while the most recent key event had Alt held down.
 * processComponentKeyEvent records that state after normal key handling, and
 * processInputMethodEvent reads it.
 */
package com.ralnetia.eas.client.intf;

import java.awt.event.InputMethodEvent;
import java.awt.event.KeyEvent;

import javax.swing.JTextArea;

public class CTextArea extends JTextArea
{
    /**
     * Transient, so after deserialisation it is false until the next key event.
     */
    private transient boolean ivLastKeyEventWasAlt;

    public CTextArea(String text)
    {
	super(text);
	
	ivLastKeyEventWasAlt = false;
    }

    protected synchronized void processComponentKeyEvent(KeyEvent kev) 
    {
	super.processComponentKeyEvent(kev);

	// Recorded after super, so the flag describes this key for the input-method events that follow
	// it.
	ivLastKeyEventWasAlt = kev.isAltDown();
    }
    
    protected synchronized void processInputMethodEvent(InputMethodEvent ime)
    {
	if (ivLastKeyEventWasAlt)
	    {
		// Consumed rather than dropped: the event still goes to the superclass, marked consumed.
		ime.consume();
	    }
		
	super.processInputMethodEvent(ime);
    }
}
