package com.ralnetia.eas.ralnetia.defs;

import com.ralnetia.eas.ralnetia.defs.event.GroupEvent;
import com.ralnetia.eas.ralnetia.defs.event.GroupListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds a group by name and server, with its properties and group listeners.
 */
public class DefaultGroup implements Group {

	// ==================================================================================
	// ************** instance variables **************************************************
	// ==================================================================================

	private List appAccessList;
	private List calcScripts;
	private Server server;
	private String name;
	private GroupProperties properties;
	private List dbAccessList;
	private List listeners;

	// ==================================================================================
	// ************** constructors and initialization *************************************
	// ==================================================================================

	public DefaultGroup(String name, Server server) {
		appAccessList = new ArrayList();
		calcScripts = new ArrayList();
		dbAccessList = new ArrayList();
		// Synchronized list so that toArray in the rename event is consistent with concurrent adds
		// and removes.
		listeners = Collections.synchronizedList(new ArrayList());

		properties = new GroupProperties();
		this.name = "";
		// A placeholder server is created first and replaced by the argument, which may be null.
		this.server = new DefaultServer();

		this.name = name;
		this.server = server;
	}

	public DefaultGroup() {
		appAccessList = new ArrayList();
		calcScripts = new ArrayList();
		dbAccessList = new ArrayList();
		listeners = Collections.synchronizedList(new ArrayList());

		properties = new GroupProperties();
		name = "";
		server = new DefaultServer();
	}

	public DefaultGroup(String name) {
		appAccessList = new ArrayList();
		calcScripts = new ArrayList();
		dbAccessList = new ArrayList();
		listeners = Collections.synchronizedList(new ArrayList());

		properties = new GroupProperties();
		this.name = "";
		// Without a server argument the group keeps a new DefaultServer.
		server = new DefaultServer();

		this.name = name;
	}

	// ==================================================================================
	// ************** accessors **************************************************
	// ==================================================================================

	public Server getServer() {
		return server;
	}

	/**
	 * Set the Ralnetia server against which to target the operation
	 */
	public void setServer(Server server) {
		this.server = server;
	}

	public String getName() {
		return name;
	}

	/**
	 * Not implemented; always returns null.
	 */
	public List getUsers() {
		return null;
	}

	/**
	 * Renames the group and fires a rename event if the name has changed.
	 */
	public void setName(String newName) {
		// Throws on a null name; an unchanged name fires no event.
		if (newName.equals(name) == false) {
			name = newName;
			fireGroupRenamedEvent();
		}
	}

	/**
	 * Get the properties of this group.
	 */
	public GroupProperties getProperties() {
		return properties;
	}

	/**
	 * Set the properties of this group
	 */
	public void setProperties(GroupProperties properties) {
		this.properties = properties;
	}

	// ==================================================================================
	// ************** EVENT HANDLING **************************************************
	// ==================================================================================

	/**
	 * Adds listener to the list of group listeners
	 * 
	 * @param listener
	 *            the listener to be added
	 */
	public void addGroupListener(GroupListener listener) {
		// The explicit lock makes the check and add one step, so a listener is never added twice.
		synchronized (listeners) {
			if (listeners.indexOf(listener) == -1)
				listeners.add(listener);
		}
	}

	/**
	 * Removes listener from the list of group listeners
	 * 
	 * @param listener
	 *            the listener to be removed
	 */
	public void removeGroupListener(GroupListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	/**
	 * Fires group event that group was renamed
	 */
	protected void fireGroupRenamedEvent() {
		GroupEvent ge = new GroupEvent(this, GroupEvent.GROUP_RENAMED);
		// Iterates over a snapshot so listeners can unregister during the event.
		Object[] listenerArr = listeners.toArray();
		for (int i = 0; i < listenerArr.length; i++)
			((GroupListener) listenerArr[i]).groupRenamed(ge);
	}

	public String toString() {
		return name;
	}
}
