/*
 * Callbacks for toolbar state updates and commands, each keyed by a tab ID with an untyped
 * payload.
 */
package com.ralnetia.eas.agent;

public interface ToolbarListener
{
	public void onUpdateToolbar(int tabID, Object item);

	public void onToolbarCommand(int tabID, Object command);
	
}
