/*
 * Tests the MaxL editor's statement completion by typing characters into a BaseJextEditor in its
 * own JFrame and reading the popups: the word list's JList and the value field's JTextField, found
 * among showing windows by their window class. The first tests give MaxlCommands a supplier with
 * no server, so only grammar words are offered; the server tests plant an OLAP session, mark the
 * server connected and check that names and values come from it. The filter tests reach
 * FilterDialog through CreateFilter, driving it from the test thread while the command waits on
 * the event thread. Each test's frame is disposed after it.
 */
package com.ralnetia.eas.ralnetia.ui.maxl.autocomplete;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnetia.eas.console.ConsoleSession;
import com.ralnetia.eas.console.Gui;
import com.ralnetia.eas.ralnetia.defs.DefaultFunction;
import com.ralnetia.eas.ralnetia.defs.DefaultMacro;
import com.ralnetia.eas.ralnetia.defs.DefaultServer;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.dlgs.FilterDialog;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.ralnetia.ui.filter.FilterEditor;
import com.ralnetia.eas.ralnetia.ui.filter.FilterRowTable;
import com.ralnetia.eas.ralnetia.ui.maxl.BaseJextEditor;
import com.ralnetia.eas.testsupport.EasTestServer;
import com.ralnetia.eas.ui.editor.EditorTextArea;
import com.ralnetia.eas.ui.editor.misc.WordEditWindow;
import com.ralnetia.eas.ui.editor.misc.WordListWindow;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Statement completion of the MaxL editor from the MaxL grammar, as the user types. */
class MaxlCompletionTest
{
	/**
	 * Set by each editor test on the event thread; frame is what close disposes after each test.
	 */
	BaseJextEditor editor;
	JFrame frame;

	@AfterEach
	void close() throws Exception
	{
		// only this test's window (the word windows go with it), never the console's
		if (frame != null)
			SwingUtilities.invokeAndWait(() -> frame.dispose());
	}

	/**
	 * Sends each character as a KEY_TYPED event straight to the text area's processKeyEvent, as a
	 * user typing it would, with no key code; callers run it on the event thread.
	 */
	void type(String text)
	{
		EditorTextArea area = editor.getTextArea();
		for (char c : text.toCharArray())
			area.processKeyEvent(new KeyEvent(area, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
	}

	/**
	 * Looks in the first showing window of the given class and returns the first component of the
	 * type inside it, or null when no such window is showing.
	 */
	static <T extends Component> T find(Class<? extends Window> windowType, Class<T> type)
	{
		for (Window w : Window.getWindows())
			if (windowType.isInstance(w) && w.isShowing())
				return find(w, type);
		return null;
	}

	/**
	 * Depth-first in component order; a matching child is returned before its own children are
	 * searched.
	 */
	static <T extends Component> T find(Container c, Class<T> type)
	{
		for (Component child : c.getComponents())
		{
			if (type.isInstance(child))
				return type.cast(child);
			if (child instanceof Container && find((Container) child, type) != null)
				return find((Container) child, type);
		}
		return null;
	}

	/**
	 * Joins the list's entries with commas and no spaces, e.g. "display,drop", so a whole list is
	 * checked in one assertion.
	 */
	static String choices(JList list)
	{
		ListModel m = list.getModel();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < m.getSize(); i++)
			sb.append(i > 0 ? "," : "").append(m.getElementAt(i));
		return sb.toString();
	}

	/**
	 * An Enter key press sent straight to the component, accepting the list's selected entry or
	 * the value field's text.
	 */
	static void enter(Component c)
	{
		c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
	}

	@Test
	void typingOffersTheGrammarsNextWords() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			editor = new BaseJextEditor();
			// The supplier returns no server, so completions come from the grammar alone.
			editor.setStatementParser(new MaxlCommands(() -> null));
			frame = new JFrame();
			frame.getContentPane().add(editor);
			frame.setSize(600, 300);
			frame.setVisible(true);

			// a first letter offers the statements that start with it
			type("d");
			JList list = find(WordListWindow.class, JList.class);
			// Index 1 of "display,drop" is drop, and Enter replaces the typed d with it.
			assertEquals("display,drop", choices(list));
			list.setSelectedIndex(1);
			enter(list);
			assertEquals("drop", editor.getText());

			// a space offers what may follow
			type(" ");
			list = find(WordListWindow.class, JList.class);
			assertEquals("application,database,user,group,filter,variable", choices(list));
			// Escape closes the list and leaves the text as it is: drop needs more words, so no
			// ";" is added.
			list.dispatchEvent(new KeyEvent(list, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, (char) 27));
			assertFalse(list.isShowing());
			assertEquals("drop ", editor.getText(), "closing the list ends no statement that needs more");

			// a new statement starts after ";"; a value is asked for and quoted, and the
			// statement is ended when nothing more may follow
			editor.setText("display application all;\n");
			editor.getTextArea().setCaretPosition(editor.getText().length());
			type("c");
			list = find(WordListWindow.class, JList.class);
			assertEquals("create", choices(list));
			enter(list);
			type(" ");
			list = find(WordListWindow.class, JList.class);
			// Index 1 of the words after create is application, as the assertion below shows.
			list.setSelectedIndex(1);
			enter(list);
			assertEquals("display application all;\ncreate application", editor.getText());
			type(" ");
			JTextField value = find(WordEditWindow.class, JTextField.class);
			// The value is offered with $newapp already in the field; Sample entered there is
			// quoted, and the statement, complete, ends with ";" and CRLF.
			assertEquals("$newapp", value.getText());
			value.setText("Sample");
			enter(value);
			assertEquals("display application all;\ncreate application 'Sample';\r\n", editor.getText());
		});
	}

	@Test
	void completingAWordKeepsTheTextAfterIt() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			editor = new BaseJextEditor();
			editor.setStatementParser(new MaxlCommands(() -> null));
			frame = new JFrame();
			frame.getContentPane().add(editor);
			frame.setSize(600, 300);
			frame.setVisible(true);

			editor.setText("r application");
			// The caret is put before "r application", so d is typed into the start of the
			// existing word.
			editor.getTextArea().setCaretPosition(0);
			type("d");
			JList list = find(WordListWindow.class, JList.class);
			list.setSelectedIndex(1);
			enter(list);
			// The chosen drop replaces the word at the caret, dr, and the text after it stays,
			// giving "drop application".
			assertEquals("drop application", editor.getText());
		});
	}

	@Test
	void valuesComeFromTheSelectedServer() throws Exception
	{
		ConsoleSession console = ConsoleSession.get();
		// The OLAP session is planted for the admin user so the connection passes the licence
		// check.
		console.server.plantOlapSession(EasTestServer.ADMIN_USER);
		// the connection to the OLAP server is made behind its licence check (planted above)
		Server server = UIFactory.getServerInstance(EasTestServer.OLAP_SERVER);
		server.setConnected(true);

		SwingUtilities.invokeAndWait(() -> {
			editor = new BaseJextEditor();
			// The supplier hands over the connected server, so application names can be offered
			// from it.
			editor.setStatementParser(new MaxlCommands(() -> server));
			frame = new JFrame();
			frame.getContentPane().add(editor);
			frame.setSize(600, 300);
			frame.setVisible(true);

			editor.setText("drop application");
			editor.getTextArea().setCaretPosition(editor.getText().length());
			type(" ");
			JList list = find(WordListWindow.class, JList.class);
			assertTrue(choices(list).contains("'Sample'"), choices(list));
			// The entry is found by value because its position among the server's applications is
			// not fixed.
			for (int i = 0; i < list.getModel().getSize(); i++)
				if (list.getModel().getElementAt(i).toString().equals("'Sample'"))
					list.setSelectedIndex(i);
			enter(list);
			assertEquals("drop application 'Sample'", editor.getText());

			// only optional words may follow: closing their list ends the statement
			type(" ");
			list = find(WordListWindow.class, JList.class);
			// Cascade is the only word that may follow and it is optional, so Escape ends the
			// statement with ";" and CRLF.
			assertEquals("cascade", choices(list));
			list.dispatchEvent(new KeyEvent(list, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, (char) 27));
			assertEquals("drop application 'Sample';\r\n", editor.getText());
		});
	}

	/** A server's function or macro named alone, with more words after it, is recognised by its name. */
	@Test
	void aServerFunctionOrMacroNamedAloneIsRecognised() throws Exception
	{
		ConsoleSession.get();
		DefaultServer server = new DefaultServer();
		DefaultFunction function = new DefaultFunction(server);
		function.setName("@fn1");
		server.addFunction(function);
		DefaultMacro macro = new DefaultMacro(server);
		macro.setName("@mac1");
		server.addMacro(macro);
		// Each name list gets the server through its supplier, and isToken looks names up there.
		FunctionNames functions = new FunctionNames();
		functions.setServerRef(() -> server);
		MacroNames macros = new MacroNames();
		macros.setServerRef(() -> server);
		Properties props = new Properties();
		// The quoted name at index 0 is one token and is recognised even with cascade and ";"
		// after it; its name, unquoted, goes into props under funcname.
		assertEquals(1, (int) Gui.onEdt(() -> functions.isToken(new Vector<>(List.of("'@fn1'", "cascade", ";")), 0, props)));
		assertEquals("@fn1", props.getProperty("funcname"));
		assertEquals(1, (int) Gui.onEdt(() -> macros.isToken(new Vector<>(List.of("'@mac1'", "cascade", ";")), 0, props)));
		assertEquals("@mac1", props.getProperty("macroname"));
	}

	/** The filter dialog that the option list opens: the name given there is the one the statement creates. */
	@Test
	void theFilterDialogsNameIsTheOneCreated() throws Exception
	{
		// The create filter command connected to the OLAP server, with Sample's databases read.
		CreateFilter create = createFilterOnSample();
		Properties props = new Properties();
		props.setProperty("appname", "Sample");
		props.setProperty("dbname", "Basic");
		Vector options = new Vector();
		AtomicBoolean done = new AtomicBoolean();
		// addOptions opens the filter dialog, so it runs later on the event thread while the test
		// thread drives the dialog; done is set once it returns.
		SwingUtilities.invokeLater(() -> {
			create.addOptions(options, props);
			done.set(true);
		});
		FilterDialog dialog = Gui.window(FilterDialog.class);
		Gui.edt(() -> {
			// The filter is renamed in the dialog and given one row: Read on
			// @IDESCENDANTS("East").
			find(dialog, FilterEditor.class).getFilterNameField().setText("renamed");
			FilterRowTable rows = find(dialog, FilterRowTable.class);
			rows.setValueAt("Read", 0, 0);
			rows.setValueAt("@IDESCENDANTS(\"East\")", 0, 1);
		});
		SwingUtilities.invokeLater(dialog::handleOk);
		Gui.await("the statement", done::get);
		// One option results, and it creates the filter under the name given in the dialog, not
		// the one it was opened with.
		assertEquals(1, options.size());
		assertTrue(options.get(0).toString().startsWith("create filter 'Sample'.'Basic'.'renamed'"), options.get(0).toString());
	}

	/**
	 * The filter dialog opened on a "create or replace filter" statement being edited, with no option
	 * list shown before: OK writes the statement back, as edited there, with "or replace".
	 */
	@Test
	void theFilterDialogOnAnEditedStatementKeepsOrReplace() throws Exception
	{
		CreateFilter create = createFilterOnSample();
		AtomicBoolean done = new AtomicBoolean();
		SwingUtilities.invokeAndWait(() -> {
			editor = new BaseJextEditor();
			frame = new JFrame();
			frame.getContentPane().add(editor);
			frame.setSize(600, 300);
			frame.setVisible(true);
			editor.setText("create or replace filter 'Sample'.'Basic'.'f1' read on '\"East\"';");
			// Caret at offset 10, inside the "create or replace filter" statement being edited.
			editor.getTextArea().setCaretPosition(10);
		});
		SwingUtilities.invokeLater(() -> {
			try
			{
				// Called with a null and an empty vector, as when no option list has been shown;
				// done is set in finally so the wait ends even if it throws.
				create.showOptions(editor, null, editor.getText(), new Vector());
			}
			finally
			{
				done.set(true);
			}
		});
		FilterDialog dialog = Gui.window(FilterDialog.class);
		Gui.edt(() -> find(dialog, FilterEditor.class).getFilterNameField().setText("f2"));
		SwingUtilities.invokeLater(dialog::handleOk);
		Gui.await("the statement", done::get);
		// The editor text is read on the event thread after the dialog's OK has written the
		// statement back.
		String text = Gui.onEdt(editor::getText);
		assertTrue(text.startsWith("create or replace filter 'Sample'.'Basic'.'f2'"), text);
	}

	/** The create filter command on the OLAP server, connected behind its licence check, with Sample's databases read. */
	static CreateFilter createFilterOnSample() throws Exception
	{
		// The session is planted and the server marked connected, as in the server test, and then
		// Sample's applications and databases are refreshed for the filter dialog.
		ConsoleSession console = ConsoleSession.get();
		console.server.plantOlapSession(EasTestServer.ADMIN_USER);
		Server server = UIFactory.getServerInstance(EasTestServer.OLAP_SERVER);
		server.setConnected(true);
		UIFactory.refreshApplications(server);
		UIFactory.refreshDatabases(server.getApplication("Sample"));
		CreateFilter create = new CreateFilter();
		create.setServerRef(() -> server);
		return create;
	}
}
