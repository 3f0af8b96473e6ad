/*
 * Event an AdminServer raises when a user is added, renamed or removed. The kind is one of the
 * bit-valued id constants, and an optional auxiliary object can go with it. getServer hands back
 * the source only when that source really is an AdminServer.
 */
package com.ralnetia.eas.admin.event;

import com.ralnetia.eas.admin.AdminServer;

public class AdminServerEvent extends AdminEvent
{
	/**
	 * Each kind is its own bit; a constructor takes one of them as the event id.
	 */
	public static final int USER_RENAMED = 0x1;
	public static final int USER_ADDED	= 0x2;
	public static final int USER_REMOVED = 0x4;

	private Object aux = null;
	
	private AdminServerEvent()
	{
		super();
	}
	
	private AdminServerEvent(Object userObject, int id)
	{
		super(userObject, id);	
	}

	public AdminServerEvent(AdminServer adminServer, int id)
	{
		super(adminServer, id);	
	}

	public AdminServerEvent(AdminServer adminServer, int id, Object auxilliary)
	{
		super(adminServer, id);
		aux = auxilliary;
	}
	
	public AdminServer getServer()
	{
		AdminServer server = null;
		
		Object o = super.getSource();
		
		// Returns null instead of failing a cast when the source is some other object, which the
		// private userObject constructor allows.
		if (o instanceof AdminServer)
		{
			server = (AdminServer) o;
		}
		
		return server;
	}
	
	public Object getAuxilliary()
	{
		return aux;
	}

}
