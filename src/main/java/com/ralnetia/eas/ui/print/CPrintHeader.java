/*
 * Draws a one-line page banner for printed output: the current date and time at the left edge of
 * the imageable area, a "Page N" label at the right edge, and the title between them. If the title
 * fits, it is centred in the remaining gap. Otherwise it is split across two lines starting just
 * right of the date. printHeader restores the caller's font and returns the y-position where page
 * content can begin.
 */
package com.ralnetia.eas.ui.print;

import com.ralnetia.eas.ui.font.FontManager;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextLayout;
import java.awt.print.PageFormat;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class CPrintHeader implements PrintHeader
{
  /**
   * Shared default header font, used whenever the constructor receives a null font.
   */
  public static Font headerFont = FontManager.getFont( "Courier", Font.BOLD, 10 );

  private String title;
  private Font   font;

  /**
   * Null arguments are replaced: a null title becomes an empty string and a null font becomes
   * headerFont, so later width measurements never see null.
   */
  public CPrintHeader( String title, Font font )
  {
    this.title = title!=null  ?  title                               :  "";
    this.font  = font!=null   ?  font                                :  headerFont;
  }

  private String getCurDate()
  {
    // Formats the moment of the call in the default locale and time zone, so each printed page
    // gets its own timestamp.
    DateFormat dateFormat = new SimpleDateFormat("EEE MMM dd, yyyy HH:mm", Locale.getDefault());
    dateFormat.setTimeZone(TimeZone.getDefault());
    return ( dateFormat.format( Calendar.getInstance().getTime() ) );
  }

  private String getPageNumber( int pageIndex )
  {
    // The index is shown exactly as passed in, with no offset added.
    return ( "Page " + pageIndex );
  }

  public int printHeader( Graphics g, PageFormat pageFormat, int pageIndex )
  {
    String dStr = getCurDate();
    String pStr = getPageNumber( pageIndex );
    int    pY   = 0;
    // Saved here and restored just before returning, so the header's font does not leak into the
    // page body drawn afterwards.
    Font tmpFont = g.getFont();

    int width = (int) pageFormat.getImageableWidth();

    g.setFont( font );
    g.setColor( Color.black );

    FontMetrics fm = g.getFontMetrics();

    // Display Date
    int dLen = fm.stringWidth( dStr );
    int tLen = fm.stringWidth( title );
    int pLen = fm.stringWidth( pStr );
    pY = (int) pageFormat.getImageableY();

    drawText( g, dStr, (int) pageFormat.getImageableX(), pY, fm );
    drawText( g, pStr, (int) pageFormat.getImageableX() + width - pLen, (int) ( pageFormat.getImageableY() ), fm );

    // Free horizontal space left after the date, page label and title. For example, width 500,
    // dLen 120, pLen 40 and tLen 200 leave 140. Half of that, 70, goes on each side, so the title
    // starts at imageableX + 190.
    int firstIncrement = width - ( dLen + pLen + tLen );
    if (firstIncrement < 1)
    {
      // The two-line path returns the y of the second title line, which pushes the body further
      // down the page.
      pY = printMultiLineTitle( g, (int)pageFormat.getImageableX() + dLen,
                                (int)pageFormat.getImageableY(), title, width - (dLen + pLen) );
    }
    else
    {
      firstIncrement /= 2;
      int titleX = (int)pageFormat.getImageableX() + (dLen + firstIncrement);
      drawText( g, title, titleX, (int)pageFormat.getImageableY(), fm );
    }

    g.setFont( tmpFont ); // Set back the previous font
    // Leaves two line heights below the last header line as a gap before the body.
    return ( pY + fm.getHeight()*2 );
  }

  /**
   * Print multi-line title that span horizontal range between
   * date and page label.
   * @param y the actual y-position of the text in the header
   * @param maxWidth max width available for printing.
   */
  private int printMultiLineTitle( Graphics g, int x, int y, String title, int maxWidth )
  {
    // Searches for the longest prefix that fits within printWidth by growing it one character at a
    // time. On the first overflow it steps back one character. The whole remainder goes on the
    // second line without further wrapping, so a very long title can still run past the page
    // label.
    int titlePos = 1;
    int lineWidth = 0, printWidth = 0;
    FontMetrics fm = g.getFontMetrics();

    // The line advance is built from the maximum ascent and descent so both lines clear any glyph
    // in the font.
    lineWidth = fm.getLeading() + fm.getMaxAscent() + fm.getMaxDescent();

    // take off an arbitrary width for title as well as little extra for
    // centering the first line.
    printWidth = maxWidth - (4 * fm.charWidth( 'W' ));

    for ( ; titlePos < title.length(); titlePos++)
    {
      if (fm.stringWidth( title.substring( 0, titlePos ) ) > printWidth)
      {
        titlePos--;
        break;
      }
    }
    // Both lines are indented by two 'W' widths, half of the four-'W' margin taken off printWidth.
    drawText( g, title.substring( 0, titlePos ), x + (2 * fm.charWidth('W')), y, fm );
    y += lineWidth;
    drawText( g, title.substring( titlePos, title.length() ), x + (2 * fm.charWidth('W')), y, fm );
    return y;
  }

  /**
   * Wraps the title to maxWidth with a LineBreakMeasurer, producing as many lines as needed.
   * Returns the y just below the last line's descent and leading.
   */
  private int drawTitle( Graphics2D g, String title, int x, int y, int maxWidth )
  {
    int yy = y;
    int pY = 0;
    AttributedString attributedTitle = new AttributedString( title );
    AttributedCharacterIterator paragraph = attributedTitle.getIterator();
    LineBreakMeasurer measurer = new LineBreakMeasurer( paragraph, g.getFontRenderContext());
    int endPos = paragraph.getEndIndex();

    while (measurer.getPosition() < endPos)
    {
      TextLayout layout = measurer.nextLayout(maxWidth);
      pY = (int) (yy + layout.getAscent());
      layout.draw(g, x, pY);
      yy = (int) (pY + (layout.getDescent() + layout.getLeading()));
    }
    return ( yy );
  }

  /**
   * Treats y as the top of the text box rather than the baseline. The string is drawn at y plus
   * the ascent, and the method returns the y directly below this line.
   */
  private int drawText( Graphics g, String str, int x, int y, FontMetrics fm )
  {
    int pY;

    pY = y + fm.getAscent();
    g.drawString( str, x, pY );

    // Get the updated y-position
    pY += ( fm.getDescent() + fm.getLeading() );

    return ( pY );
  }
}
