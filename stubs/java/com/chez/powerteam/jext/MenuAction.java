package com.chez.powerteam.jext;

import javax.swing.AbstractAction;

/**
 * Stand-in for the Jext editor's named action base: an action known by its name.
 */
public abstract class MenuAction extends AbstractAction
{
	public MenuAction(String name)
	{
		super(name);
	}
}
