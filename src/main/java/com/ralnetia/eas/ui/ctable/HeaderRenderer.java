/*
 * Renders header cells with centered text, blue on gray unless other colors are given.
 */
package com.ralnetia.eas.ui.ctable;

import java.awt.Color;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class HeaderRenderer extends DefaultTableCellRenderer {


    public HeaderRenderer()
    {
      this(Color.blue,Color.gray);
    }


    public HeaderRenderer(Color foreground, Color background)
    {
      // A null color keeps the renderer's inherited color.
      if (foreground != null)
        setForeground(foreground);

      if (background != null)
        setBackground(background);

      setHorizontalAlignment(SwingConstants.CENTER);
    }

}
