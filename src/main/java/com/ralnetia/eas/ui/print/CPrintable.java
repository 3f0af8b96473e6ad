/*
 * Builder interface for a printable document. Callers set the title and fonts, then add objects,
 * bold objects and key/value pairs, and break lines or pages explicitly. An optional PrintHeader
 * draws the top of each page.
 */
package com.ralnetia.eas.ui.print;

import java.awt.Font;

public interface CPrintable
{
	public void setTitle( String title );
	public String getTitle();
	public void setHeaderFont( Font font );
	public Font getHeaderFont();
	public void setPageFont( Font font );
	public Font getPageFont();
	public void addObject( Object item );
	public void addBoldObject( Object item );
	public void addKeyValue( String key, String value );
	public void addObjects( Object [] objs );
	public void addObjects( Object [] objs, Font font );
	/**
	 * Explicit breaks let callers control layout instead of relying on automatic flow.
	 */
	public void startNewPage();
	public void startNewLine();    
        public void setHeader( PrintHeader header );
}
