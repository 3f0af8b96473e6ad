/*
 * Exercises TextEditorFrame inside its own JFrame, which is rebuilt before each test and disposed
 * after it. Each change to Swing state runs on the event thread. Key events are fed straight into
 * the text area to check the dirty flag, auto-indent, undo and redo. Colorizing modes are checked
 * through their token markers, and the formula editor through its calc-script marker. The find and
 * replace dialogs are driven by locating their text fields, check boxes and buttons in the
 * component tree.
 */
package com.ralnetia.eas.ui.editor;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnetia.eas.ralnetia.ui.calcscript.CalcScriptTokenMarker;
import com.ralnetia.eas.ralnetia.ui.outline.members.formula.FormulaEditorTextFrame;
import com.ralnetia.eas.ui.editor.search.FindReplace;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.syntax.jedit.tokenmarker.Token;

/** The text editor panel that the MaxL, calc and report script editors are built on. */
class TextEditorFrameTest
{
	JFrame window;
	TextEditorFrame editor;

	@BeforeEach
	void show() throws Exception
	{
		// invokeAndWait returns only after editor and window are assigned, so every test sees both
		// set.
		SwingUtilities.invokeAndWait(() -> {
			editor = new TextEditorFrame();
			window = new JFrame();
			window.getContentPane().add(editor);
			window.setSize(500, 300);
			window.setVisible(true);
		});
	}

	@AfterEach
	void close() throws Exception
	{
		// only this test's window (its dialogs go with it), never the console's
		SwingUtilities.invokeAndWait(() -> window.dispose());
	}

	/**
	 * If r throws, for example on a failed assertion, invokeAndWait rethrows it wrapped in an
	 * InvocationTargetException, and so the test fails.
	 */
	static void onEdt(Runnable r) throws Exception
	{
		SwingUtilities.invokeAndWait(r);
	}

	/**
	 * Events go straight to processKeyEvent, so no focus is needed. A newline is sent as a
	 * KEY_PRESSED of VK_ENTER and any other character as a KEY_TYPED event carrying it. Callers
	 * here always invoke this from inside onEdt.
	 */
	void type(String text)
	{
		EditorTextArea area = editor.getTextArea();
		for (char c : text.toCharArray())
		{
			if (c == '\n')
				area.processKeyEvent(new KeyEvent(area, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
			else
				area.processKeyEvent(new KeyEvent(area, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
		}
	}

	@Test
	void typingMarksModifiedIndentsAndUndoRedoRestore() throws Exception
	{
		onEdt(() -> {
			editor.setText("abc");
			// The test expects undoing everything to stop at "abc" on a text area that is not
			// dirty, so this baseline is reset before typing.
			editor.clean();
			editor.getTextArea().discard();
			assertFalse(editor.getTextArea().isDirty());

			editor.getTextArea().setCaretPosition(3);
			// Position 3 is the end of "abc". The first Enter opens an unindented line, "  x" is
			// typed, and the second Enter copies its two spaces before "y", giving "abc\n  x\n
			// y".
			type("\n  x\ny");
			assertEquals("abc\n  x\n  y", editor.getText(), "Enter keeps the indent of the line above");
			assertTrue(editor.getTextArea().isDirty());

			// Undoes until nothing is left. The single redo then brings back only "abc\n", so the
			// first Enter forms an undo step of its own.
			while (editor.getTextArea().getUndo().canUndo())
				editor.undo();
			assertEquals("abc", editor.getText());
			editor.redo();
			assertEquals("abc\n", editor.getText());
		});
	}

	@Test
	void colorizingModesMarkKeywords() throws Exception
	{
		onEdt(() -> {
			editor.setColorizing("Ralnetia");
			assertNotNull(editor.getTextArea().getTokenMarker(), "MaxL mode has a token marker");
			editor.setText("create application 'x';");
			javax.swing.text.Segment line = new javax.swing.text.Segment();
			editor.getTextArea().getLineText(0, line);
			Token t = editor.getTextArea().getTokenMarker().markTokens(line, 0);
			assertEquals(Token.KEYWORD1, t.id);
			assertEquals(6, t.length);

			editor.setColorizing("plain");
			assertNull(editor.getTextArea().getTokenMarker());
		});
	}

	@Test
	void formulaTabEditorColoursCalcScript() throws Exception
	{
		onEdt(() -> {
			FormulaEditorTextFrame formula = new FormulaEditorTextFrame();
			assertTrue(formula.getTextArea().getTokenMarker() instanceof CalcScriptTokenMarker);
			assertTrue(formula.getTextArea().isEditable());
			assertFalse(formula.getTextArea().isDirty());
			// Unlike the frame above, a new formula editor starts out clean, and one setText is
			// enough to make it dirty.
			formula.setText("Sales - COGS;");
			assertTrue(formula.getTextArea().isDirty());
		});
	}

	/**
	 * The search is depth first in component order. Every Swing component is a Container, so it
	 * descends through all nested panels.
	 */
	static List<Component> all(Container c, Class<?> type)
	{
		List<Component> found = new ArrayList<>();
		for (Component child : c.getComponents())
		{
			if (type.isInstance(child))
				found.add(child);
			if (child instanceof Container)
				found.addAll(all((Container) child, type));
		}
		return found;
	}

	/**
	 * Polls up to 100 times at 50 ms, about five seconds, and returns the first FindReplace window
	 * that is showing. fail throws, so the null return is never reached.
	 */
	static FindReplace waitForDialog() throws Exception
	{
		for (int i = 0; i < 100; i++)
		{
			for (Window w : Window.getWindows())
				if (w instanceof FindReplace && w.isShowing())
					return (FindReplace) w;
			Thread.sleep(50);
		}
		fail("no find dialog");
		return null;
	}

	/**
	 * Clicks the first button whose text equals the caption, on the event thread. Without a match,
	 * fail runs inside onEdt and surfaces through invokeAndWait.
	 */
	static void click(Container dialog, String caption) throws Exception
	{
		onEdt(() -> {
			for (Component b : all(dialog, AbstractButton.class))
				if (caption.equals(((AbstractButton) b).getText()))
				{
					((AbstractButton) b).doClick();
					return;
				}
			fail("no button " + caption);
		});
	}

	@Test
	void findAndReplaceThroughTheDialog() throws Exception
	{
		onEdt(() -> {
			editor.setText("Alter db; alter app;\nALTER user;");
			editor.getTextArea().select(0, 0);
		});

		// find: selects the next match after the selection, ignoring case when asked
		SwingUtilities.invokeLater(() -> editor.find());
		FindReplace find = waitForDialog();
		onEdt(() -> {
			((JTextField) all(find, JTextField.class).get(0)).setText("alter");
			((AbstractButton) all(find, javax.swing.JCheckBox.class).get(0)).setSelected(true);
		});
		// With case ignored, the first Find Next selects "Alter" at 0. The second searches from
		// after that selection and reaches "alter" at 10, because "Alter db; " is ten characters
		// long.
		click(find, "Find Next");
		click(find, "Find Next");
		onEdt(() -> assertEquals(10, editor.getTextArea().getSelectionStart()));
		click(find, "Close");

		// replace all: every match, each line on its own, undone in one step
		SwingUtilities.invokeLater(() -> editor.replace());
		FindReplace replace = waitForDialog();
		onEdt(() -> {
			// The caret is moved back to the start so Replace All covers the whole text.
			editor.getTextArea().select(0, 0);
			List<Component> fields = all(replace, JTextField.class);
			((JTextField) fields.get(0)).setText("alter");
			((JTextField) fields.get(1)).setText("display");
			((AbstractButton) all(replace, javax.swing.JCheckBox.class).get(0)).setSelected(true);
		});
		click(replace, "Replace All");
		// Both capitalised forms are replaced too, because the case box is set.
		onEdt(() -> assertEquals("display db; display app;\ndisplay user;", editor.getText()));
		click(replace, "Close");
		onEdt(() -> {
			editor.undo();
			assertEquals("Alter db; alter app;\nALTER user;", editor.getText());
		});
	}
}
