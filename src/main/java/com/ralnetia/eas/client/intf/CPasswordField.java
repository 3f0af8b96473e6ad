/*
 * Password field that selects all its text when it gains focus and moves the caret to the start
 * when it loses focus. It drops input method events that follow an Alt key event. getDisplayString
 * gives a masked copy of the password that is safe to show.
 */
package com.ralnetia.eas.client.intf;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputMethodEvent;
import java.awt.event.KeyEvent;

import javax.swing.JPasswordField;

public class CPasswordField extends JPasswordField
{

	public CPasswordField()
	{
		super();
        // Each constructor attaches its own focus listener, so every instance behaves the same
        // whichever constructor is used.
        addFocusListener(new MyFocusListener(this));
	}


	public CPasswordField(String password)
	{
		super(password);
        addFocusListener(new MyFocusListener(this));
	}


	public CPasswordField(int digits)
	{
		super(digits);
        addFocusListener(new MyFocusListener(this));
	}


	public CPasswordField(String digits, int columns)
	{
		super(digits, columns);
        addFocusListener(new MyFocusListener(this));
	}


	/**
	 * Builds one echo character for each password character. For example, "abc" with echo '*'
	 * gives "***". An empty field gives "".
	 */
	public String getDisplayString()
	{
		char pwdChar = this.getEchoChar();
		char [] pwd = this.getPassword();
		int pwdLen = pwd.length;
		int i = 0;
		StringBuffer buf = new StringBuffer();

		for (i = 0; i < pwdLen; i++)
		{
			buf.append(pwdChar);
		}

		return buf.toString();
	}

	// input method events that follow a key event with Alt held down are swallowed
	private transient boolean ivLastKeyEventWasAlt = false;
	
	/**
	 * The flag is set after normal processing, so it records whether Alt was held on the most
	 * recent key event.
	 */
	protected synchronized void processComponentKeyEvent(KeyEvent keyEvt) {
		
		super.processComponentKeyEvent(keyEvt);
		this.ivLastKeyEventWasAlt = keyEvt.isAltDown();
	}
	
	protected synchronized void processInputMethodEvent(InputMethodEvent evt) {
		
		// Marks the event consumed before passing it on, so later processing can see it was
		// swallowed.
		if (this.ivLastKeyEventWasAlt) {
			evt.consume();
		}
		
		super.processInputMethodEvent(evt);
		
	}
	
    /**
     * Holds the field that owns it and acts on that field.
     */
    private class MyFocusListener implements FocusListener {
        
        private CPasswordField pField = null;
        public MyFocusListener(CPasswordField textField){
            pField = textField;
        }
        
        public void focusGained(FocusEvent evt) {
            pField.selectAll();
        }
    
        public void focusLost(FocusEvent evt){
            pField.setCaretPosition(0);
        }
    }

}
