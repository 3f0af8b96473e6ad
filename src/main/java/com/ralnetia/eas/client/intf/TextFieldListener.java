package com.ralnetia.eas.client.intf;

import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

//
//      Class:          TextFieldListener
//
//              Contains all  TextFieldListener methods.
//


/**
 * TextField listener that accepts only digits and backspace.
 */
class TextFieldListener extends KeyAdapter
{


	public void keyTyped( KeyEvent evt )
		{
		char		key		= evt.getKeyChar();
		int			keyCode	= evt.getKeyCode();

		// Backspace is tested both as a key code and as a character, since keyTyped events usually
		// carry only the character.
		if( Character.isDigit(key) || keyCode == KeyEvent.VK_BACK_SPACE || 
			key == KeyEvent.VK_BACK_SPACE )
			return ;

		// Consuming drops the character; the beep signals the rejection.
		evt.consume();
		java.awt.Toolkit.getDefaultToolkit().beep();
		} // keyTyped()

	} //class TextFieldListener

//	TextFieldListener.java
//	EOF
