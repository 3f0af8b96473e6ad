/*
 * Callbacks a listener gets for each user that is added, removed or renamed on an admin server,
 * each with an AdminServerEvent.
 */
package com.ralnetia.eas.admin.event;

import java.util.EventListener;

public interface AdminServerListener extends EventListener
{
	
	public void serverUserAdded(AdminServerEvent ev);
	
	public void serverUserRemoved(AdminServerEvent ev);
	
	public void serverUserRenamed(AdminServerEvent ev);

}
