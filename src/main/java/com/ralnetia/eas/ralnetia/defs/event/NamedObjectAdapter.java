package com.ralnetia.eas.ralnetia.defs.event;

/**
 * NamedObjectAdapter is a default (null) implementation of the
 * {@link NamedObjectListener} interface.
 * 
 * @see NamedObjectListener
 */
public class NamedObjectAdapter implements NamedObjectListener {
	/**
	 * Both methods are empty; a subclass overrides only the callback it needs.
	 */
	public void objectDeleted(NamedObjectEvent evt){}
	public void objectRenamed(NamedObjectEvent evt){}
}
