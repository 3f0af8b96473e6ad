/*
 * Contract for an item that can measure itself in a given font and draw itself at a position on a
 * page.
 */
package com.ralnetia.eas.ui.print;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.print.PageFormat;

public interface CPrintableObject
{
	public int getHeight( Font font );
	public int getWidth( Font font );
	/**
	 * The int result is whatever the implementation reports; the implementations in this document
	 * return a drawn width.
	 */
	public int drawObject( Graphics g, PageFormat pageFormat, int x, int y, int pageWidth );
}
