/*
 * Base for integer handles in which -1 marks an unset or invalidated handle. A new Handle starts
 * invalid, and setValue(-1) also invalidates it.
 */
package com.ralnetia.eas.ralnetia.api.core;

abstract public class Handle
{
	 private static final int INVALID_HANDLE = -1;
	private int value = INVALID_HANDLE;

	protected Handle()
	{
	}

	protected Handle(int value)
	{
		this.value = value;
	}

	public void invalidate()
	{
		value = INVALID_HANDLE;
	}

	public boolean isValid()
	{
		return value != INVALID_HANDLE;
	}

	public int getValue()
	{
		return value;
	}

	public void setValue(int value)
	{
		this.value = value;
	}
}
