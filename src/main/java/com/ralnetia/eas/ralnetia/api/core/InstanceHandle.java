/*
 * A concrete Handle whose no-argument form starts invalid, at -1.
 */
package com.ralnetia.eas.ralnetia.api.core;

public class InstanceHandle extends Handle
{ 
	public InstanceHandle()
	{
	}

	public InstanceHandle(int value)
	{
		super(value);
	}
}
