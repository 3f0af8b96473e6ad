/*
 * Declares one method, clear(), that implementing classes must provide.
 */
package com.ralnetia.eas.ralnetia.api.core;

public interface Refreshable
{
	public void clear();
}
