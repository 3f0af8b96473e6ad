package com.ralnetia.eas.ralnetia.defs.event;

/**
 * FilterAdapter is a default (null) implementation of the {@link FilterListener} interface.
 *
 *
 * @see FilterListener
 *
 */

public class FilterAdapter implements FilterListener {
	/**
	 * All methods are empty, so a subclass overrides only the filter events it needs.
	 */
	public void filterCreated(FilterEvent evt){};
	public void filterDeleted(FilterEvent evt){};
	public void filterRenamed(FilterEvent evt){};
}
