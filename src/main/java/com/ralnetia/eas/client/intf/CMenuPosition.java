/*
 * Lets menu-building code read where a menu component should be placed.
 */
package com.ralnetia.eas.client.intf;

public interface CMenuPosition
{
	public int getPosition();
}
