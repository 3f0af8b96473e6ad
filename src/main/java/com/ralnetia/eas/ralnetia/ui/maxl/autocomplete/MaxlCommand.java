/*
 * A node in a tree of MaxL statement tokens used for editor autocompletion. Each node is built
 * from a resource bundle and hands its SelectedServer to the children it creates. isToken matches
 * argument vectors against the node and, for names starting with '$', stores the matched value in
 * Properties; the lookup helpers later read that map through the "appname" and "dbname" keys.
 * After a statement matches, getNotifyObjects descends through matching children until bundle
 * entries name a notify class and method, then builds NotifyObject entries bound to a server,
 * application or database. The class also finds the ';'-delimited statement around the caret and
 * wraps completed words in quotes or parentheses when the bundle asks.
 */
package com.ralnetia.eas.ralnetia.ui.maxl.autocomplete;

import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ui.editor.BaseTextArea;
import com.ralnetia.eas.ui.editor.TextEditorFrame;
import com.ralnetia.eas.ui.editor.misc.EditToken;
import com.ralnetia.eas.ui.editor.misc.StatementCommand;
import com.ralnetia.eas.ui.editor.misc.StatementToken;
import com.ralnetia.eas.ui.editor.misc.WordEditWindow;

import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

public class MaxlCommand extends StatementCommand {

	SelectedServer selServer = null;
	/**
	 * -1 means undecided, so isLastToken defers to the superclass; the two- and three-argument
	 * constructors force it to 1 or 0.
	 */
	int lastToken = -1;

	final static String DBNAME = "dbname";
	final static String APPNAME = "appname";
	final static String VARNAME = "varname";
	final static String CALCNAME = "calcname";
	final static String FILTERNAME = "filtername";
	final static String FUNCNAME = "funcname";
	final static String GRPNAME = "groupname";
	final static String MACRONAME = "macroname";
	final static String USERNAME = "username";

	public MaxlCommand() {
		super();
		this.selServer = null;
	}

	public MaxlCommand(String name, boolean bLastToken) {
		this(name, bLastToken, false);
	}

	/**
	 * Leaf nodes (bLastToken true) skip addCommands and load no children; the bundle is null, so
	 * every getString lookup on such a node returns null.
	 */
	public MaxlCommand(String name, boolean bLastToken, boolean bOption) {
		super(name, null);

		lastToken = bLastToken ? 1 : 0;
		bOptional = bOption;

		if (!bLastToken)
			addCommands();

	}

	/**
	 * 
	 * @param name
	 *            the name of the command
	 * @param bundle
	 *            defines further command properties
	 * @param selServer
	 *            SelectedServer object which keeps a reference to the Server
	 *            node selected in EAS. May be null.
	 */
	public MaxlCommand(String name, ResourceBundle bundle, SelectedServer selServer) {
		super(name, bundle);
		this.selServer = selServer;

		// Runs after selServer is assigned, so children built through createToken and createClass
		// receive the server reference.
		addCommands();
	}

	protected StatementToken createToken(String name, ResourceBundle b) {
		return (new MaxlCommand(name, b, selServer));
	}

	/**
	 * Calls setServerRef reflectively on the created object; an object without that method, or any
	 * failure, is returned without a server.
	 */
	protected Object createClass(String name) {
		Object rt = super.createClass(name);

		if (rt != null) {
			try {
				rt.getClass()
						.getMethod(
								"setServerRef",
								new Class[] { SelectedServer.class }).invoke(rt, new Object[] { selServer });
			} catch (Exception localException) {

			}
		}
		return rt;
	}

	public void setServerRef(SelectedServer selServer) {
		this.selServer = selServer;
	}

	protected Server getSelectedServer() {
		return (selServer != null) ? selServer.getSelectedServer() : null;
	}

	public boolean isLastToken() {
		return (lastToken != -1) ? lastToken == 1 : super.isLastToken();
	}

	/**
	 * A single option whose text starts with '$' opens a WordEditWindow for typing the value
	 * instead of the usual list; that option must be a StatementToken.
	 */
	public void showOptions(TextEditorFrame frame, KeyEvent evt, String word,
			Vector options) {
		if (options != null) {
			if (options.size() > 0) {
				if (options.size() == 1) {
					String str = options.get(0).toString();

					if (str.charAt(0) == '$') {
						new WordEditWindow(frame, (StatementToken) options.get(0), str);
						return;
					}
				}
			}
		}
		super.showOptions(frame, evt, word, options);
	}

	public int isToken(Vector args, int index, Properties props) {
		// A single-name '$' placeholder consumes optional prefix tokens, the value and optional
		// suffix tokens, and returns how many args it used, or 0 on a mismatch; e.g. with no
		// prefix, suffix or parentheses, args ["Sample"] at index 0 stores "Sample" under this
		// token's name and returns 1.
		if ((nameTokens == null || nameTokens.length == 1) && name.charAt(0) == '$') {

			int ok = 0;
			int rt = 0;

			// add the command name as a property
			Properties cmdProp = addCommandToProperty() ? props : null;

			// checkFix returns a negative count on mismatch and otherwise the number of tokens it
			// consumed.
			if ((ok = checkFix(args, prefixTokens, index, cmdProp)) < 0)
				return 0;

			if (ok > 0) {

				rt += ok;
				index += ok;

				if (index >= args.size())
					return 0;
			}

			// Each token up to ")" overwrites the same property, so args ["(","a","b",")"] return
			// 4 and leave "b"; "()" counts 2 and stores nothing; a missing ")" runs past the end,
			// and the exception yields 0.
			if (hasParan()) {
				try {
					if (!args.get(index).toString().equals("("))
						return 0;
					index++;
					rt++;
					while (!args.get(index).toString().equals(")")) {
						props.setProperty(name, args.get(index).toString());
						rt++;
						index++;
					}
					rt++;
					index++;
				} catch (Exception ex) {
					return 0;
				}
			} else {
				if (index >= args.size())
					return 0;
				props.setProperty(name, args.get(index).toString());
				rt++;
				index++;
			}

			if ((ok = checkFix(args, suffixTokens, index, cmdProp)) < 0)
				return 0;

			rt += ok;

			return rt;
		}
		return super.isToken(args, index, props);
	}

	/**
	 * Any failure, including a null server from getSelectedServer, yields null.
	 */
	protected Application getApplication(String appName) {
		try {
			return getSelectedServer().getApplication(appName);
		} catch (Exception e) {
			return null;
		}

	}

	protected Application getApplication(Properties props) {
		try {
			return getSelectedServer().getApplication(props.getProperty(APPNAME));
		} catch (Exception e) {
			return null;
		}

	}

	protected Application[] getApplications() {
		try {
			return getSelectedServer().getApplications();
		} catch (Exception e) {
			return null;
		}

	}

	/**
	 * Needs both the "appname" and "dbname" properties to resolve; a failure at either step yields
	 * null.
	 */
	protected Database getDatabase(Properties props) {
		try {
			return getSelectedServer().getApplication(props.getProperty(APPNAME))
					.getDatabase(props.getProperty(DBNAME));
		} catch (Exception e) {
			return null;
		}

	}

	protected Database getDatabase(Properties props, String dbName) {
		try {
			return getSelectedServer().getApplication(props.getProperty(APPNAME))
					.getDatabase(dbName);
		} catch (Exception e) {
			return null;
		}

	}

	protected Database getDatabase(String appName, String dbName) {
		try {
			return getSelectedServer().getApplication(appName).getDatabase(dbName);
		} catch (Exception e) {
			return null;
		}

	}

	/**
	 * Pads with a space so the result can be concatenated directly before a value, or is empty
	 * when there is no prefix.
	 */
	protected String getSafePrefix() {
		return (prefix == null) ? "" : prefix + " ";
	}

	protected String getSafeSuffix() {
		return (suffix == null) ? "" : " " + suffix;
	}

	/**
	 * Returns null if fewer than count tokens remain; e.g. size 3, index 2, count 2 gives null.
	 */
	protected String[] getNextTokens(Vector args, int index, int count) {

		if (index + count > args.size())
			return null;

		final String[] strs = new String[count];

		for (int i = 0; i < count; i++)
			strs[i] = args.get(index + i).toString();

		return strs;
	}

	/**
	 * Case-insensitive prefix test: true when every entry of strs2 matches the same position in
	 * strs1, so extra entries in strs1 are ignored and an empty strs2 gives true.
	 */
	protected boolean compareTokens(String[] strs1, String[] strs2) {

		if (strs1 == null || strs2 == null)
			return false;

		for (int i = 0; i < strs2.length; i++) {

			if (i >= strs1.length)
				return false;

			if (!strs2[i].equalsIgnoreCase(strs1[i]))
				return false;
		}

		return true;
	}

	protected boolean isNextToken(Vector args, int index, String arg) {
		return index >= args.size() ? false : args.get(index).toString()
				.equalsIgnoreCase(arg);
	}

	/**
	 * Collects plain token strings, whereas getTokenListEx collects EditToken.TokenItem objects
	 * from the same tokenizer.
	 */
	protected Vector getTokenList(String str) {

		EditToken tk = new EditToken(str);
		Vector newTokens = new Vector();
		String token;

		while ((token = tk.getToken()) != null)
			newTokens.add(token);

		return newTokens;
	}

	protected Vector getTokenListEx(String str) {

		EditToken tk = new EditToken(str);
		Vector newTokens = new Vector();
		EditToken.TokenItem token;

		while ((token = tk.getTokenEx()) != null)
			newTokens.add(token);

		return newTokens;
	}

	public String getCurrentStatement(BaseTextArea txtArea) {

		String mshText = txtArea.getText();

		int start = getStatementStart(mshText, txtArea.getCaretPosition());
		int end = getStatementEnd(mshText, txtArea.getCaretPosition());

		// getStatementEnd returns an inclusive index, hence the +1.
		return mshText.substring(start, end + 1);
	}

	// statements are separated by ';'; leading line breaks are skipped
	static int getStatementStart(String txt, int curPos) {

		// Scans back from one character before the caret (the caret is clamped to the last index)
		// and stops just after the nearest ';'; e.g. "a;\nb" with caret 4 gives 3. Without a ';'
		// the result is 0 and line breaks are not skipped.
		char sepChar = ';';
		final int strLen = txt.length();

		if (curPos >= strLen)
			curPos = strLen - 1;
		curPos--;

		while (curPos >= 0) {
			if (txt.charAt(curPos) == sepChar) {
				curPos++;
				break;
			}
			curPos--;
		}

		if (curPos >= 0) {
			while (curPos < strLen) {
				final char c = txt.charAt(curPos);
				if (c == '\r' || c == '\n') {
					curPos++;

				} else
					break;
			}
		} else
			curPos = 0;

		return curPos;
	}

	static int getStatementEnd(String txt, int curPos) {

		// Returns the index of the last character before the next ';' at or after the caret, or
		// the last index; e.g. "a;b" with caret 0 gives 0. A caret on ';' gives caret-1.
		char sepChar = ';';
		final int len = txt.length();

		while (curPos < len) {

			if (txt.charAt(curPos) == sepChar) {
				curPos--;
				break;
			}
			curPos++;
		}

		if (curPos >= len)
			curPos = len - 1;

		return curPos;
	}

	String getNotifyClass() {
		// getString returns null for a missing key, so a missing entry means no notify class.
		return getString(name + "_notifyclass");
	}

	String getNotifyMethodName() {
		return getString(name + "_notifymethod");
	}

	String getNotifyObject() {
		return getString(name + "_notifyobject");
	}

	/**
	 * Tries children in order; the first one that matches and whose subtree yields notify objects
	 * ends the search. Every child must be a MaxlCommand.
	 */
	public boolean getChildNotifyObjects(Vector args, int index,
			Properties props, Vector notifyobjects, Server server) {

		if (getList() == null)
			return false;

		MaxlCommand cmd;
		int res;
		for (Enumeration elements = getList().elements(); elements.hasMoreElements(); ) {

			cmd = (MaxlCommand) elements.nextElement();

			if ((res = cmd.isToken(args, index, props)) > 0) {
				if (cmd.getNotifyObjects(args, index + res, props, notifyobjects, server) == true)
					return true;
			}
		}
		return false;
	}

	/**
	 * Without a notify method, the search continues into the children. With a notifyobject
	 * keyword, that keyword picks the bound target, and $any prefers the database, then the
	 * application, then the server. Otherwise an entry holding only the class and method names is
	 * added.
	 */
	public boolean getNotifyObjects(Vector args, int index, Properties props,
			Vector notifyobjects, Server server) {

		String clsName = getNotifyClass();
		String methodName = getNotifyMethodName();
		String notifyObject = getNotifyObject();

		Class cls = null;
		Object inst = null;

		if (methodName == null)
			return getChildNotifyObjects(args, index, props, notifyobjects, server);

		if (notifyObject != null) {

			if (notifyObject.equalsIgnoreCase("$server")) {
				adNotifyObject(
						notifyobjects,
						clsName,
						methodName,
						Server.class, server);
				return true;
			}
			if (notifyObject.equalsIgnoreCase("$application")) {
				adNotifyObject(
						notifyobjects,
						clsName,
						methodName,
						Application.class, getApplication(props));
				return true;
			}
			if (notifyObject.equalsIgnoreCase("$database")) {
				adNotifyObject(
						notifyobjects,
						clsName,
						methodName,
						Database.class, getDatabase(props));
				return true;
			}
			if (notifyObject.equalsIgnoreCase("$any")) {
				Database db = getDatabase(props);

				if (db != null) {
					adNotifyObject(
							notifyobjects,
							clsName,
							methodName,
							Database.class, db);
					return true;
				}

				Application app = getApplication(props);

				if (app != null) {
					adNotifyObject(
							notifyobjects,
							clsName,
							methodName,
							Application.class, getApplication(props));
					return true;
				}

				adNotifyObject(
						notifyobjects,
						clsName,
						methodName,
						Server.class, server);
				return true;
			}

		}

		NotifyObject no = new NotifyObject();
		no.setClassName(clsName);
		no.setMethdName(methodName);

		if (inst != null)
			no.addObject(cls, inst);

		notifyobjects.add(no);

		return true;
	}

	/**
	 * A null inst, such as an application that could not be found, leaves the entry without a
	 * bound object.
	 */
	void adNotifyObject(Vector nobjs, String clsName, String methodName,
			Class cls, Object inst) {
		NotifyObject no = new NotifyObject();
		no.setClassName(clsName);
		no.setMethdName(methodName);

		if (inst != null)
			no.addObject(cls, inst);

		nobjs.add(no);
	}

	/**
	 * Requires both the class and the method name. It tries the database, then the application,
	 * then the server, each only when enabled, and returns false if none of them produces an
	 * entry.
	 */
	public boolean getObjects(Properties props, Vector notifyobjects,
			Server node, boolean useServer, boolean useApp, boolean useDb) {

		String clsName = getNotifyClass();
		String methodName = getNotifyMethodName();

		if (clsName == null || methodName == null)
			return false;

		if (useDb) {
			Database db;

			if ((db = getDatabase(props)) != null) {
				notifyobjects.add(new NotifyObject(clsName, methodName,
						Database.class, db));
				return true;
			}
		}
		if (useApp) {
			Application app;

			if ((app = getApplication(props)) != null) {
				notifyobjects.add(new NotifyObject(
						clsName,
						methodName,
						Application.class, app));
				return true;
			}
		}
		if (useServer) {
			notifyobjects
					.add(new NotifyObject(
							clsName,
							methodName,
							Server.class, node));
			return true;
		} else
			return false;
	}

	/**
	 * A missing key or a null bundle (leaf nodes) both produce null.
	 */
	protected String getString(String key) {
		try {
			return bundle.getString(key);
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Words not starting with '$' are wrapped in quotes and then in parentheses when both apply;
	 * e.g. "x" becomes "('x')".
	 */
	public void setWordCompleteText(BaseTextArea txtComp, String word, int caret) {
		if (isQuoted()
				&& (word.length() < 1 || word.charAt(0) != '$'))
			word = "'" + removeQuoteString(word) + "'";

		if (hasParan()
				&& (word.length() < 1 || word.charAt(0) != '$'))
			word = "(" + removeParanString(word) + ")";

		super.setCompleteText(txtComp, word, caret);
	}

	/**
	 * A '$' word opens a WordEditWindow instead of inserting text; the text area's parent must be
	 * a TextEditorFrame.
	 */
	public void setCompleteText(BaseTextArea txtComp, String word, int caret) {

		if (word.length() > 0) {
			if (word.charAt(0) == '$') {
				new WordEditWindow((TextEditorFrame) txtComp.getParent(), this, word);
				return;
			}
		}

		if (isQuoted() && (word.length() < 1 || word.charAt(0) != '$'))
			word = "'" + removeQuoteString(word) + "'";

		if (hasParan() && (word.length() < 1 || word.charAt(0) != '$'))
			word = "(" + removeParanString(word) + ")";

		super.setCompleteText(txtComp, word, caret);
	}

	/**
	 * Strips one outer pair only when both ends match; "(a)" becomes "a", while "(a" and strings
	 * shorter than 2 are returned unchanged.
	 */
	protected String removeParanString(String s) {

		if (s == null)
			return s;

		if (s.length() < 2)
			return s;

		if (s.charAt(0) == '(' && s.charAt(s.length() - 1) == ')')
			s = s.substring(1, s.length() - 1);

		return s;
	}

	boolean hasParan() {
		// Only the presence of the bundle key matters, not its value.
		return getString(name + "_paran") != null;
	}

	boolean isQuoted() {
		return getString(name + "_quoted") != null;
	}

}
