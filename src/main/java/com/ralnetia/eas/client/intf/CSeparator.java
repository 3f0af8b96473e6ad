package com.ralnetia.eas.client.intf;

import javax.swing.JPopupMenu;

/**
 * A menu separator that keeps its position among the console's menu items
 * and the object that added it, as <code>CMenuItem</code> does.
 */
public class CSeparator extends JPopupMenu.Separator implements CMenuPosition
{
	/**
	 * The position defaults to 0 and the owner to null with the no-argument constructor. Both can
	 * be changed later through the setters.
	 */
	private int position = 0;
	private Object owner = null;

	public CSeparator()
	{
	}

	public CSeparator(int position)
	{
		this.position = position;
	}

	public CSeparator(int position, Object owner)
	{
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

	public Object getOwner()
	{
		return owner;
	}

	public void setOwner(Object owner)
	{
		this.owner = owner;
	}
}
