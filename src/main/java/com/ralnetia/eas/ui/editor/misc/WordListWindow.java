package com.ralnetia.eas.ui.editor.misc;

import com.ralnetia.eas.ui.editor.BaseTextArea;
import com.ralnetia.eas.ui.editor.TextEditorFrame;

import java.awt.Point;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JWindow;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * The list of words that may be typed next, shown under the caret. Enter or a double click
 * writes the chosen word into the text; Escape closes the list, and then the statement is ended
 * when all that could follow is optional.
 */
public class WordListWindow extends JWindow
{
	private BaseTextArea textArea;
	private StatementToken owner;
	private int start;
	private JList list;

	public WordListWindow(TextEditorFrame frame, StatementToken owner, Vector options)
	{
		super(SwingUtilities.getWindowAncestor(frame));
		this.textArea = frame.getTextArea();
		this.owner = owner;
		// The offset where the list opened. It is passed on to the token whether the user
		// completes or cancels.
		this.start = textArea.getCaretPosition();

		list = new JList(options);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The first option is preselected, so Enter with no navigation takes it.
		list.setSelectedIndex(0);
		// At most 8 rows are shown; a longer list scrolls.
		list.setVisibleRowCount(Math.min(options.size(), 8));
		getContentPane().add(new JScrollPane(list));

		list.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				if (e.getKeyCode() == KeyEvent.VK_ENTER)
				{
					e.consume();
					complete(list.getSelectedValue());
				}
				else if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
				{
					e.consume();
					cancel();
				}
			}
		});
		list.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() == 2)
					complete(list.getSelectedValue());
			}
		});
		list.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent e)
			{
				if (isVisible() && !e.isTemporary())
					dispose();
			}
		});

		pack();
		setLocation(getCaretLocation(textArea));
		setVisible(true);
		list.requestFocus();
	}

	/**
	 * The x is the caret's on its line and the y is the top of the next line, so the window sits
	 * just below the caret line. The point stays in painter coordinates while the painter is not
	 * showing.
	 */
	static Point getCaretLocation(BaseTextArea area)
	{
		int caret = area.getCaretPosition();
		int line = area.getLineOfOffset(caret);
		Point p = new Point(area.offsetToX(line, caret - area.getLineStartOffset(line)),
			area.lineToY(line + 1));
		if (area.getPainter().isShowing())
			SwingUtilities.convertPointToScreen(p, area.getPainter());
		return p;
	}

	private void complete(Object option)
	{
		dispose();
		if (option == null)
			return;
		// Grammar tokens, and any option in a list with no owner (the statement list), complete
		// themselves. Plain words go through the owner token.
		if (option instanceof StatementToken || owner == null)
			doCompleText(textArea, option, start);
		else
			owner.setWordCompleteText(textArea, option.toString(), start);
		textArea.requestFocus();
	}

	private void cancel()
	{
		dispose();
		// The statement list has no owner, so Escape only closes it.
		if (owner != null)
			owner.canceledCommand(textArea, start);
		textArea.requestFocus();
	}

	/**
	 * Writes an option into the text: a grammar token completes itself, any other option is
	 * put in place of the selection. A start of -1 means the caret position.
	 */
	public static void doCompleText(BaseTextArea textArea, Object option, int start)
	{
		// -1 lets callers that recorded no offset use the current caret position.
		if (start == -1)
			start = textArea.getCaretPosition();
		if (option instanceof StatementToken)
			((StatementToken) option).setCompleteText(textArea, start);
		else
			textArea.setSelectedText(option.toString());
	}
}
