/*
 * Accessors a menu item provides so menu code can look up its action and state handler names and
 * attach an owner and a user object.
 */
package com.ralnetia.eas.client.intf;

public interface CMenuDynamicHandler
{
	public String getActionHandler();
	public String getStateHandler();
	public Object getUserObject();
	public void setUserObject(Object theObject);
	public Object getOwner();
	public void setOwner(Object theObject);

}
