package com.ralnetia.eas.ui.editor.misc;

import com.ralnetia.eas.ui.editor.BaseTextArea;
import com.ralnetia.eas.ui.editor.TextEditorFrame;

import java.awt.event.KeyEvent;
import java.util.Properties;
import java.util.Vector;

/**
 * One word (or placeholder) of a statement grammar: it matches typed words, offers the words that
 * may follow it and writes the chosen completion into the text area.
 */
public interface StatementToken
{
	/** The token where the words from startIndex on end, or null when they end past a leaf. */
	public StatementToken getLastStatementToken(Vector words, int startIndex, Properties properties);

	/** The number of words from startIndex that this token matches; 0 for none. */
	public int isToken(Vector words, int startIndex, Properties properties);

	/** The words that may follow this token. */
	public Vector getOptions(Properties properties);

	/** Adds the choices this token stands for to a list of options. */
	public void addOptions(Vector options, Properties properties);

	/**
	 * True for a leaf. StatementCommands.showOptions offers nothing after a leaf.
	 */
	public boolean isLastToken();

	public String getEndOfStatement();

	public boolean isOptional();

	public int isCommand(Vector words);

	/**
	 * WordListWindow calls this on Escape, passing the caret offset it recorded when it opened.
	 */
	public void canceledCommand(BaseTextArea textArea, int start);

	/**
	 * Called with the word typed or chosen and the offset recorded when the window opened.
	 */
	public void setWordCompleteText(BaseTextArea textArea, String text, int start);

	public void setCompleteText(BaseTextArea textArea, String text, int start);

	public void setCompleteText(BaseTextArea textArea, int start);

	public void showOptions(TextEditorFrame frame, KeyEvent keyevent, String text, Vector options);
}
