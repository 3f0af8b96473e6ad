package com.ralnetia.eas.ui.editor;

import com.chez.powerteam.jext.Jext;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.editor.textarea.IndentOnEnter;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoManager;

import org.syntax.jedit.KeywordMap;
import org.syntax.jedit.SyntaxDocument;
import org.syntax.jedit.TextAreaDefaults;
import org.syntax.jedit.TextAreaPainter;
import org.syntax.jedit.tokenmarker.Token;
import org.syntax.jedit.tokenmarker.TokenMarker;

/**
 * The text area of a TextEditorFrame: its own document with undo history and a modified flag,
 * colorizing modes named in the editor properties, font settings, auto indent on Enter and the
 * editor's shared context menu.
 */
public class EditorTextArea extends BaseTextArea
	implements UndoableEditListener, DocumentListener
{
	/**
	 * Shared by every editor and made by the first createDefaults call, so it is null until the
	 * first EditorTextArea exists.
	 */
	private static JPopupMenu popupMenu = null;

	private UndoManager undo = new UndoManager();
	private CompoundEdit compoundEdit = null;
	private int compoundDepth = 0;
	private boolean dirty = false;

	public EditorTextArea()
	{
		this(createDefaults());
	}

	private EditorTextArea(TextAreaDefaults defaults)
	{
		super(defaults);

		// The painter is replaced by the editor's own, which keeps the listeners of the text area.
		TextAreaPainter old = painter;
		EditorTextAreaPainter editorPainter = new EditorTextAreaPainter(this, defaults);
		// The old painter's component, mouse and mouse-motion listeners move to the new one so
		// that caret, selection and scrolling keep working; ToolTipManager entries are skipped
		// because they belong to the old component.
		for (ComponentListener listener : old.getComponentListeners())
			editorPainter.addComponentListener(listener);
		for (MouseListener listener : old.getMouseListeners())
			if (!(listener instanceof ToolTipManager))
				editorPainter.addMouseListener(listener);
		for (MouseMotionListener listener : old.getMouseMotionListeners())
			if (!(listener instanceof ToolTipManager))
				editorPainter.addMouseMotionListener(listener);
		// The old painter is taken out before the new one goes in, so the CENTER place holds only
		// the new painter.
		remove(old);
		painter = editorPainter;
		add(CENTER, editorPainter);

		// These are the listeners on this area's own document from createDefaults, so every edit
		// goes into this area's undo history and dirty flag.
		getDocument().addUndoableEditListener(this);
		getDocument().addDocumentListener(this);
		getInputHandler().addKeyBinding("ENTER", new IndentOnEnter());
		setRightClickPopup(getPopupMenu());
	}

	/**
	 * Runs before the superclass constructor, since its result is passed there. Every field but
	 * document and popup is taken over from the library defaults.
	 */
	private static TextAreaDefaults createDefaults()
	{
		// The library's defaults hold one document for every area; each editor gets its own.
		TextAreaDefaults base = TextAreaDefaults.getDefaults();
		TextAreaDefaults d = new TextAreaDefaults();
		d.inputHandler = base.inputHandler;
		d.document = new SyntaxDocument();
		d.editable = base.editable;
		d.caretVisible = base.caretVisible;
		d.caretBlinks = base.caretBlinks;
		d.blockCaret = base.blockCaret;
		d.electricScroll = base.electricScroll;
		d.cols = base.cols;
		d.rows = base.rows;
		d.styles = base.styles;
		d.caretColor = base.caretColor;
		d.selectionColor = base.selectionColor;
		d.lineHighlightColor = base.lineHighlightColor;
		d.lineHighlight = base.lineHighlight;
		d.bracketHighlightColor = base.bracketHighlightColor;
		d.bracketHighlight = base.bracketHighlight;
		d.eolMarkerColor = base.eolMarkerColor;
		d.eolMarkers = base.eolMarkers;
		d.paintInvalid = base.paintInvalid;
		if (popupMenu == null)
			popupMenu = createPopupMenu();
		d.popup = popupMenu;
		return d;
	}

	/**
	 * The context menu that editors share; null until the first editor is made.
	 */
	public static JPopupMenu getPopupMenu()
	{
		return popupMenu;
	}

	/**
	 * True when Enter indents the new line like the line before.
	 */
	public static boolean getIndent()
	{
		return "on".equals(Jext.getProperty("editor.autoIndent"));
	}

	private static JPopupMenu createPopupMenu()
	{
		ResourceBundle res = ResourceUtilities.getBundle(EditorTextArea.class, Locale.getDefault());
		JPopupMenu menu = new JPopupMenu();
		// A null entry is a separator. Each key is both the bundle key of the label and the
		// command name that doMenuCommand compares, so the two lists must use the same strings.
		String[] keys = { "Undo", "Redo", null, "Cut", "Copy", "Paste", null, "SelectAll", null, "Find", "Replace" };
		for (int i = 0; i < keys.length; i++)
		{
			if (keys[i] == null)
			{
				menu.addSeparator();
				continue;
			}
			final String key = keys[i];
			JMenuItem item = new JMenuItem(ResourceUtilities.getStringSafely(res, key));
			item.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// The menu is shared, so the editor is found from the component the menu was
					// last shown on, not fixed when the item is made.
					Component invoker = popupMenu.getInvoker();
					TextEditorFrame frame = (TextEditorFrame)
						SwingUtilities.getAncestorOfClass(TextEditorFrame.class, invoker);
					if (frame != null)
						frame.doMenuCommand(key);
				}
			});
			menu.add(item);
		}
		return menu;
	}

	/**
	 * Typed keys go on to the statement completion of the editor that holds this area.
	 */
	public void processKeyEvent(KeyEvent evt)
	{
		// The superclass runs first, so the typed character is already in the text when statement
		// completion looks at it. Keys go on only when this area sits directly in a
		// TextEditorFrame.
		super.processKeyEvent(evt);
		if (evt.getID() == KeyEvent.KEY_TYPED && getParent() instanceof TextEditorFrame)
			((TextEditorFrame) getParent()).statementKeyTyped(evt);
	}

	/**
	 * Sets the token marker of the named mode: "mode.NAME.tokenMarker" in the editor properties,
	 * built on the "mode.NAME.keywords" list when the mode has one. Unknown modes are plain text.
	 */
	public void setColorizing(String mode)
	{
		TokenMarker marker = null;
		String className = Jext.getProperty("mode." + mode + ".tokenMarker");
		if (className != null)
		{
			try
			{
				// With keywords, the marker class needs a public constructor that takes a
				// KeywordMap; without them it needs a no-argument one. Any failure gives plain
				// text.
				Class markerClass = Class.forName(className);
				String words = Jext.getProperty("mode." + mode + ".keywords");
				if (words != null)
				{
					// The keyword list is split on white space, matched ignoring case, and every
					// word gets the KEYWORD1 style.
					KeywordMap keywords = new KeywordMap(true);
					for (StringTokenizer st = new StringTokenizer(words); st.hasMoreTokens();)
						keywords.add(st.nextToken(), Token.KEYWORD1);
					marker = (TokenMarker) markerClass.getConstructor(KeywordMap.class).newInstance(keywords);
				}
				else
				{
					marker = (TokenMarker) markerClass.getDeclaredConstructor().newInstance();
				}
			}
			catch (Exception e)
			{
				marker = null;
			}
		}
		setTokenMarker(marker);
	}

	public void setFontName(String name)
	{
		Font font = getPainter().getFont();
		getPainter().setFont(new Font(name, font.getStyle(), font.getSize()));
	}

	public void setFontSize(int size)
	{
		// The float overload of deriveFont sets the size; the int overload used in setFontStyle
		// sets the style, so this cast decides which one runs.
		getPainter().setFont(getPainter().getFont().deriveFont((float) size));
	}

	public void setFontStyle(int style)
	{
		// style is a Font style constant, e.g. Font.BOLD | Font.ITALIC.
		getPainter().setFont(getPainter().getFont().deriveFont(style));
	}

	public UndoManager getUndo()
	{
		return undo;
	}

	/**
	 * Drops the undo history.
	 */
	public void discard()
	{
		undo.discardAllEdits();
	}

	/**
	 * Edits between begin and end are undone as one; with cursorHandle the wait cursor shows
	 * meanwhile.
	 */
	public void beginCompoundEdit(boolean cursorHandle)
	{
		// Calls nest: only the outermost begin creates the edit. Each begin needs a matching end;
		// begin, begin, end leaves depth 1, and edits keep collecting.
		if (compoundDepth++ == 0)
			compoundEdit = new CompoundEdit();
		if (cursorHandle)
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	public void endCompoundEdit(boolean cursorHandle)
	{
		// An end without a begin does nothing, because the depth stays at 0.
		if (compoundDepth > 0 && --compoundDepth == 0)
		{
			compoundEdit.end();
			undo.addEdit(compoundEdit);
			compoundEdit = null;
		}
		if (cursorHandle)
			setCursor(Cursor.getDefaultCursor());
	}

	public void undoableEditHappened(UndoableEditEvent e)
	{
		// While a compound edit is open, edits collect in it and reach the undo history only after
		// the outermost end.
		if (compoundEdit != null)
			compoundEdit.addEdit(e.getEdit());
		else
			undo.addEdit(e.getEdit());
	}

	public boolean isDirty()
	{
		return dirty;
	}

	public void setDirty()
	{
		dirty = true;
	}

	public void clean()
	{
		dirty = false;
	}

	public void insertUpdate(DocumentEvent e)
	{
		// Any insert or remove sets the flag, including undo, redo and setText; only clean resets
		// it.
		dirty = true;
	}

	public void removeUpdate(DocumentEvent e)
	{
		dirty = true;
	}

	/**
	 * Attribute changes do not count as a modification.
	 */
	public void changedUpdate(DocumentEvent e)
	{
	}
}
