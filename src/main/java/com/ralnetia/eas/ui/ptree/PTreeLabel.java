/*
 * JLabel that draws an underline under its text after the normal paint; getCaption and setCaption
 * read and write the label text.
 */
package com.ralnetia.eas.ui.ptree;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JLabel;

public class PTreeLabel extends JLabel
{

  public PTreeLabel ()
  {
    this("");
  }


  public PTreeLabel (String text)
  {
    super(text);
  }

  /**
   * Paints the label and underlines its text.
   *
   * @param g
   */
  public void paint(Graphics g)
  {
    super.paint(g);
    Dimension d = getSize();
    FontMetrics fm = getFontMetrics(getFont());
    // Example: height 20 with descent 4 puts the line at y 16, running from x 0 to the text width.
    int y = d.height - fm.getDescent();
    g.drawLine(0, y, fm.stringWidth(getText()), y);
  }

  public String getCaption()
  {
    return this.getText();
  }

  public void setCaption(String caption)
  {
    this.setText(caption);
  }
}
