package com.ralnetia.eas.ui.editor;

import com.ralnetia.eas.ralnetia.ui.editor.RalnetiaTextEditor;
import com.ralnetia.eas.ui.editor.misc.StatementCommands;
import com.ralnetia.eas.ui.editor.search.FindReplace;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.undo.UndoManager;

/**
 * A text editor panel: the colorizing text area with a status line (caret line and column, and a
 * star while the text is modified), clipboard, undo and redo, find and replace, and statement
 * completion through a StatementCommands parser.
 */
public class TextEditorFrame extends JPanel implements RalnetiaTextEditor
{
	private EditorTextArea textArea = new EditorTextArea();
	private JLabel status = new JLabel(" ");
	private StatementCommands statementParser = null;

	public TextEditorFrame()
	{
		super(new BorderLayout());
		add(textArea, BorderLayout.CENTER);
		add(status, BorderLayout.SOUTH);
		// The status follows every caret move. Typed keys also refresh it through
		// statementKeyTyped, so the modified star appears.
		textArea.addCaretListener(new CaretListener()
		{
			public void caretUpdate(CaretEvent e)
			{
				updateStatus(textArea);
			}
		});
	}

	public EditorTextArea getTextArea()
	{
		return textArea;
	}

	public void setColorizing(String mode)
	{
		textArea.setColorizing(mode);
	}

	public void setBlockCaretEnabled(boolean enabled)
	{
		textArea.getPainter().setBlockCaretEnabled(enabled);
	}

	public void setText(String text)
	{
		textArea.setText(text);
	}

	public String getText()
	{
		return textArea.getText();
	}

	public String getSelectedText()
	{
		return textArea.getSelectedText();
	}

	public void setSelectedText(String selectedText)
	{
		textArea.setSelectedText(selectedText);
	}

	public boolean isEditable()
	{
		return textArea.isEditable();
	}

	/**
	 * Marks the text as unmodified.
	 */
	public void clean()
	{
		textArea.clean();
		updateStatus(textArea);
	}

	public void setStatus(EditorTextArea area)
	{
		int caret = area.getCaretPosition();
		int line = area.getLineOfOffset(caret);
		status.setText((line + 1) + " : " + (caret - area.getLineStartOffset(line) + 1)
			+ (area.isDirty() ? " *" : ""));
	}

	public void updateStatus(EditorTextArea area)
	{
		setStatus(area);
	}

	/**
	 * Marks the area's text as saved (unmodified) and shows so.
	 */
	public void resetStatus(EditorTextArea area)
	{
		area.clean();
		setStatus(area);
	}

	/**
	 * The parser that offers completions while statements are typed; null turns completion off.
	 */
	public void setStatementParser(StatementCommands parser)
	{
		statementParser = parser;
	}

	void statementKeyTyped(KeyEvent evt)
	{
		// Called by the text area after the key has been handled. Completion runs only with a
		// parser set and editable text.
		updateStatus(textArea);
		if (statementParser != null && textArea.isEditable())
			statementParser.showOptions(this, evt);
	}

	public void cut()
	{
		if (textArea.isEditable())
			textArea.cut();
	}

	public void copy()
	{
		textArea.copy();
	}

	public void paste()
	{
		if (textArea.isEditable())
			textArea.paste();
	}

	public void clear()
	{
		if (textArea.isEditable())
			textArea.setText("");
	}

	public void selectAll()
	{
		textArea.selectAll();
	}

	public void undo()
	{
		UndoManager undo = textArea.getUndo();
		// canUndo and canRedo are checked first, because UndoManager throws when nothing is left
		// to undo or redo.
		if (undo.canUndo())
			undo.undo();
	}

	public void redo()
	{
		UndoManager undo = textArea.getUndo();
		if (undo.canRedo())
			undo.redo();
	}

	public void find()
	{
		// Find also works on read-only text; replace, cut, paste and clear then do nothing.
		new FindReplace(this, FindReplace.FIND, true);
	}

	public void replace()
	{
		if (textArea.isEditable())
			new FindReplace(this, FindReplace.REPLACE, true);
	}

	/**
	 * Runs a command of the editors' shared context menu.
	 */
	void doMenuCommand(String command)
	{
		// The names are the keys of the shared context menu; an unknown name does nothing.
		if (command.equals("Undo"))
			undo();
		else if (command.equals("Redo"))
			redo();
		else if (command.equals("Cut"))
			cut();
		else if (command.equals("Copy"))
			copy();
		else if (command.equals("Paste"))
			paste();
		else if (command.equals("SelectAll"))
			selectAll();
		else if (command.equals("Find"))
			find();
		else if (command.equals("Replace"))
			replace();
	}
}
