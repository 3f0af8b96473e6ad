package com.ralnetia.eas.ui.editor.misc;

import com.ralnetia.eas.ui.editor.BaseTextArea;
import com.ralnetia.eas.ui.editor.TextEditorFrame;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * A field under the caret for the value of a placeholder such as $appname: it starts with the
 * placeholder selected; Enter writes the value typed into the text through the placeholder's
 * token, Escape closes it.
 */
public class WordEditWindow extends JWindow
{
	private BaseTextArea textArea;
	private StatementToken token;
	private int start;
	private JTextField field;

	public WordEditWindow(TextEditorFrame frame, StatementToken token, String word)
	{
		super(SwingUtilities.getWindowAncestor(frame));
		this.textArea = frame.getTextArea();
		this.token = token;
		// Recorded before the field takes focus; this offset is passed on Enter.
		this.start = textArea.getCaretPosition();

		// The field is at least 20 columns wide, and wider for a longer placeholder.
		field = new JTextField(word, Math.max(word.length(), 20));
		field.selectAll();
		getContentPane().add(field);
		field.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				if (e.getKeyCode() == KeyEvent.VK_ENTER)
				{
					e.consume();
					dispose();
					WordEditWindow.this.token.setWordCompleteText(textArea, field.getText(), start);
					textArea.requestFocus();
				}
				else if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
				{
					e.consume();
					dispose();
					textArea.requestFocus();
				}
			}
		});
		field.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent e)
			{
				// After Enter or Escape the window is no longer visible, so this does not dispose
				// it a second time. A temporary focus loss keeps it open.
				if (isVisible() && !e.isTemporary())
					dispose();
			}
		});

		pack();
		setLocation(WordListWindow.getCaretLocation(textArea));
		setVisible(true);
		field.requestFocus();
	}
}
