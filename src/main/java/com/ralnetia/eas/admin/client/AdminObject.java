package com.ralnetia.eas.admin.client;

/**
 * An object of the administration tree that names itself.
 */
public interface AdminObject
{
	/**
	 * Returns the text this object is labelled with.
	 */
	public String getCaption();
}
