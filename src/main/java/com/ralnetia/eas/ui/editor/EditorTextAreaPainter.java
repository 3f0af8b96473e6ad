package com.ralnetia.eas.ui.editor;

import java.awt.Font;
import java.awt.Graphics;

import javax.swing.text.Segment;
import javax.swing.text.Utilities;

import org.syntax.jedit.JEditTextArea;
import org.syntax.jedit.SyntaxUtilities;
import org.syntax.jedit.TextAreaDefaults;
import org.syntax.jedit.TextAreaPainter;
import org.syntax.jedit.tokenmarker.Token;
import org.syntax.jedit.tokenmarker.TokenMarker;

/**
 * Painter of the editor text area; it can also draw one line, coloured, at any place of another
 * graphics (used when the text is printed).
 */
public class EditorTextAreaPainter extends TextAreaPainter
{
	public EditorTextAreaPainter(JEditTextArea textArea, TextAreaDefaults defaults)
	{
		super(textArea, defaults);
	}

	/**
	 * Draws the given line with its base line at y and returns the width drawn.
	 */
	public int drawLine(Graphics g, int line, int x, int y)
	{
		Font font = getFont();
		g.setFont(font);
		g.setColor(getForeground());
		Segment segment = new Segment();
		textArea.getLineText(line, segment);
		TokenMarker marker = textArea.getTokenMarker();
		if (marker == null)
		{
			return Utilities.drawTabbedText(segment, x, y, g, this, 0) - x;
		}
		// markTokens takes the line index so that state from the lines above it, such as an open
		// comment, carries over.
		Token tokens = marker.markTokens(segment, line);
		return SyntaxUtilities.paintSyntaxLine(segment, tokens, getStyles(), this, g, x, y) - x;
	}
}
