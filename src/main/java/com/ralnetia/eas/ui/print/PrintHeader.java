package com.ralnetia.eas.ui.print;

import java.awt.Graphics;
import java.awt.print.PageFormat;

  /**
   * Draws a page header and returns the y position where page content may start.
   */
  public interface PrintHeader
  {
    // return next print position
    public int printHeader( Graphics g, PageFormat format, int pageIndex );
  }
