/*
 * Base event that pairs a source object with an integer id, which subclasses use to tell event
 * kinds apart.
 */
package com.ralnetia.eas.admin.event;

import java.util.EventObject;

public class AdminEvent extends EventObject
{
	private int id = 0;

	protected AdminEvent()
	{
		super(null);
	}	

	public AdminEvent(Object source, int id)
	{
		super(source);
		this.id = id;
		
	}

	
}
