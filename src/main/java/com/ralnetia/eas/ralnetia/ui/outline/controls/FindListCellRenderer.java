/*
 * Paints a find-list row as a line of separate colored text pieces taken from its FindListNode.
 * getListCellRendererComponent saves the row's value and state in fields and picks a border; paint
 * then reads those fields. Values that are not FindListNode are painted as a label with empty
 * text.
 */
package com.ralnetia.eas.ralnetia.ui.outline.controls;

import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.ui.outline.PaintingPiece;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

public class FindListCellRenderer extends JLabel implements ListCellRenderer
{
  //
  // Constants
  //
  private static final String BLANK_STRING = " ";

  //
  // Data Members
  //
  private Object source = null;
  private JList list = null;
  private int index = 0;
  private boolean isSelected = false,
                  cellHasFocus = false;
  /**
   * Borders and colors are read from UIManager once, when the renderer is built.
   */
  private Border focusedBorder = getFocusedBorder();
  private Border selectedBorder = new LineBorder(getDefaultSelectedBackground());
  private Border normalBorder = new LineBorder(getDefaultBackground());

  public FindListCellRenderer() {
    super();
    setOpaque(true);
  }

  /**
   * Paint works from the value stored here, so this must run before each paint, as JList does for
   * every cell.
   */
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    this.list = list;                               
    this.source = value;
    this.index = index;
    this.isSelected = isSelected;
    this.cellHasFocus = cellHasFocus;
    setText(value.toString());
    // Focus takes priority over selection, so a focused selected row gets the focus border.
    if (cellHasFocus)
      setBorder(focusedBorder);
    else if (isSelected)
      setBorder(selectedBorder);
    else
      setBorder(normalBorder);
    return this;
  }

  public void paint(Graphics g) {
    FindListNode node = null;
    Member ancestorLink = null;
    if (source != null && source instanceof FindListNode) {
      node = (FindListNode)source;
      ancestorLink = node.getMember();
      Rectangle clipRect = g.getClipBounds();
      FontMetrics fm = g.getFontMetrics();
      int spaceWidth = fm.stringWidth(BLANK_STRING);
      // Text is drawn three pixels above the bottom of one font height.
      int baseline = fm.getHeight() - 3;
      Object[] pieces = null;
      PaintingPiece piece = null;
      int currX = 0;

      if (isSelected) {
        g.setColor(getDefaultSelectedBackground());
        // The fill starts one pixel below the clip top; selected rows draw every piece in the
        // selection foreground color.
        g.fillRect(clipRect.x, clipRect.y + 1, clipRect.width, clipRect.height - 1);
        g.setColor(getDefaultSelectedForeground());
      }
      else
        g.setColor(getDefaultForeground());

      // The border is painted before the text and sized to the clip bounds.
      getBorder().paintBorder(this, g, 0, 0, clipRect.width, clipRect.height);

      // draw the pieces left to right, separated by blanks, until past the clip area
      pieces = node.getPaintingPieces().toArray();
      boolean validPiece = false;
      // Stops once the drawing position passes the clip's right edge. Example: pieces of width 10
      // and 8 with a space of width 4 are drawn at x 0, 10 and 14, ending at 22.
      for (int i = 0; i < pieces.length && currX <= clipRect.x + clipRect.width; i++) {
        if (pieces[i] instanceof PaintingPiece) {
          piece = (PaintingPiece)pieces[i];
          validPiece = true;
        }
        else
          validPiece = false;
        if (validPiece) {
          if (!isSelected)
            g.setColor(piece.getColor());
          if (i != 0) {
            // Pieces and spaces left of the clip are not drawn, but they still advance currX so
            // later pieces land in the right place.
            if (currX + spaceWidth >= clipRect.x)
              g.drawString(BLANK_STRING, currX, baseline);
            currX += spaceWidth;
          }
          int width = fm.stringWidth(piece.getText());
          if (currX + width >= clipRect.x)
            g.drawString(piece.getText(), currX, baseline);
          currX += width;
        }
      }
    }
    else {
      // Values without painting pieces are shown blank.
      setText("");
      super.paint(g);
    }
  }

  /**
   * Each of these helpers falls back to a fixed color or a yellow line border when the look and
   * feel provides no value of the expected type.
   */
  private static Border getFocusedBorder() {
    Object border = UIManager.get("List.focusCellHighlightBorder");
    if (border != null && border instanceof Border)
      return (Border)border;
    else
      return new LineBorder(Color.yellow);
  }
  private static Color getDefaultBackground() {
    Object color = UIManager.get("List.background");
    if (color != null && color instanceof Color)
      return (Color)color;
    else
      return Color.white;
  }
  private static Color getDefaultForeground() {
    Object color = UIManager.get("List.foreground");
    if (color != null && color instanceof Color)
      return (Color)color;
    else
      return Color.black;
  }
  private static Color getDefaultSelectedBackground() {
    Object color = UIManager.get("List.selectionBackground");
    if (color != null && color instanceof Color)
      return (Color)color;
    else
      return Color.black;
  }
  private static Color getDefaultSelectedForeground() {
    Object color = UIManager.get("List.selectionForeground");
    if (color != null && color instanceof Color)
      return (Color)color;
    else
      return Color.white;
  }
}
