/*
 * Provides a read-only tree node whose value is a JLabel, tinted with one shared color. The
 * renderer receives the label itself, and printing draws the caption followed by the label text in
 * the label's own color. isEditable is fixed at false and setEditable ignores its argument.
 */
package com.ralnetia.eas.ui.ptree;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.print.PageFormat;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.plaf.ColorUIResource;

public class PTreeLabelNode extends PTreeNode
{

  private JLabel label = null;
  protected boolean expanded = false;

  /**
   * As a ColorUIResource this color can be replaced by look-and-feel defaults when the label's UI
   * is reinstalled.
   */
  private static Color foreColor = new ColorUIResource(64,128,128);

  public PTreeLabelNode()
  {
  }

  public PTreeLabelNode(Object userObject, boolean editable, String helpText)
  {
    super( userObject, editable, helpText );
    if ( userObject instanceof JLabel)
    {
      label = (JLabel)userObject;
      // Any foreground the label already had is overwritten.
      label.setForeground( foreColor );
    }
  }

  public boolean isEditable()
  {
    return false;
  }

  public void setEditable(boolean b)
  {
  }

  public Component getTreeCellRendererComponent(JTree tree,
                                                Object value,
                                                boolean selected,
                                                boolean expanded,
                                                boolean leaf,
                                                int row,
                                                boolean hasFocus)
  {
    if (label != null)
      label.setOpaque( false );
    // Null when the user object is not a JLabel, and the renderer then shows only the caption.
    return (Component)label;
  }

  public void setUserObject(Object o)
  {
    Object userObj = userObject;
    super.setUserObject(o);
    // Only a different instance replaces the label, and a user object that is not a label clears
    // it.
    if (userObj != o)
    {
      label = (o instanceof JLabel) ? (JLabel)o : null;
      if (label != null)
        label.setForeground( foreColor );
      installListeners();
    }
  }

  public void willExpand()
  {
    expanded = true;
  }

  /***************** Printing & Footer Overrides ******************************/

  public Object[] getPrintableObjects()
  {
    if (label != null)
      return new Object[] { getCaption(), label.getText() };
    else
      return new Object[] { getCaption() };
  }

  public int drawObject(Graphics graphics, PageFormat pageFormat, int w, int h,
                        int scale)
  {
    int offW = super.drawText(graphics, getCaption(), w, h, scale);

    // -- without a label only the caption is drawn
    if (label == null)
      return offW;
    // Example: caption "Status" with label text "Idle" draws "Status" and then " Idle" in the
    // label's foreground color.
    offW += super.drawText(graphics, " " + label.getText(), w + offW, h, scale, label.getForeground());
    return offW;
  }

  /***************** Node Life-Cycle Overrides ********************************/

  public void nodeRemoved()
  {
    this.label = null;
    super.nodeRemoved();
  }

}
