/*
 * Menu that carries a position and an owner for menu-building code. Its dispose walks the child
 * components, frees or detaches each according to its type, and then empties the menu.
 */
package com.ralnetia.eas.client.intf;

import java.awt.Component;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class CMenu extends JMenu implements CMenuPosition
{
	/**
	 * Stays -1 unless a constructor supplies a position.
	 */
	private int position = -1;
	private Object owner = null;

	public CMenu()
	{
		super();
	}

	public CMenu(String text) 
	{
		super(text);
	}

	public CMenu(String text, boolean tearOff) 
	{
		super(text, tearOff);
	}

	public CMenu(String menuText, int position) 
	{
	   	super(menuText);
		this.position = position;
	}

	public CMenu(String menuText, int position, Object owner) 
	{
	   	super(menuText);
		this.position = position;
		this.owner = owner;
	}

	public int getPosition()
	{
		return position;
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
	 * The order of the type checks matters. A nested CMenu is disposed recursively. A CMenuItem
	 * gets its full dispose before the CMenuDynamicHandler branch is tried. A CCheckBoxMenuItem
	 * has no dispose, so it reaches the handler branch and loses only its owner and user object. A
	 * plain JMenuItem loses its accelerator and icon.
	 */
	public void dispose()
	{
		Component [] components = this.getMenuComponents();

		for (int i=0;i<components.length;i++)
		{
			Component comp = components[i];
			if (comp instanceof CMenu)
			{
				((CMenu)comp).dispose();
			}
			else if (comp instanceof CMenuItem)
			{
				((CMenuItem)comp).dispose();
			}
			else if (comp instanceof CSeparator)
			{
				((CSeparator)comp).setOwner(null);
			}
			else if (comp instanceof CMenuDynamicHandler)
			{
				((CMenuDynamicHandler)comp).setOwner(null);
				((CMenuDynamicHandler)comp).setUserObject(null);
			}
			else if (comp instanceof JMenuItem)
			{
				((JMenuItem)comp).setAccelerator(null);
				((JMenuItem)comp).setIcon(null);
			}
		}

		// Removes the children only after each has been cleaned up above.
		this.removeAll();
	}

	protected void finalize() throws Throwable
	{
		super.finalize();
		this.owner = null;
	}
}
