/*
 * Prints one row of a TableModel as a line of bordered cells, or the header row when row is -1.
 * Column pixel widths live in colLen. Asking a header painter for its width recomputes colLen from
 * the text of every cell. Row width is the sum of all columns except the last, plus a last-column
 * width measured from this row's own text. Cells are drawn upward from y, which marks the cell
 * bottom.
 */
package com.ralnetia.eas.ui.print;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.print.PageFormat;

import javax.swing.table.TableModel;

public class TablePainter implements CPrintableObject
{
  TableModel  model;
  int         row;
  /**
   * recalcColWidth writes into this array in place, so any other painter holding the same array
   * sees the new widths.
   */
  int[]       colLen;
  /**
   * Both values are -1 until first computed. getWidth caches them, so later calls with another
   * font return the old width.
   */
  int         rowWidth = -1;
  int         lastColLen = -1;
    
  public TablePainter( TableModel model, int row, int[] colLen )
  {
    this.model = model;
    this.row = row;
    this.colLen = colLen;
  }

  public int getHeight( Font font )
  {
    return ( CPrint.getFontMetrics( font ).getHeight() );
  }

  public int getWidth( Font font )
  {
    // Only the header painter triggers a full pixel-width recalculation.
    if (row < 0)
      recalcColWidth( font );
                
    if (lastColLen == -1)
      lastColLen = getColWidth( font );

    if (rowWidth == -1)
    {
      rowWidth = 0;
      // Example: colLen {80, 60, 100} with a last-cell width of 45 gives 80 + 60 + 45 = 185.
      for( int i = 0; i < colLen.length - 1; i++ )
        rowWidth += colLen[i];

      rowWidth += lastColLen;
    }
                
    return ( rowWidth );
  }

  /**
   * The fifth argument is used as the cell height. Rows are drawn against the full page width, not
   * the imageable width.
   */
  public int drawObject( Graphics g, PageFormat pageFormat, int x, int y, int lineHeight )
  {
    // paint each object in line

    if( row==-1 )
      return( drawHeader( g, x, y, lineHeight, (int)pageFormat.getWidth() ) );
    else
      return( drawRow( g, x, y, lineHeight, (int)pageFormat.getWidth() ) );
  }

  private int drawHeader( Graphics g, int x, int y, int lineHeight, int pageWidth )
  {
    Color color = g.getColor();
    FontMetrics fm = g.getFontMetrics();
    int nextX = 0;
    int len;

    for ( int i = 0; i < colLen.length; i++ )
    {
      // nextX accumulates the total drawn width, which is what the method returns.
      nextX += (len = colLen[i]);

      g.setColor( Color.lightGray );
      // Fills before drawing text and the border, so the grey background sits underneath both.
      g.fillRect( x, y - lineHeight, len, lineHeight );
      drawText( g, fm, model.getColumnName(i), x, y, lineHeight, len, pageWidth, true );

      g.setColor( Color.black );
      g.drawRect( x, y - lineHeight, len, lineHeight );

      x += len;
    }

    g.setColor( color );
    return ( nextX );
  }

  private int drawRow( Graphics g, int x, int y, int lineHeight, int pageWidth )
  {
    Color color = g.getColor();
    FontMetrics fm = g.getFontMetrics();
    int nextX = 0;
    int len;

    for ( int i = 0; i < colLen.length; i++ )
    {
      nextX += (len = colLen[i]);

      g.setColor( Color.white );
      g.fillRect( x, y - lineHeight, len, lineHeight );
      drawText( g, fm, getValueAt(row,i), x, y, lineHeight, len, pageWidth, false );

      g.setColor( Color.black );
      g.drawRect( x, y - lineHeight, len, lineHeight );

      x += len;
    }

    g.setColor( color );
    return ( nextX );
  }

  protected int drawText( Graphics g, FontMetrics fm, String str, int x, int y, int lineHeight,
                          int colWidth, int pageWidth, boolean isHeader )
  {
    int len = fm.stringWidth(str);
    // Vertical inset that centres text in the cell. For example, lineHeight 20 and font height 14
    // give (20 - 15) / 2 = 2, so the baseline is at y - 2 - descent.
    int h = Math.max( ( lineHeight - (fm.getHeight() + 1) ) / 2, 0 );
    // Default left padding is one 'W' width. A header whose end falls before pageWidth is centred
    // instead: colWidth 100 and text 40 wide give 30.
    int w = fm.charWidth('W');

    // center alignment for headers
    if( isHeader && (x + len < pageWidth) )
      w = Math.max( ( colWidth - len ) / 2, 0 );

    g.setColor( Color.black );
    g.drawString( str, x + w, y - h - fm.getDescent() );

    return( len );
  }


  /**
   * Returns character counts per column, not pixels: the longest of the column name and every cell
   * value.
   */
  public static int[] getColLength( TableModel model )
  {
    int rows = model.getRowCount();
    int cols = model.getColumnCount();
    int[] colLen = new int[cols];

    // first initialize with column names
    for( int i = 0; i < cols; i++ )
      colLen[i] = model.getColumnName(i).length();

    // compute space for columns
    for( int i = 0; i < rows; i++ )
    {
      for( int j = 0; j < cols; j++ )
      {
        String value = getValueAt( model, i, j );

        if (value.length() > colLen[j])
          colLen[j] = value.length();
      }
    }

    return ( colLen );
  }

  public void recalcColWidth( Font font )
  {
    int rows = model.getRowCount();
    int cols = model.getColumnCount();
    int   len, w;
    FontMetrics fm = CPrint.getFontMetrics( font );
    // Each column gets two 'W' widths of padding on top of its widest header or cell text.
    w = fm.charWidth('W') * 2;
                
    // first initialize with column names
    for( int i = 0; i < cols; i++ )
    {    
      colLen[i] = fm.stringWidth(model.getColumnName(i)) + w;

    }

    // compute space for columns
    for( int i = 0; i < rows; i++ )
    {
      for( int j = 0; j < cols; j++ )
      {
        if ((len = fm.stringWidth(getValueAt(i,j)) + w) > colLen[j])
        {
          colLen[j] = len;
        }
      }
    }
  }

  /**
   * For the last column only this painter's own header or cell text is measured, not the widest
   * value in the column.
   */
  private int getColWidth( Font font )
  {
    int lastCol = colLen.length - 1;
    FontMetrics fm = CPrint.getFontMetrics( font );
    int w = fm.charWidth('W') * 2;

    if (row < 0)
    {
      return( fm.stringWidth(model.getColumnName(lastCol)) + w );
    }
    else
    {
      return( fm.stringWidth(getValueAt(row,lastCol)) + w );
    }
  }

  private String getValueAt( int row, int col )
  {
    return ( getValueAt( model, row, col ) );
  }

  /**
   * Cell values must be Strings or null; any other type throws ClassCastException. Null becomes a
   * single space. Tabs are replaced by spaces one for one, so the character count stays the same.
   */
  private static String getValueAt( TableModel model, int row, int col )
  {
    String o = (String) model.getValueAt(row,col);

    if (o == null)
      return ( " " );

    // compute space including tabs
    if (o.indexOf( '\t' ) >= 0)
    {
      char str []  = o.toCharArray();

      // replace tabs with spaces
      for( int j = 0; j < str.length; j++ )
        if (str[j] == '\t')
          str[j] = ' ';

      return( new String( str ) );
    }

    return( o );
  }

}
