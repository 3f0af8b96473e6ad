package com.ralnetia.eas.client.intf;

/**
 * Interface for responding to message panel events
 */
public interface MessagePanelListener
{
	/**
	 * Asked before a panel closes; panelRemoved follows once it is gone.
	 */
	boolean canClose();

	void panelRemoved();

	boolean canCopyContents();

	void copyContents();

	boolean canClearContents();

	void clearContents();

} // MessagePanelListener
