/*
 * Adapts one line of an editor text area to CPrintableObject. The editor's own painter measures
 * and draws the line, so printed text keeps the editor's rendering.
 */
package com.ralnetia.eas.ui.print;

import com.ralnetia.eas.ui.editor.EditorTextArea;
import com.ralnetia.eas.ui.editor.EditorTextAreaPainter;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.print.PageFormat;

public class JextPainter implements CPrintableObject
{
	EditorTextArea textArea;
	int line;
	
	public JextPainter( EditorTextArea textArea, int line )
	{
		this.textArea = textArea;
		this.line = line;
	}
	
	/**
	 * Ignores the font argument. The width comes from the painter's font metrics applied to the
	 * line's text.
	 */
	public int getWidth( Font font )
	{
		EditorTextAreaPainter painter = (EditorTextAreaPainter) textArea.getPainter();

		String text = textArea.getLineText( line );
		return ( painter.getFontMetrics().charsWidth( text.toCharArray(), 0, text.length() ) );
	}
	
	/**
	 * Likewise uses the painter's line height, not the requested font.
	 */
	public int getHeight( Font font )
	{
		EditorTextAreaPainter painter = (EditorTextAreaPainter) textArea.getPainter();

		return ( painter.getFontMetrics().getHeight() );
	}
		
	/**
	 * currLineWidth and pageFormat are not used. The result is whatever the painter's drawLine
	 * returns.
	 */
	public int drawObject( Graphics g, PageFormat pageFormat, int x, int y, int currLineWidth )
	{
		EditorTextAreaPainter painter = (EditorTextAreaPainter) textArea.getPainter();

		// paint each object in line
		return ( painter.drawLine( g, line, x, y ) );
	}
}
