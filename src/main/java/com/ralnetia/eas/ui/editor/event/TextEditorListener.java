package com.ralnetia.eas.ui.editor.event;

/**
 * Listener for Text Editor Events
 *
 */
public interface TextEditorListener {
	/**
	 * Process a TextEditorEvent
	 * @param e     the event to process
	 */
	public void textEditorEventFired(TextEditorEvent e);
}
