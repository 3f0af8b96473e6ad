/*
 * Menu item that carries action and state handler names, a position, an owner and a user object
 * for menu-building code. CMenu.dispose calls its dispose, which clears the icon and all of these
 * references. The same clearing runs again from finalize. updateUI reapplies the look-and-feel
 * menu item font.
 */
package com.ralnetia.eas.client.intf;

import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.UIManager;

public class CMenuItem extends JMenuItem implements CMenuPosition, CMenuDynamicHandler
{
	/**
	 * Empty unless a constructor sets it; the position-and-owner constructor sets it to null.
	 */
	private String handler = "";
	private String stateHandler = "";
	/**
	 * Stays -1 unless a constructor supplies a position; setPosition can change it later.
	 */
	private int position = -1;
	private Object userObject = null;
	private Object owner = null;

	public CMenuItem()
	{
		super();
	}

	public CMenuItem(Icon icon) 
	{
		super(icon);
	}

	public CMenuItem(String text) 
	{
		super(text);
	}

	public CMenuItem(String text, Icon icon) 
	{
		super(text, icon);
	}

	public CMenuItem(String text, int mnemonic) 
	{
		super(text, mnemonic);
	}

	public CMenuItem(String text, Icon icon, String handler) 
	{
		super(text, icon);
		this.handler = handler;
	}

	public CMenuItem(String text, Icon icon, String actionHandler, String stateHandler, int position) 
	{
		super(text, icon);
		this.handler = actionHandler;
		this.stateHandler = stateHandler;
		this.position = position;
	}

	public CMenuItem(String text, Icon icon, int position, Object owner) 
	{
		super(text, icon);
		// Both handler names are null here, not empty strings, so callers must allow for null.
		this.handler = null;
		this.stateHandler = null;
		this.position = position;
		this.owner = owner;
	}

	public int getPosition()
	{
		return position;
	}

	public void setPosition(int position)
	{
		this.position = position;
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

	/**
	 * Clears every reference the item holds so the menu tree can be dropped; it can be called more
	 * than once.
	 */
	public void dispose()
	{
		setIcon(null);
		handler = null;
		stateHandler = null;	
		userObject = null;
		owner = null;
	}

	protected void finalize() throws Throwable
	{
		super.finalize();
		this.dispose();
	}

	public void updateUI() 
	{
		super.updateUI();
		// Runs after super.updateUI so the look-and-feel menu item font replaces the delegate's
		// font.
		setFont((Font)UIManager.get("MenuItem.font"));
	}
	
}
