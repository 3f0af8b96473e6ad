package com.ralnetia.eas.ralnetia.defs.event;

import java.util.EventObject;

/**
 * RalnetiaEvent is the base class designed to contain information about Ralnetia events that are
 * triggered based on the operation of the Ralnetia Administration Console.
 *
 * <P>All RalnetiaEvent descendents are members of the com.ralnetia.eas.ralnetia.defs.event package.
 *
 *
 */
public class RalnetiaEvent extends EventObject {
	/**
	 * The id is the event type; each subclass defines its own set of ids.
	 */
	private int id = 0;

	protected RalnetiaEvent() {
		// This event has a null source, so getSource returns null for it.
		super(new Object());
		source = null;
		id = 0;
	}
	/**
	 * Construct an Event Object
	 *
	 * @param someObj the object on which the event occurred
	 * @param id An int that specifically identifies the event type
	 *
	 * @see EventObject
	 */
	public RalnetiaEvent(Object someObj, int id) { super(someObj); this.id = id; }

	/**
	 * Subclasses reuse the same numbers with different meanings, so the id must be read together
	 * with the event class.
	 */
	public int getID() { return this.id; }
}
