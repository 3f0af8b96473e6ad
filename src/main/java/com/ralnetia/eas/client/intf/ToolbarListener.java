package com.ralnetia.eas.client.intf;

//
//      Interface:          ToolbarListener
//
//              Contains the two toolbar listener methods that need to
//		be implemented in order to use a CToolBar object.
//

/**
 * Methods that need to be implemented by a class that uses CToolBar.
 */
public interface ToolbarListener
{

	/**
	 * Called during enableToolbarItems so the caller can enable or update the control for this id.
	 */
	public void onUpdateToolbar( int iTBarId, Object itemObject );
	/**
	 * Called when a control fires, only if the toolbar had default actions enabled when it was
	 * added.
	 */
	public void onToolbarCommand( int iTBarId, Object itemObject );

} // ToolbarListener
