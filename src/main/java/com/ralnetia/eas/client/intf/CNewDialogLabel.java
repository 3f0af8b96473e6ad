/*
 * Label shown in a new-item dialog that carries either an Action or the name of a handler method
 * to run when it is chosen.
 */
package com.ralnetia.eas.client.intf;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JLabel;

public class CNewDialogLabel extends JLabel
{
	private String handlerMethod = "";
	
	private AbstractAction action = null;

	public CNewDialogLabel()
	{
		super();
		// Only the no-argument label is opaque; both full constructors make it transparent.
		setOpaque(true);
	}
	
	public CNewDialogLabel(String text, Icon icon, int horizontalAlignment, AbstractAction action ) 
	{
		super(text, icon, horizontalAlignment);
		
		this.action = action;
		setOpaque(false);
	}
	
	/**
	 * The handler name can later be replaced with setHandlerMethod.
	 */
	public CNewDialogLabel(String text, Icon icon, int horizontalAlignment, String actionHandlerMethod ) 
	{
		super(text, icon, horizontalAlignment);
		
		handlerMethod = actionHandlerMethod;
		setOpaque(false);
	}
	
	public String getHandlerMethod()
	{
		return handlerMethod;
	}
	
	public void setHandlerMethod(String methodName)
	{
		handlerMethod = methodName;
	}
	
	public AbstractAction getAbstractAction()
	{
		
		return action;
	}
}
