package com.ralnetia.eas.ui.editor.misc;

import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.editor.BaseTextArea;
import com.ralnetia.eas.ui.editor.TextEditorFrame;

import java.awt.event.KeyEvent;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A statement grammar for completion while typing. The grammar is the subclass's resource bundle
 * (its package's resources.ClassName): "commands" lists the statements, and each word NAME lists
 * the words that may follow it under NAME_command (see StatementCommand); a placeholder $NAME with
 * a NAME_class key is handled by that class.
 */
public abstract class StatementCommands
{
	protected ResourceBundle bundle;
	private Vector commands = null;

	public StatementCommands()
	{
		// The bundle is looked up for the subclass rather than this class, in the default locale
		// at the time the object is made.
		bundle = ResourceUtilities.getBundle(getClass(), Locale.getDefault());
	}

	/**
	 * Creates the token of one word of the grammar.
	 */
	public abstract StatementToken createNewToken(String name, ResourceBundle bundle);

	/**
	 * The statement that the key just typed completes a word of, or null when nothing is to be
	 * offered.
	 */
	public abstract String getCurrentStatement(BaseTextArea txtArea, KeyEvent evt);

	public char getEndofLineChar()
	{
		return ';';
	}

	/**
	 * The statements of the grammar, made on first use.
	 */
	public Vector getCommands()
	{
		// Built once and cached, so later bundle changes are not seen. A missing "commands" key
		// gives an empty list.
		if (commands == null)
		{
			commands = new Vector();
			String list = ResourceUtilities.getStringSafely(bundle, "commands", "");
			for (StringTokenizer st = new StringTokenizer(list, ","); st.hasMoreTokens();)
			{
				String name = st.nextToken().trim();
				// Empty entries are skipped, so "a, ,b" gives two statements.
				if (name.length() > 0)
					commands.add(createNewToken(name, bundle));
			}
		}
		return commands;
	}

	public Vector getTokenList(String str)
	{
		EditToken tk = new EditToken(str);
		Vector tokens = new Vector();
		for (String token = tk.getToken(); token != null; token = tk.getToken())
			tokens.add(token);
		return tokens;
	}

	/**
	 * Makes the object of the class named by NAME_class, given the bundle, its name and its
	 * commands; null when there is none.
	 */
	protected Object createClass(String name)
	{
		try
		{
			// Any failure ends in null: a missing NAME_class key, a class lacking one of the three
			// methods, or an exception inside them. addCommands runs after the bundle and name are
			// set.
			Class tokenClass = Class.forName(bundle.getString(name + "_class"));
			Object token = tokenClass.getDeclaredConstructor().newInstance();
			Method setBundle = tokenClass.getMethod("setBundle", new Class[] { ResourceBundle.class });
			setBundle.invoke(token, new Object[] { bundle });
			Method setName = tokenClass.getMethod("setName", new Class[] { String.class });
			setName.invoke(token, new Object[] { name });
			tokenClass.getMethod("addCommands").invoke(token);
			return token;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * Called for each key typed in the editor: offers the statements that start with a first
	 * letter, or the words that may follow the statement typed so far.
	 */
	public void showOptions(TextEditorFrame frame, KeyEvent evt)
	{
		BaseTextArea area = frame.getTextArea();
		String statement;
		try
		{
			// A runtime exception from the subclass means nothing is offered.
			statement = getCurrentStatement(area, evt);
		}
		catch (RuntimeException e)
		{
			return;
		}
		if (statement == null || statement.length() == 0)
			return;

		// A single character offers every statement whose first letter matches it, ignoring case.
		if (statement.length() == 1)
		{
			Vector options = new Vector();
			for (Enumeration e = getCommands().elements(); e.hasMoreElements();)
			{
				Object command = e.nextElement();
				if (command.toString().regionMatches(true, 0, statement, 0, 1))
					options.add(command);
			}
			if (options.size() > 0)
				new WordListWindow(frame, null, options);
			return;
		}

		Vector words = getTokenList(statement);
		Properties properties = new Properties();
		// Only the first statement that matches at least one word is used. The method returns
		// after it even when nothing is shown.
		for (Enumeration e = getCommands().elements(); e.hasMoreElements();)
		{
			StatementToken command = (StatementToken) e.nextElement();
			int count = command.isToken(words, 0, properties);
			if (count > 0)
			{
				StatementToken last = command.getLastStatementToken(words, count, properties);
				if (last != null && !last.isLastToken())
					last.showOptions(frame, evt, statement, last.getOptions(properties));
				return;
			}
		}
	}
}
