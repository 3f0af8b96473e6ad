/*
 * Swing component that renders a single page of the preview's book, scaled to the component's
 * current size. setPage chooses which page to show, and each repaint draws that page through the
 * page's own print method.
 */
package com.ralnetia.eas.ui.print;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;

import javax.swing.JComponent;

public class CPrintPreviewComponent extends JComponent
{
  CPrintPreview     preview;
  /**
   * Zero-based index into the preview's book. Starts on the first page.
   */
  int               pageIndex = 0;

  public CPrintPreviewComponent( CPrintPreview preview )
  {
    super();

    this.preview = preview;

    // Sizes come from page 0's format: full page size is the maximum and preferred size, and one
    // quarter of each dimension is the minimum.
    setMaximumSize( new Dimension( (int) preview.getPageFormat( 0 ).getWidth(),
                                   (int) preview.getPageFormat( 0 ).getHeight() ) );
    setPreferredSize(getMaximumSize());
    setMinimumSize( new Dimension( (int) ( preview.getPageFormat(0).getWidth() / 4.0 ),
                                   (int) ( preview.getPageFormat( 0 ).getHeight() / 4.0 ) ) );

    setBackground( Color.white );
  }

  public void setPage( int index )
  {
    pageIndex = index;
    // Invalidate plus repaint makes the new page show up, even if the component's size does not
    // change.
    invalidate();
    repaint();
  }

  protected void paintComponent( Graphics onScreenGraphics )
  {
    Graphics2D g2d = (Graphics2D) onScreenGraphics;

    super.paintComponent( onScreenGraphics );
    
    // do drawing here
    try
    {
      // the individual page and its format are held by the preview's book
      CPage page   = preview.getPage( pageIndex );
      PageFormat f = preview.getPageFormat( pageIndex );

      // scale the page so it fills the component
      g2d.scale(this.getWidth() / f.getWidth(), this.getHeight() / f.getHeight());
      page.print( g2d, f, pageIndex );

    }
    catch( Throwable t )
    {
      throw t;
    }
  }
}
