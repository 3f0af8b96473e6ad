package com.ralnetia.eas.ui.editor.event;

import java.util.EventObject;

/**
 * An event of a text editor, handed to its TextEditorListeners.
 */
public class TextEditorEvent extends EventObject
{
	public TextEditorEvent(Object source)
	{
		// source must not be null, because EventObject rejects it.
		super(source);
	}
}
