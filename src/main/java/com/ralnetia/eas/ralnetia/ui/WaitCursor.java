/*
 * Switches the focused component and the console frame to the wait cursor, remembering the cursors
 * they had, and reset puts those cursors back. Callers create one before slow work and call reset
 * in finally, as the request helpers do.
 */
package com.ralnetia.eas.ralnetia.ui;

import com.ralnetia.eas.client.manager.ConsoleManager;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class WaitCursor
{
	Cursor frameCursor = null;
	JFrame consoleFrame = null;
	Component comp = null;
	Cursor compCursor = null;
	/**
	 * Cursors are compared with this object by identity below, and every WaitCursor sets this same
	 * object.
	 */
	static Cursor waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
	
	public WaitCursor()
	{
		this(null);
	}
	
	public WaitCursor(Component focusComp)
	{
		consoleFrame = ConsoleManager.getConsoleInstance().getFrameComponent();
		if (focusComp == null)
			focusComp = SwingUtilities.findFocusOwner(consoleFrame);
		
		// A component that already shows the wait cursor is not saved, so a nested WaitCursor
		// leaves the restore to the outer one.
		if (focusComp != null && focusComp.getCursor() != waitCursor)
		{
			comp = focusComp;
			compCursor = comp.getCursor();
			comp.setCursor(waitCursor);
		}
		if (consoleFrame != null && consoleFrame.getCursor() != waitCursor)
		{
			frameCursor = consoleFrame.getCursor();
			consoleFrame.setCursor(waitCursor);
		}
	}
	
	public void reset()
	{
		// The saved state is cleared, so a second reset does nothing.
		if (comp != null && compCursor != null)
		{
			comp.setCursor(compCursor);
			compCursor = null;
			comp = null;
		}
		if (consoleFrame != null && frameCursor != null)
		{
			consoleFrame.setCursor(frameCursor);
			frameCursor = null;
			consoleFrame = null;
		}
	}
}
