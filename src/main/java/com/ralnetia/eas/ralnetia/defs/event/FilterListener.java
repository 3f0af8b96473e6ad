package com.ralnetia.eas.ralnetia.defs.event;

import java.util.EventListener;

/**
 * FilterListener is the definition of an interface to receive notification of events that occur
 * on a filter
 *
 * @see FilterEvent
 *
 */
public interface FilterListener extends EventListener {
	/**
	 * One callback for each FilterEvent id.
	 */
	public void filterCreated(FilterEvent evt);
	public void filterDeleted(FilterEvent evt);
	public void filterRenamed(FilterEvent evt);
}
