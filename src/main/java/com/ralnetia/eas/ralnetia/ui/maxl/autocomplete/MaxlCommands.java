package com.ralnetia.eas.ralnetia.ui.maxl.autocomplete;

import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ui.editor.BaseTextArea;
import com.ralnetia.eas.ui.editor.misc.EditToken;
import com.ralnetia.eas.ui.editor.misc.StatementCommands;
import com.ralnetia.eas.ui.editor.misc.StatementToken;

import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

public class MaxlCommands extends StatementCommands {

	SelectedServer selServer = null;
	static boolean bShowUI = true;

	public MaxlCommands(SelectedServer selServer) {
		super();
		this.selServer = selServer;
	}

	public StatementToken createNewToken(String name, ResourceBundle bundle) {
		// '$' names are first built as classes; a null result falls back to a plain MaxlCommand.
		if (name.charAt(0) == '$') {
			Object token = createClass(name);
			if (token != null)
				return (StatementToken) token;
		}
		return new MaxlCommand(name, bundle, selServer);
	}

	/**
	 * Eliminates comments.
	 */
	public Vector getTokenList(String str) {
		Vector v = super.getTokenList(str);

		if (v == null)
			return v;

		// Restarting the enumeration after each removal keeps it from skipping the token that
		// shifts into the removed slot; remove(Object) drops the first equal token.
		for (Enumeration elements = v.elements(); elements.hasMoreElements();) {
			String token = (String) elements.nextElement();

			if (token.startsWith("/*")) {
				v.remove(token);
				elements = v.elements();
			}
		}

		return v;
	}

	/**
	 * Removes comments from text string.
	 */
	private String removeComments(String str) {
		EditToken tk = new EditToken(str);
		String token;
		StringBuffer sb = null;
		int idx = -1;
		while ((token = tk.getToken()) != null) {

			if (token.startsWith("/*")) {

				if (sb == null)
					sb = new StringBuffer(str.length());

				if (idx == -1)
					sb.append(str.substring(0, tk.getTokenStart()));
				else
					sb.append(str.substring(idx, tk.getTokenStart()));

				idx = tk.getCurIndex();
			}
		}

		if (sb == null)
			return str;

		sb.append(str.substring(idx, str.length()));

		return sb.toString();
	}

	/**
	 * Starting at a quote, moves back to the matching unescaped opening quote and returns its
	 * index. A backslash just before the starting quote returns at once; an index error stops the
	 * scan at the current position, and no match returns -1.
	 */
	int skipQuote(String txt, int curPos) {
		try {
			curPos--;

			if (txt.charAt(curPos) == '\\')
				return curPos;

			while (curPos >= 0) {

				if (txt.charAt(curPos) == '\'') {

					if (txt.charAt(curPos - 1) != '\\')
						break;
					curPos--;
				}
				curPos--;
			}
		} catch (StringIndexOutOfBoundsException sibe) {
		}

		return curPos;
	}

	/**
	 * Returns the comment-free text from the statement start to the caret, but only when
	 * completion should trigger: a single letter just typed, which is then selected so completion
	 * replaces it, or a space after a longer statement. Otherwise it returns null. Quoted text is
	 * skipped so separators inside strings do not end the statement.
	 */
	public String getCurrentStatement(BaseTextArea txtArea, KeyEvent evt) {

		char keyChar = evt.getKeyChar();
		String mshText = txtArea.getText();

		final int startpos = txtArea.getCaretPosition();
		int pos = startpos - 1;

		char sepChar = getEndofLineChar();

		// A caret at position 0 makes pos -1, so the preceding character is only checked when present.
		if (pos >= 0 && mshText.charAt(pos) == sepChar)
			return null;

		while (pos >= 0) {
			if (mshText.charAt(pos) == '\'')
				pos = skipQuote(mshText, pos);
			else if (mshText.charAt(pos) == sepChar) {
				pos++;
				break;
			}
			pos--;
		}

		if (pos >= 0) {
			while (pos < startpos) {
				final char c = mshText.charAt(pos);
				if (c == '\r' || c == '\n') {
					pos++;

				} else
					break;
			}
		} else
			pos = 0;

		String statement = mshText.substring(pos, startpos).trim();

		String noComments = removeComments(statement).trim();

		// move the start past any leading comment
		int pos1 = statement.indexOf(noComments);
		if (pos1 > 0) {
			pos += pos1;
		}

		statement = noComments;

		// E.g. typing "c" as the first character of a statement selects that character and returns
		// "c".
		if (statement.length() == 1) {
			if (Character.isLetter(keyChar)) {
				txtArea.setSelectionStart(pos);
				txtArea.setSelectionEnd(startpos);
			} else
				statement = null;
		} else if (keyChar != ' ')
			statement = null;

		return statement;
	}

	/**
	 * Only create, drop and alter commands are matched, starting at token 0; the first that
	 * collects notify objects stops the loop, and the collected objects are then fired.
	 */
	public void notifyObjects(String text, Server sv) {

		MaxlCommand cmd;
		Enumeration elements = getCommands().elements();
		Vector tk = getTokenList(text);
		int idx = 0, res = 0;

		Properties props = new Properties();

		Vector v = new Vector();

		while (elements.hasMoreElements()) {
			cmd = (MaxlCommand) elements.nextElement();

			if (cmd.getName().equalsIgnoreCase("create")
					|| cmd.getName().equalsIgnoreCase("drop")
					|| cmd.getName().equalsIgnoreCase("alter")) {

				if ((res = cmd.isToken(tk, idx, props)) > 0) {
					if (cmd.getNotifyObjects(tk, idx + res, props, v, sv) == true) {
						break;
					}
				}
			}
		}

		elements = v.elements();

		while (elements.hasMoreElements())
			((NotifyObject) elements.nextElement()).notifyObject();
	}

	/**
	 * Static, so the setting affects every instance; MaxlFileName checks it before any file UI.
	 */
	public static void setShowUI(boolean b) {
		bShowUI = b;
	}

	public static boolean canShowUI() {
		return bShowUI;
	}

}
