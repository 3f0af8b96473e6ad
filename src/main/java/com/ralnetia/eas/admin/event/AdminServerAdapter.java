/*
 * Gives every AdminServerListener callback an empty body, so a subclass overrides only the user
 * events it needs.
 */
package com.ralnetia.eas.admin.event;

public abstract class AdminServerAdapter implements AdminServerListener
{
	public AdminServerAdapter()
	{
	}
	
	public void serverUserAdded(AdminServerEvent ev)
	{
	}
	
	public void serverUserRenamed(AdminServerEvent ev)
	{
	}
	
	public void serverUserRemoved(AdminServerEvent ev)
	{
	}
	
}
