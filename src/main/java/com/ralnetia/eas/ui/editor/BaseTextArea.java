package com.ralnetia.eas.ui.editor;

import org.syntax.jedit.JEditTextArea;
import org.syntax.jedit.TextAreaDefaults;

/**
 * The syntax-colouring text area that the statement completion works on: the jEdit text area
 * (caret, selection, text and token marker) with the length of its text.
 */
public class BaseTextArea extends JEditTextArea
{
	public BaseTextArea()
	{
		super();
	}

	public BaseTextArea(TextAreaDefaults defaults)
	{
		super(defaults);
	}

	/**
	 * The number of characters in the document text, as getDocumentLength gives it.
	 */
	public int getLength()
	{
		return getDocumentLength();
	}
}
