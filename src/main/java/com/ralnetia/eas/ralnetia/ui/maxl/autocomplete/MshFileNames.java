/*
 * A completion token that inserts its first option straight into the editor text instead of
 * showing a choice list; it expects at least one option.
 */
package com.ralnetia.eas.ralnetia.ui.maxl.autocomplete;

import com.ralnetia.eas.ui.editor.TextEditorFrame;
import com.ralnetia.eas.ui.editor.misc.WordListWindow;

import java.awt.event.KeyEvent;
import java.util.Vector;

public class MshFileNames extends MaxlCommand {

	public MshFileNames() {
		super();
	}

	public void showOptions(TextEditorFrame frame, KeyEvent evt,
			String word, Vector options) {
		WordListWindow.doCompleText(frame.getTextArea(), options.get(0), -1);
	}
}
