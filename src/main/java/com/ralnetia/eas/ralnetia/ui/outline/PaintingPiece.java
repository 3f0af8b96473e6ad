package com.ralnetia.eas.ralnetia.ui.outline;

import java.awt.Color;

/**
 * One coloured fragment of an outline row: a text and the colour it is painted in. A row is the
 * pieces of a member, painted left to right with a blank between them.
 */
public class PaintingPiece
{
	private String text;
	private Color color;

	/**
	 * Both values are stored as given; neither is checked nor copied.
	 */
	public PaintingPiece(String text, Color color)
	{
		this.text = text;
		this.color = color;
	}

	public String getText()
	{
		return text;
	}

	public Color getColor()
	{
		return color;
	}

	/**
	 * Drops the text and colour once the piece is no longer painted.
	 */
	public void dispose()
	{
		// After dispose both getters return null.
		text = null;
		color = null;
	}
}
