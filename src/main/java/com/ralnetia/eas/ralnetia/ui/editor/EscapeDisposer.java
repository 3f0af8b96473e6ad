package com.ralnetia.eas.ralnetia.ui.editor;

import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
	Disposes the associated component when the Escape key is pressed.
*/
public class EscapeDisposer extends KeyAdapter
{
	/**
	 * Window closed by Escape; must not be null.
	 */
	private Window parent;
	
	public EscapeDisposer(Window parent)
	{
		this.parent = parent;
	}
	
	public void keyPressed(KeyEvent ke)
	{
		switch( ke.getKeyCode() )
		{
			case KeyEvent.VK_ESCAPE:			
				parent.dispose();
				// Consumed so Escape is not also handled by other listeners.
				ke.consume();
				break;
		}
	}
}
