package com.ralnetia.eas.ralnetia.ui;

/**
 * A console-side object that names its own caption; tree nodes built with the object caption
 * show it instead of the default caption.
 */
public interface RalnetiaObject
{
	/**
	 * Returns the text that tree nodes show as this object's caption.
	 */
	String getCaption();
}
