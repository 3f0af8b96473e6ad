/*
 * Provides a tree node whose value is a JComboBox. The renderer gets the live combo box only for a
 * focused row on an editable node, so the combo can be used only there. Any other row gets an
 * underlined PTreeLabel showing the selected item's text. The combo comes from a JComboBox user
 * object or from the single-argument constructor. Printing reports or draws the caption followed
 * by the selected item in bold blue, and nodeRemoved releases both components.
 */
package com.ralnetia.eas.ui.ptree;

import com.ralnetia.eas.ui.font.FontManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.print.PageFormat;

import javax.swing.JComboBox;
import javax.swing.JTree;

/**
 * JComboBox within PTree.
 *
 */

public class PTreeComboBoxNode extends PTreeNode
{

  private JComboBox comboBox = null;
  private PTreeLabel retLabel = null;

  public PTreeComboBoxNode()
  {
    comboBox = null;
  }

  public PTreeComboBoxNode(Object userObject, boolean editable, String helpText)
  {
    super( userObject, editable, helpText );
    if ( userObject instanceof JComboBox)
    {
      comboBox = (JComboBox)userObject;
      installListener();
    }
    else
      comboBox = null;
  }

  public PTreeComboBoxNode(JComboBox joCB)
  {
    // The caption is the selected item's text, so the combo must have a selection; unlike the
    // other constructor, this one does not call installListener.
    super( joCB.getSelectedItem().toString() );
    comboBox = joCB;
  }


  // Object returned here gets the interaction ability!!!
  public Component getTreeCellRendererComponent(JTree tree,
                                                Object value,
                                                boolean selected,
                                                boolean expanded,
                                                boolean leaf,
                                                int row,
                                                boolean hasFocus)

  {
    // Example: a focused row on an editable node with a combo gets the combo itself, while a row
    // without focus, a non-editable node or a missing combo gets the label.
    if ( hasFocus && this.isEditable() && comboBox != null )
    {
      comboBox.setOpaque(false);
      return (Component)comboBox;
    }
    else
    {
      // The label is created once and reused; only its text and colors change per call.
      if (retLabel == null)
        retLabel = new PTreeLabel();
      // The text is empty when there is no combo or nothing is selected.
      if (comboBox != null && comboBox.getSelectedItem() != null)
        retLabel.setText(comboBox.getSelectedItem().toString());
      else
        retLabel.setText("");
      retLabel.setBackground(Color.white);
      retLabel.setForeground( Color.blue );
      retLabel.setOpaque(false);
      return retLabel;
    }
  }

  public void installListener()
  {
  }

  public JComboBox getComboBox()
  {
    return comboBox;
  }

  /**
   * The combo box is taken from the new user object, as in the constructor. Listeners are
   * reinstalled only when the user object is really a different instance.
   */
  public void setUserObject(Object o)
  {
    Object userObj = userObject;
    super.setUserObject(o);

    if (userObj != o)
    {
      comboBox = (o instanceof JComboBox) ? (JComboBox)o : null;
      installListeners();
    }
  }

  public Object[] getPrintableObjects()
  {
    // An empty selection prints as an empty string.
    if (comboBox != null)
      return new Object[] { getCaption(),
          (comboBox.getSelectedItem() != null ? comboBox.getSelectedItem().toString() : "") };
    else
      return new Object[] { getCaption() };
  }

  public int drawObject(Graphics graphics, PageFormat pageFormat, int w, int h,
                        int scale)
  {
    int offW = super.drawText(graphics, getCaption(), w, h, scale);
    Font f = FontManager.getBoldFont(graphics.getFont());

    // Example: caption "Mode" with selection "Fast" draws "Mode" and then " Fast" in bold blue;
    // with no selection an empty string follows the caption.
    String str = "";
    if (comboBox != null && comboBox.getSelectedItem() != null)
      str = " " + comboBox.getSelectedItem().toString();

    offW += super.drawText(graphics, str, w + offW, h, scale, Color.blue, f);
    return offW;
  }

  /***************** Node Life-Cycle Overrides ********************************/

  public void nodeRemoved()
  {
    // The components are released, and a later render or print call on this node shows no
    // selection.
    this.comboBox = null;
    // retLabel is rebuilt on the next render call, which creates it when null.
    this.retLabel = null;
    super.nodeRemoved();
  }

}
