package com.ralnetia.eas.ralnetia.defs.event;

import com.ralnetia.eas.ralnetia.defs.Filter;

/**
 * FilterEvent is the event object that is routed to any registered FilterListener
 * methods. Note that FilterEvent is capable of being consumed.
 *
 * @see FilterListener
 *
 */
public class FilterEvent extends RalnetiaEvent {
	/**
	 * The ids are powers of two, 1, 2 and 4, and can be combined as bit flags.
	 */
	public static final int FILTER_CREATED	= 1;
	public static final int FILTER_RENAMED  = 2;
	public static final int FILTER_DELETED  = 4;

	private boolean consumed = false;

	private FilterEvent() { }

	/**
	 * Construct a FilterEvent from an arbitrary source and id.
	 *
	 * @see FilterEvent#FilterEvent
	 * @see RalnetiaEvent#RalnetiaEvent(Object, int)
	 */
	private FilterEvent(Object src, int id) { super(src, id); }

	/**
	 * Construct a FilterEvent for the given filter and id.
	 *
	 * @see RalnetiaEvent#RalnetiaEvent(Object, int)
	 */
	public FilterEvent(Filter filter, int id) { super(filter, id); }

	/**
	 * Returns null when the source is not a Filter.
	 */
	public Filter getFilter() {
		Object tmp = getSource();
		if (tmp instanceof Filter)
			return (Filter)tmp;
		else
			return null;
	}

	public boolean isConsumed() { return this.consumed; }

	public void consume() {
		this.consumed = true;
	}
}
