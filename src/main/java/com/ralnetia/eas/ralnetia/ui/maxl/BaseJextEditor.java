/*
 * Wraps a syntax-highlighting text area in a frame that the rest of the package drives through
 * plain text, selection, clipboard, find, undo and print calls, each forwarded to getTextArea().
 * The constructor registers itself as the document's listener so that insertions and removals mark
 * the text dirty. It also installs a style table that is built once and shared by all instances,
 * and binds the editing shortcuts. Printing splits the text into lines with getArrayText and sends
 * them, under a bold-italic title, to a CPrintable in the font name and size last given to
 * setEditorFont.
 */
package com.ralnetia.eas.ralnetia.ui.maxl;

import com.chez.powerteam.jext.Jext;
import com.ralnetia.eas.ui.editor.GUIUtilities;
import com.ralnetia.eas.ui.editor.TextEditorFrame;
import com.ralnetia.eas.ui.editor.search.FindReplace;
import com.ralnetia.eas.ui.font.FontManager;
import com.ralnetia.eas.ui.print.CPrintable;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;
import javax.swing.undo.UndoManager;

import org.syntax.jedit.SyntaxStyle;
import org.syntax.jedit.tokenmarker.Token;

public class BaseJextEditor extends TextEditorFrame implements DocumentListener 
{
	/**
	 * Font name and size last passed to setEditorFont, kept so printText(CPrintable, String)
	 * prints in the on-screen font; they are null and 0 until then.
	 */
	private String  m_strFontName = null;
	private int	m_iFontSize = 0;
	/**
	 * Built lazily by getStyles and shared by every editor; the styles keep a reference to the
	 * editor that first created them.
	 */
	private static SyntaxStyle styles[] = null;

	public BaseJextEditor() 
	{
		super();
		((AbstractDocument) getTextArea().getDocument()).addDocumentListener(this);
		getTextArea().getPainter().setBlockCaretEnabled(false);
		getTextArea().getPainter().setStyles(getStyles());
		registerKeyMaps();
		setColorizing("Ralnetia");
	}

/// MaxL editor view key maps
	protected void registerKeyMaps()
	{
		/* Cut */   
		ActionListener actionListener = new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				// Shortcuts that change text check isEditable first, so a read-only editor ignores
				// them; copy, select all and find are left unguarded.
				if (isEditable())
					cut();
			}
		};
		// WHEN_IN_FOCUSED_WINDOW makes the binding fire whenever the window holding this frame has
		// focus, not only when the text area itself does.
		registerKeyboardAction(actionListener,
		KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK),
		JComponent.WHEN_IN_FOCUSED_WINDOW); 

		actionListener = new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				if (isEditable())
					cut();
			}
		};
		// Shift+Delete is a second cut binding; Ctrl+Insert and Shift+Insert below likewise
		// duplicate copy and paste.
		registerKeyboardAction(actionListener,
		KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, InputEvent.SHIFT_MASK),
		JComponent.WHEN_IN_FOCUSED_WINDOW);

		/* Copy */
		actionListener = new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				copy();
			}
		};
		registerKeyboardAction(actionListener,
		KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK),
		JComponent.WHEN_IN_FOCUSED_WINDOW);

		actionListener = new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				copy();
			}
		};

		registerKeyboardAction(actionListener,
		KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, InputEvent.CTRL_MASK),
		JComponent.WHEN_IN_FOCUSED_WINDOW);

		/* Paste */
		actionListener = new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				if (isEditable())
					paste();
			}
		};
		registerKeyboardAction(actionListener,
		KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK),
		JComponent.WHEN_IN_FOCUSED_WINDOW);

		actionListener = new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				if (isEditable())
					paste();
			}
		};
		registerKeyboardAction(actionListener,
		KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, InputEvent.SHIFT_MASK),
		JComponent.WHEN_IN_FOCUSED_WINDOW);

		/* Clear */
		actionListener = new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				if (isEditable())
					clear();
			}
		};
		// Ctrl+R empties the whole text through clear(), not just the selection.
		registerKeyboardAction(actionListener,
		KeyStroke.getKeyStroke(KeyEvent.VK_R,InputEvent.CTRL_MASK),
		JComponent.WHEN_IN_FOCUSED_WINDOW);

// Select All
		actionListener = new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				selectAll();
			}
		};
		registerKeyboardAction(actionListener,
		KeyStroke.getKeyStroke(KeyEvent.VK_A,InputEvent.CTRL_MASK),
		JComponent.WHEN_IN_FOCUSED_WINDOW);

/* Find */
		actionListener = new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				doFind();
			}
		};
		registerKeyboardAction(actionListener,
		KeyStroke.getKeyStroke(KeyEvent.VK_F,InputEvent.CTRL_MASK),
		JComponent.WHEN_IN_FOCUSED_WINDOW);

/* Find and Replace */
		actionListener = new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				if (isEditable())
					doReplace();
			}
		};
		registerKeyboardAction(actionListener,
		KeyStroke.getKeyStroke(KeyEvent.VK_H,InputEvent.CTRL_MASK),
		JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

	/**
	 * Later calls return the cached table, so only the first editor constructed reads the Jext
	 * style properties; property changes after that are not seen by new editors.
	 */
	private SyntaxStyle[] getStyles()
	{
		if (styles != null)
			return styles;

		// Indexed by token kind; the NULL slot is never filled and stays null.
		styles = new EditorSyntaxStyle[Token.ID_COUNT];
		// Each slot takes the colour parsed from its editor.style property; EditorSyntaxStyle
		// keeps only that colour and drops bold and italic.
		styles[Token.COMMENT1] =
		new EditorSyntaxStyle(this,GUIUtilities.parseStyle(
				Jext.getProperty("editor.style.comment1")));
		styles[Token.COMMENT2] =
		new EditorSyntaxStyle(this,GUIUtilities.parseStyle(
				Jext.getProperty("editor.style.comment2")));
		styles[Token.KEYWORD1] =
		new EditorSyntaxStyle(this,GUIUtilities.parseStyle(
				Jext.getProperty("editor.style.keyword1")));
		styles[Token.KEYWORD2] =
		new EditorSyntaxStyle(this,GUIUtilities.parseStyle(
				Jext.getProperty("editor.style.keyword2")));
		styles[Token.KEYWORD3] =
		new EditorSyntaxStyle(this,GUIUtilities.parseStyle(
				Jext.getProperty("editor.style.keyword3")));
		styles[Token.LITERAL1] =
		new EditorSyntaxStyle(this,GUIUtilities.parseStyle(
				Jext.getProperty("editor.style.literal1")));
		styles[Token.LITERAL2] =
		new EditorSyntaxStyle(this,GUIUtilities.parseStyle(
				Jext.getProperty("editor.style.literal2")));
		styles[Token.OPERATOR] =
		new EditorSyntaxStyle(this,GUIUtilities.parseStyle(
				Jext.getProperty("editor.style.operator")));
		styles[Token.INVALID] =
		new EditorSyntaxStyle(this,GUIUtilities.parseStyle(
				Jext.getProperty("editor.style.invalid")));
		styles[Token.LABEL] =
		new EditorSyntaxStyle(this,GUIUtilities.parseStyle(
				Jext.getProperty("editor.style.label")));

		return styles;
    }

/// enable to colorize
public void enableColoring(boolean bEnable)
{
}

public void setText(String csText) 
{
	getTextArea().setText(csText);
}

public String getText() 
{
	return getTextArea().getText();
}

public int getSelectionStart() 
{
	return getTextArea().getSelectionStart();
}

public int getSelectionEnd() 
{
	return getTextArea().getSelectionEnd();
}

public void setSelectionEnd(int end)
{
	getTextArea().setSelectionEnd(end);
}

public void setSelectionStart(int start)
{
	getTextArea().setSelectionStart(start);
}

public String getSelectedText() 
{
	return getTextArea().getSelectedText();
}

/**
 * true sets the text area's dirty flag and false clears it; the document listener calls this with
 * true on every insertion and removal.
 */
public void setModified(boolean b)
{
	if (b)
		getTextArea().setDirty();
	else
		getTextArea().clean();
}

public boolean isModified()
{
	return getTextArea().isDirty();
}

/**
 * Both overloads push the name and size to the text area and remember them for printing.
 */
public void setEditorFont(Font f, String strFontName, int iFontSize)
{
	getTextArea().setFontName(strFontName);
	getTextArea().setFontSize(iFontSize);
	m_strFontName = strFontName;
	m_iFontSize = iFontSize;
}

public void setEditorFont(String strFontName, int iFontSize)
{
	getTextArea().setFontName(strFontName);
	getTextArea().setFontSize(iFontSize);
	m_strFontName = strFontName;
	m_iFontSize = iFontSize;
}

public void replaceSelection(String str) 
{
	getTextArea().setSelectedText(str);
}

public void changedUpdate(DocumentEvent e) {}
/**
 * Insertions and removals set the modified flag; attribute-only changes reported through
 * changedUpdate leave it alone.
 */
public void insertUpdate(DocumentEvent e) { setModified(true); }
public void removeUpdate(DocumentEvent e) { setModified(true); }

public void requestFocus()
{
	// Focus is passed on to the text area so keystrokes reach the editing component rather than
	// the enclosing frame.
	super.requestFocus();
	getTextArea().requestFocus();
}

public boolean isEditable()
{
	return getTextArea().isEditable();
}

public void cut()
{
	// Checked again here so that direct calls on a read-only editor do nothing, and not only the
	// keyboard shortcuts.
	if (getTextArea().isEditable())
		getTextArea().cut();
}

public void copy()
{
	getTextArea().copy();
}

public void paste()
{
	if (getTextArea().isEditable())
		getTextArea().paste();
}

public void selectAll()
{
    getTextArea().selectAll();
}

public void clear()
{
	getTextArea().setText("");
}

public void setContextMenu(JPopupMenu menu) 
{
	getTextArea().setRightClickPopup(menu);
}

/**
 * Opens a FindReplace bound to this editor; unlike doReplace, it is allowed on read-only text.
 */
public void doFind()
{
	// 1 = find mode
	new FindReplace(this, 1, true);
}

public void doReplace()
{
	if (getTextArea().isEditable())
	{
		// 2 = replace mode
		new FindReplace(this, 2, true);
	}
}

/**
 * Reports false when the text area has no undo manager, so callers should test this before calling
 * Undo.
 */
public boolean canUndo()
{
	UndoManager undo = getTextArea().getUndo();
	if (undo == null) return false;

	return undo.canUndo();
}

/**
 * Makes no null or state check: call canUndo first, because UndoManager.undo throws
 * CannotUndoException when there is nothing to undo.
 */
public void Undo()
{
	getTextArea().getUndo().undo();
}

public boolean canRedo()
{
	UndoManager undo = getTextArea().getUndo();
	if (undo == null) return false;

	return undo.canRedo();
}

/**
 * Same precondition as Undo: check canRedo first.
 */
public void Redo()
{
	getTextArea().getUndo().redo();
}

/**
 * Splits on \n only, so any \r stays at the end of its line. A final newline adds no trailing
 * empty line, while blank lines in between are kept as empty strings; for example "a\n\nb\n"
 * yields ["a", "", "b"].
 */
public static String[] getArrayText(String csText)
{
	Vector	vData = new Vector();
	int	iLineBreak;
	int	iLen;
	String[] sArray;

	try {
			// A null text makes indexOf throw, and the catch below turns that into a single empty
			// line.
			iLineBreak = csText.indexOf("\n");

		// Empty input returns a one-element array holding the empty string, so printing always
		// gets at least one line.
		if (csText.length() < 1)
		{
			sArray = new String[1];
			sArray[0] = csText;
			return sArray;
		}

		while ( iLineBreak >= 0 )
		{
			iLen = csText.length();
			vData.add(csText.substring(0,iLineBreak));

			// Steps past the newline; when it was the last character, the rest is empty and the
			// loop ends without adding a trailing empty line.
			if (++iLineBreak >= iLen)
			{
				csText = "";
				break;
			}else{
				csText = csText.substring(iLineBreak,iLen);
			}
			iLineBreak = csText.indexOf("\n");
		}

		// Text after the last newline, if any, becomes the final line.
		if (csText.length() > 0)
		{
			vData.add(csText);
		}
	}
	catch (Exception e)
	{
		sArray = new String[1];
		sArray[0] = "";
		return sArray;
	}
    // Copies the collected lines, in order, into an array sized to match.
    sArray = new String[vData.size()];
    Enumeration enumData = vData.elements();
    int i = 0;
    while ( enumData.hasMoreElements() )
    {
	sArray[i++] = (String)enumData.nextElement();
    }

    return sArray;
}

public boolean printText(CPrintable oPrint, String csTitle)
{
	// Uses the current text and the font remembered by setEditorFont.
	return printText(oPrint, getText(), csTitle, m_strFontName, m_iFontSize);
}

/**
 * The title goes first in a bold-italic variant of the font, then a line break, then every line of
 * csText in the plain font; the result is always true, whatever the printable does with the
 * objects.
 */
public static boolean printText(CPrintable oPrint, String csText, String csTitle, String strFontName, int iFontSize)
{
// start print
	java.awt.Font font = FontManager.getFont(strFontName, java.awt.Font.PLAIN, iFontSize);
	oPrint.addObject(FontManager.getFont(strFontName, java.awt.Font.BOLD | java.awt.Font.ITALIC, iFontSize));
	oPrint.addObject(csTitle);
    oPrint.startNewLine();
    oPrint.addObjects(getArrayText(csText), font);

	return true;
}

protected void finalize() throws Throwable
{
    super.finalize();
    m_strFontName = null;
}

/**
 * Colour-only syntax style: the constructor keeps the base style's colour and passes false for
 * both bold and italic, and getStyledFont returns the font unchanged. As a result, every token is
 * drawn in the editor's own font and only its colour varies.
 */
public static class EditorSyntaxStyle extends SyntaxStyle
{
	private final BaseJextEditor editor;

	public EditorSyntaxStyle(BaseJextEditor editor, SyntaxStyle base)
	{
		super(base.getColor(), false, false);
		this.editor = editor;
	}

	/**
	* Returns the styled font, derived from an ordinary font.
	* @param font The font
	*/
	public Font getStyledFont(Font font)
	{
		return font;
	}
  
	/**
	* Returns the font metrics for this style.
	* @param font The font
	*/
	public FontMetrics getFontMetrics(Font font)
	{
		if (font == null)
		{
			throw new NullPointerException("font param must not"
			+" be null");
		}
		// Metrics come from the default toolkit rather than from a component, so they do not
		// depend on this style being attached to a visible editor.
		return Toolkit.getDefaultToolkit().getFontMetrics(font);
	}
}

};

// eof "BaseJextEditor.java"
