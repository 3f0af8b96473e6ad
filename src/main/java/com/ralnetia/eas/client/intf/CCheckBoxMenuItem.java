/*
 * Check box menu item that carries an action handler name, a state handler name, a menu position,
 * an owner and a user object, so menu-building code can place it and dispatch it by name. Only the
 * three constructors that take a handler name are public. CMenu.dispose clears its owner and user
 * object through the CMenuDynamicHandler interface.
 */
package com.ralnetia.eas.client.intf;

import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.UIManager;

public class CCheckBoxMenuItem extends JCheckBoxMenuItem implements CMenuPosition,CMenuDynamicHandler
{
	/**
	 * Starts as an empty string; the public constructors replace it with whatever is passed, null
	 * included.
	 */
	private String handler = "";
	private String stateHandler = "";
	/**
	 * Stays -1 unless the constructor is given a position.
	 */
	private int position = -1;
	private Object userObject = null;
	private Object owner = null;
	
	private CCheckBoxMenuItem()
	{
		super();
	}
	
	private CCheckBoxMenuItem(Icon icon) 
	{
	}

	private CCheckBoxMenuItem(String text) 
	{
	}

	private CCheckBoxMenuItem(String text, Icon icon) 
	{
	}

	private CCheckBoxMenuItem(String text, int mnemonic) 
	{
	}

	public CCheckBoxMenuItem(String text, Icon icon, String handler) 
	{
		super(text, icon);
		this.handler = handler;
	}

	public CCheckBoxMenuItem(String text, Icon icon, String handler, int position) 
	{
		super(text, icon);
		this.handler = handler;
		this.position = position;
	}
	
	/**
	 * The set flag gives the initial checked state, as in JCheckBoxMenuItem.
	 */
	public CCheckBoxMenuItem(String text, Icon icon, boolean set, String handler, String stateHandler, int position) 
	{
		super(text, icon, set);
		this.handler = handler;
		this.stateHandler = stateHandler;
		this.position = position;
	}
	
	public int getPosition()
	{
		return position;
	}

	public String getActionHandler()
	{
		return handler;
	}

	public String getStateHandler()
	{
		return stateHandler;
	}

	public Object getUserObject()
	{
		return userObject;
	}

	public void setUserObject(Object userObject)
	{
		this.userObject = userObject;
	}

	public Object getOwner()
	{
		return owner;
	}

	public void setOwner(Object owner)
	{
		this.owner = owner;
	}
	
	public void updateUI() 
	{
		super.updateUI();
		// Runs after super.updateUI so that the look-and-feel check box menu font replaces the
		// font the UI delegate installed, on each look-and-feel refresh.
		setFont((Font)UIManager.get("CheckBoxMenuItem.font"));
	}	
	
}
