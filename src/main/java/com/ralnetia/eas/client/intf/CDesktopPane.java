/*
 * Contract for the desktop that hosts CInternalFrame windows. It covers adding and activating
 * frames, finding frames by class or by the object they show, and checking or carrying out the
 * close, print, email and save actions on the active window.
 */
package com.ralnetia.eas.client.intf;

import java.awt.Component;

import javax.swing.JInternalFrame;

public interface CDesktopPane
{
	public boolean activatefirstWindowForClass(String className);
	public boolean activateWindow(Component theComponent);
	public Component addFrame(CInternalFrame theFrame);
	public void ensureFrameActive(JInternalFrame theFrame);
	public boolean isActiveWindowClosable();
	public boolean isActiveWindowPreviewable();
	public boolean isActiveWindowPrintable();
	public boolean isActiveWindowSaveable();
	public boolean isActiveWindowModified();
	public boolean isActiveWindowEmailable();
	public void closeActiveWindow();
	public void printActiveWindow();
	public void emailActiveWindow();
	public JInternalFrame[] getFramesOfClass(Class theClass);
	public boolean doesFrameExistFor(Class theClass, Object theObject, boolean shouldActivateFrame);


}
