package com.ralnetia.eas.ui.editor.misc;

import com.ralnetia.eas.ui.editor.EditorTextArea;

/**
 * Automatic indent of the caret's line.
 */
public class Indent
{
	/**
	 * Gives the caret's line the leading blanks of the line above it.
	 */
	public static void indent(EditorTextArea textArea)
	{
		int line = textArea.getCaretLine();
		// The first line has no line above it, so nothing is inserted.
		if (line < 1)
			return;
		String previous = textArea.getLineText(line - 1);
		int i = 0;
		while (i < previous.length() && (previous.charAt(i) == ' ' || previous.charAt(i) == '\t'))
			i++;
		// Only blanks and tabs are copied, and they replace the selection at the caret.
		if (i > 0)
			textArea.setSelectedText(previous.substring(0, i));
	}
}
