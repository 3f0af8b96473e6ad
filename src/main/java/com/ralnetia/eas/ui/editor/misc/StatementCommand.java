/*
 * Builds one node of a completion grammar from a ResourceBundle, using keys formed from the node's
 * name plus _text, _prefix, _suffix, _optional, _command, _class or _addproperty. addCommands
 * loads this node's text and affixes and splits them with EditToken; getList builds the children
 * lazily from the comma-separated _command entry, reflectively for $ names with a _class key,
 * otherwise as new StatementCommand nodes. isToken and checkFix match typed words against prefix,
 * name and suffix, getLastStatementToken descends to the node where typing stopped, and
 * getOptions, showOptions and setCompleteText offer and insert the next words. addCommands must
 * run, with a bundle set, before a node matches anything.
 */
package com.ralnetia.eas.ui.editor.misc;

import com.ralnetia.eas.ui.editor.BaseTextArea;
import com.ralnetia.eas.ui.editor.TextEditorFrame;

import java.awt.event.KeyEvent;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 *  StatementCommand
 *
 *
 */
public class StatementCommand implements StatementToken {

	/**
	 * Bundle key base; text starts equal to it, is replaced by the _text entry, and is what
	 * getName, toString and matching use.
	 */
	protected String name;
	protected String text;
	/**
	 * Child nodes, filled on first getList or by addCommand; stays null when the bundle has no
	 * _command entry.
	 */
	protected Vector list = null;
	protected ResourceBundle bundle = null;
	protected String suffix = null;
	protected String prefix = null;
	/**
	 * prefix, text and suffix as word arrays from addNameTokens; null affixes match zero words,
	 * while null nameTokens makes isToken return 0.
	 */
	protected Object prefixTokens[] = null;
	protected Object suffixTokens[] = null;
	protected Object nameTokens[] = null;
	protected String loop = null;
	protected boolean bOptional = false;
	/**
	 * Set once children have been looked up, even if none were found, so the bundle is read only
	 * once.
	 */
	protected boolean bCreated = false;
	protected boolean bForceOption = false;

	/**
	 * Create a StatementCommand object
	 */
	public StatementCommand() {
		name = "";
		bundle = null;
		text = name;
	}

	/**
	 *
	 * @param name  command name
	 * @param bundle resource bundle
	 */
	public StatementCommand(String name, ResourceBundle bundle) {
		this.name = name;
		this.bundle = bundle;
		this.text = name;
	}

	/**
	 * Sets command name.
	 * @param name String
	 */
	public void setName(String name) {
		this.name = name;
		this.text = name;
	}

	/**
	 * Gets command name.
	 * @return String
	 */
	public String getName() {
		// Returns the display text, which after addCommands may differ from the key given to
		// setName.
		return text;
	}

	/**
	 * Sets resource bundle.
	 * @param bundle ResourceBundle
	 */
	public void setBundle(ResourceBundle bundle) {
		this.bundle = bundle;
	}

	/**
	 *
	 * @param name String
	 * @param bundle ResourceBundle
	 * @return StatementToken
	 */
	protected StatementToken createToken(String name, ResourceBundle bundle) {
		// The child reads its own keys now; its own children are still loaded lazily.
		StatementCommand cmd = new StatementCommand(name, bundle);
		cmd.addCommands();
		return cmd;
	}

	/**
	 *
	 * @param name String
	 * @return Object[]
	 */
	protected Object[] addNameTokens(String name) {
		// Names starting with $ are kept as one element; others are split by EditToken, so ORDER
		// BY becomes {ORDER, BY}.
		if(name.startsWith("$")) {
			Object result[] = { name };
			return result;
		}

		EditToken edit = new EditToken(name);
		Vector vect = new Vector();
		for(String token = edit.getToken(); token != null; token = edit.getToken()) {
			vect.add(token);
		}
		return vect.toArray();
	}

	/**
	 *
	 */
	protected void getTextTokens() {
		if(prefix != null) {
			prefixTokens = addNameTokens(prefix);
		}
		nameTokens = addNameTokens(text);
		if(suffix != null) {
			suffixTokens = addNameTokens(suffix);
		}
	}

	/**
	 *
	 */
	public void addCommands() {
		try {
			// Every key is optional: getString throws when one is missing, and the catch keeps the
			// current value. Only an _optional entry equal to yes, in any case, sets the flag.
			text = bundle.getString(name+"_text");
		} catch(Exception exception) {
		}
		try {
			prefix = bundle.getString(name+"_prefix");
		} catch(Exception _ex) {
		}
		try {
			suffix = bundle.getString(name+"_suffix");
		} catch(Exception _ex) {
		}
		try {
			loop = bundle.getString(name+"_loop");
		} catch(Exception _ex) {
		}
		try {
			String temp = bundle.getString(name+"_optional");
			if(temp.equalsIgnoreCase("yes")) {
				bOptional = true;

			} else {
				bOptional = false;
			}
		} catch(Exception exception) {
		}
		// Runs last so the tokens reflect the _text, _prefix and _suffix values just read.
		getTextTokens();
	}

	/**
	 *
	 * @return Vector
	 */
	protected Vector getList() {
		// create list if not created already
		if(bCreated) {
			return list;
		}
		// Marked created even if createCommands left list null, so a missing _command key is not
		// looked up again.
		createCommands();
		bCreated = true;
		return list;
	}

	/**
	 *
	 */
	protected void createCommands() {

		String temp = null;

		try {
			temp = bundle.getString(name+"_command");
		} catch(Exception exception) {
		}
		if(temp == null) {
			return;
		}

		EditToken edit = new EditToken(temp);
		temp = null;

		// Example: ORDER BY, LIMIT tokenizes to ORDER, BY, a comma and LIMIT, giving children
		// named ORDERBY and LIMIT.
		list = new Vector();
		// tokens are joined until a comma ends the current command name
		for(String token = edit.getToken(); token != null; token = edit.getToken()) {
			if(!token.equals(",")) {
				if(temp == null) {
					temp = token;
				} else {
					temp = temp.concat(token);
				}
			} else {
				// A $ entry becomes a reflectively created node when its _class key resolves;
				// otherwise it falls back to a plain StatementCommand.
				if(temp.charAt(0) == '$') {
					Object object = createClass(temp);
					if(object != null) {
						list.add(object);
						temp = null;
						continue;
					}
				}
				list.add(createToken(temp, bundle));
				temp = null;
			}
		}

		// The last entry has no trailing comma and is added here.
		if(temp != null) {
			Object editor = null;

			if(temp.charAt(0) == '$') {
				editor = createClass(temp);
				if(editor != null) {
					list.add(editor);
				} else {
					list.add(createToken(temp, bundle));
				}
			} else {
				list.add(createToken(temp, bundle));
			}
		}
		temp = null;
		edit = null;
	}

	/**
	 *
	 * @param name String
	 * @return Object
	 */
	protected Object createClass(String name) {
		try {
			// Loads the class named by the _class entry and creates it with its no-argument
			// constructor, then calls setBundle, setName and addCommands in that order, so the
			// name is known before its keys are read; any failure returns null.
			Class editorClass = Class.forName(bundle.getString(name+"_class"));
			Object editor = editorClass.newInstance();

			Class types[] = new Class[1];
			Object objects[] = new Object[1];
			types[0] = ResourceBundle.class;
			objects[0] = bundle;

			Method setBundleMethod = editorClass.getMethod("setBundle", types);
			setBundleMethod.invoke(editor, objects);

			types[0] = String.class;
			objects[0] = name;
			Method setNameMethod = editorClass.getMethod("setName", types);
			setNameMethod.invoke(editor, objects);

			Method addCommandsMethod = editorClass.getMethod("addCommands", null);
			addCommandsMethod.invoke(editor,null);

			return editor;
		} catch(Exception exception) {
		}
		return null;
	}

	// creates list
	private void createList() {
		getList();
	}

	/**
	 *
	 * @param vect Vector
	 * @param startIndex int
	 * @param properties Properties
	 * @return StatementToken
	 */
	public StatementToken getLastStatementToken(Vector vect, int startIndex, Properties properties) {
		// create list if not created already
		createList();

		// All words consumed: a node with children is where completion continues, while a leaf has
		// nothing more to offer.
		if(vect.size() <= startIndex) {
			if(getList() == null) {
				return null;
			}
			return this;
		}

		// Words remain but this node has no children, so it is the deepest match.
		if(getList() == null) {
			return this;
		}

		Enumeration elements = getList().elements();
		while(elements.hasMoreElements()) {
			StatementToken editor = (StatementToken)elements.nextElement();
			// The first child matching one or more words wins, and the search continues in it past
			// those words; for words [select, *] a child named SELECT matches 1 and is asked from
			// index 1. If no child matches, null is returned.
			int i = editor.isToken(vect, startIndex, properties);
			if(i > 0) {
				return editor.getLastStatementToken(vect, startIndex+i, properties);
			}
		}
		return null;
	}

	/**
	 *
	 * @param properties Properties
	 * @return Vector
	 */
	public Vector getOptions(Properties properties) {
		Vector vect = new Vector();
		// A leaf offers only its own text; otherwise each child adds its entries through
		// addOptions.
		if(getList() == null) {
			vect.add(text);
			return vect;
		}

		for(Enumeration e = getList().elements(); e.hasMoreElements();) {
			StatementToken editor = (StatementToken)e.nextElement();
			editor.addOptions(vect, properties);
		}
		return vect;
	}

	/**
	 *
	 * @param vect Vector
	 * @param properties Properties
	 */
	public void addOptions(Vector vect, Properties properties) {
		vect.add(this);
	}

	/**
	 *
	 * @return String
	 */
	public String toString() {
		return text;
	}

	/**
	 *
	 * @param vect Vector
	 * @param objects Object[]
	 * @param startIndex int
	 * @param properties Properties
	 * @return int
	 */
	protected int checkFix(Vector vect, Object objects[], int startIndex, Properties properties) {
		// Matches the tokens in order, ignoring case, against the words from startIndex; returns
		// how many matched, 0 for null tokens, or -1 on a mismatch or when the words run out. Only
		// after a full match are the tokens recorded in properties under their upper-case form, so
		// {order, by} stores ORDER=order and BY=by.
		int count = 0;
		if(objects == null) {
			return count;
		}

		for(int i = 0; i < objects.length; i++) {
			if(startIndex >= vect.size()) {
				return -1;
			}
			if(!(objects[i].toString().equalsIgnoreCase(vect.get(startIndex).toString()))) {
				return -1;
			}
			startIndex++;
			count++;
		}

		if(properties != null) {
			for(int i = 0; i < objects.length; i++) {
				properties.setProperty(objects[i].toString().toUpperCase(), objects[i].toString());
			}
		}
		return count;
	}

	/**
	 *
	 * @return boolean
	 */
	protected boolean addCommandToProperty() {
		try {
			// Only the presence of the _addproperty key matters; a missing key throws and the
			// method returns false.
			String temp = bundle.getString(name+"_addproperty");
			if(temp != null) {
				return true;
			}
		} catch(Exception exception) {
		}
		return false;
	}

	/**
	 *
	 * @param vect Vector
	 * @param startIndex int
	 * @param properties Properties
	 * @return int
	 */
	public int isToken(Vector vect, int startIndex, Properties properties) {
		int count = 0;
		Properties p = null;

		// addCommands has not run, so nothing can match.
		if(nameTokens == null) {
			return count;
		}

		if(addCommandToProperty()) {
			p = properties;
		}

		// Prefix, name and suffix must follow one another; the result is the total number of words
		// consumed, or 0 if any part fails. Properties recorded by an earlier part remain even
		// when a later part fails.
		int iPrefix = checkFix(vect, prefixTokens, startIndex, p);
		if(iPrefix < 0) {
			return 0;
		}
		startIndex += iPrefix;
		count += iPrefix;

		int iName = checkFix(vect, nameTokens, startIndex, p);
		if(iName < 0) {
			return 0;
		}
		startIndex += iName;
		count += iName;

		int iSuffix = checkFix(vect, suffixTokens, startIndex, p);
		if(iSuffix < 0) {
			return 0;
		}
		count += iSuffix;
		return count;
	}

	/**
	 *
	 * @param value String
	 * @return String
	 */
	protected String removeQuoteString(String value) {
		// Strips one pair of enclosing single quotes, so 'abc' becomes abc; a lone quote or
		// unbalanced text is returned unchanged.
		if(value == null) {
			return value;
		}
		if(value.length() < 2) {
			return value;
		}

		if(value.charAt(0) == '\'' && value.charAt(value.length()-1) == '\'') {
			value = value.substring(1,value.length()-1);
		}
		return value;
	}

	/**
	 *
	 * @return boolean
	 */
	public boolean isLastToken() {
		// create list if not created already
		createList();

		// A node without children completes the statement, so setCompleteText appends
		// getEndOfStatement.
		return (getList() == null || getList().size() < 1);
	}

	/**
	 *
	 * @return String
	 */
	public String getEndOfStatement() {
		return ";\r\n";
	}

	/**
	 *
	 * @param textArea BaseTextArea
	 * @param start int
	 */
	public void canceledCommand(BaseTextArea textArea, int start) {
		// The statement is closed only when every child is optional, or the child list is empty:
		// the text from one before start up to the caret is replaced by the terminator.
		if(getList()==null) {
			return;
		}
		Enumeration elements = getList().elements();
		while(elements.hasMoreElements()) {
			StatementToken editor = (StatementToken)elements.nextElement();
			if(!editor.isOptional()) {
				return;
			}
		}

		String text = getEndOfStatement();
		start = Math.max(start-1,0);
		int end = textArea.getCaretPosition();
		textArea.setSelectionStart(start);
		textArea.setSelectionEnd(end);
		textArea.setSelectedText(text);
	}

	/**
	 *
	 * @param textArea BaseTextArea
	 * @param text String
	 * @param start int
	 */
	public void setWordCompleteText(BaseTextArea textArea, String text, int start) {
		setCompleteText(textArea, text, start);
	}

	/**
	 *
	 * @param textArea BaseTextArea
	 * @param text String
	 * @param start int
	 */
	public void setCompleteText(BaseTextArea textArea, String text, int start) {
		// The range to replace runs from one before start to the caret; a leading space in it is
		// skipped below.
		start = Math.max(start-1,0);
		int end = textArea.getCaretPosition();

		// Affixes longer than one character are separated by a space, while single characters are
		// joined directly: prefix ( gives (x, prefix AS gives AS x.
		if(prefix != null) {
			if(prefix.length() > 1) {
				text = prefix+" "+text;
			} else {
				text = prefix+text;
			}
		}
		if(suffix != null) {
			if(suffix.length() > 1) {
				text = text+" "+suffix;
			} else {
				text = text+suffix;
			}
		}
		if(isLastToken()) {
			text = text + getEndOfStatement();
		}

		textArea.setSelectionStart(start);
		textArea.setSelectionEnd(end);
		String compareText = textArea.getSelectedText();
		if(compareText != null && compareText.length()>0) {
			if(compareText.charAt(0) == ' ') {
				start++;
				textArea.setSelectionStart(start);
				textArea.setSelectionEnd(end);
				compareText = textArea.getSelectedText();
			}
		}

		// If the typed text is a case-insensitive prefix of the completion, the selection grows
		// one character at a time past the caret while it still matches, so matching characters
		// already after the caret are replaced too. Example: completion SELECT, selection SEL,
		// then EC x in the text: the selection grows to SELEC, the next step (SELEC plus a space)
		// fails, end steps back, and SELEC is replaced by SELECT.
		if(compareText != null && compareText.length() < text.length()) {
			if(text.substring(0,compareText.length()).equalsIgnoreCase(compareText)) {
				try {
					end++;
					textArea.setSelectionStart(start);
					textArea.setSelectionEnd(end);
					compareText = textArea.getSelectedText();
					while(true) {
						if(compareText.length() < text.length() && (text.substring(0,compareText.length()).equalsIgnoreCase(compareText))) {
							textArea.setSelectionStart(start);
							end++;
							textArea.setSelectionEnd(end);
							compareText = textArea.getSelectedText();
						} else {
							if(!text.substring(0,compareText.length()).equalsIgnoreCase(compareText)) {
								end--;
							}
							break;
						}
					}
				} catch(Exception e) {
					// Growing past the document end throws; the last matching end is restored.
					end--;
				}
			}
			textArea.setSelectionStart(start);
			textArea.setSelectionEnd(end);
		}

		textArea.setSelectedText(text);
	}

	/**
	 *
	 * @param textArea BaseTextArea
	 * @param start int
	 */
	public void setCompleteText(BaseTextArea textArea, int start) {
		setCompleteText(textArea, toString(), start);
	}

	/**
	 *
	 * @param textArea TextEditorFrame
	 * @param keyevent KeyEvent
	 * @param statement String
	 * @param vect Vector
	 */
	public void showOptions(TextEditorFrame textArea, KeyEvent keyevent, String statement, Vector vect) {
		if(vect == null) {
			return;
		}
		if(vect.size() <= 0) {
			return;
		}

		// Typing a space when the only option is a forced StatementCommand inserts it at the caret
		// without a popup.
		if(keyevent.getKeyChar() == ' ') {
			if(vect.size() == 1) {
				// if this then we add it, no question asked
				Object option = vect.get(0);
				if(option instanceof StatementCommand) {
					StatementCommand cmd = ((StatementCommand)option);
					if(cmd.isForcedOption()) {
						BaseTextArea editorTextArea = textArea.getTextArea();
						int caretPos = editorTextArea.getCaretPosition();
						if(option instanceof StatementToken) {
							cmd = (StatementCommand)option;
							cmd.setCompleteText(editorTextArea, caretPos);
						} else {
							setCompleteText(editorTextArea, option.toString(), caretPos);
						}
						return;
					}
				}
			}
		}

		// In every other case the options are shown in a WordListWindow.
		if(statement.trim().length() == 1) {
			WordListWindow options = new WordListWindow(textArea, this, vect);
		} else {
			WordListWindow options = new WordListWindow(textArea, this, vect);
		}
	}

	/**
	 *
	 * @return Enumeration
	 */
	protected Enumeration getElements() {
		if(getList() == null) {
			return null;
		}
		return getList().elements();
	}

	/**
	 *
	 * @return boolean
	 */
	protected boolean isListEmpty() {
		return (getList() == null || getList().size() < 1);
	}

	/**
	 *
	 * @return boolean
	 */
	public boolean isOptional() {
		return bOptional;
	}

	/**
	 *
	 * @param optional boolean
	 */
	public void setOptional(boolean optional) {
		bOptional = optional;
	}

	/**
	 *
	 * @param words Vector
	 * @return int
	 */
	public int isCommand(Vector words) {
		// Like checkFix for the name alone, but always from the first word, and it returns 0
		// rather than -1 on a mismatch.
		int count = 0;
		if(nameTokens == null) {
			return count;
		}

		for(int i = 0; i < nameTokens.length; i++) {
			if(i >= words.size()) {
				return 0;
			}
			if(!(nameTokens[i].toString().equalsIgnoreCase(words.get(i).toString()))) {
				return 0;
			}
			count++;
		}
		return count;
	}

	/**
	 *
	 * @return boolean
	 */
	public boolean isForcedOption() {
		return bForceOption;
	}

	/**
	 *
	 * @param force boolean
	 */
	public void setForcedOption(boolean force) {
		bForceOption = force;
	}

	/**
	 *
	 * @param object Object
	 */
	protected void addCommand(Object object) {
		// Adding a child by hand marks the list as created, so getList will not later load
		// children from the bundle.
		if(list == null) {
			list = new Vector();
			bCreated = true;
		}

		list.add(object);
	}



}
