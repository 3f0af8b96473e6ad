/*
 * A single printed line stored as a list of fonts, strings and printable objects. While items are
 * added it keeps a running width and the tallest height needed. A Font element changes the font
 * used to measure the items that follow it.
 */
package com.ralnetia.eas.ui.print;

import java.awt.Font;
import java.awt.FontMetrics;
import java.util.Vector;

public class PageLine extends Vector
{
    private int  lineHeight = 0;
    private int  lineWidth = 0;
    private Font font;

    public PageLine( Font defaultFont )
    {
        super();
        // Every line starts with a font, so the strings and printable objects added after it
        // always have a font to be measured with.
        add( defaultFont );
    }

    public boolean add( Object item )
    {
        if (item instanceof Font)
        {
            font = (Font)item;
            // Adds 2 pixels of padding above the font height. The stored height only ever grows.
            int h = getFontMetrics().getHeight() + 2;

            if (h > lineHeight)
                lineHeight = h;
        }
        else if ( item instanceof CPrintableObject )
        {
            int h;
            CPrintableObject pobj = (CPrintableObject) item;

            h = pobj.getHeight( font );
            // The padded value replaces lineHeight only when the object's height beats the current
            // line height. For example, lineHeight 14 and h 15 give 17, while h 14 leaves it at
            // 14.
            if (h > lineHeight)
                lineHeight = h + 2;

            lineWidth += pobj.getWidth( font );
        }
        else if (item instanceof String)
        {
            String tmp = (String)item;
            // Strings are measured in the most recently added font.
            lineWidth += getFontMetrics().charsWidth( tmp.toCharArray(), 0, tmp.length() );
        }
        return ( super.add( item ) );
    }

    public int getHeight()
    {
        // Uses the current font's height when no item has set a height.
        if( lineHeight==0 )
            return( getFontMetrics().getHeight() );
        else
            return( lineHeight );
    }

    public int getWidth()
    {
        return( lineWidth );
    }

    private FontMetrics getFontMetrics()
    {
        return( CPrint.getFontMetrics( font ) );
    }
}
