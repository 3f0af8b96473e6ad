/*
 * Renders each tree row by asking the node itself, through PTreeHelper reflection, for a value
 * component, then combining that component with a shared caption label that shows the node's text,
 * icon and enabled state. A node that yields no component renders as the caption alone. Check
 * boxes and radio buttons go to the left of the caption, and any other component goes to its
 * right. One caption label and two GridBag panels are reused for every row, so each call clears
 * and refills them. setCaption also grows the tree's row height to the tallest node height
 * reported so far.
 */
package com.ralnetia.eas.ui.ptree;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;

public class PTreeCellRenderer extends DefaultTreeCellRenderer
{

  /**
   * Single label reused for every row, so its text, font, enabled state, icon and colors are reset
   * on each render call.
   */
  protected JLabel caption = new JLabel();
  /**
   * Outer container returned for rows with a value component; it is emptied at the start of each
   * such call so components from the previous row do not accumulate.
   */
  protected JPanel returnPanel = new JPanel(new GridBagLayout());
  protected JPanel valuePanel = new JPanel(new GridBagLayout());
  private Color foregroundColor = Color.blue;
  /**
   * Height the last rendered node reported for the caption font; it is 0 when the node has no
   * public getHeight(Font).
   */
  protected int fontHt = 0;

  public PTreeCellRenderer()
  {
    super();
    caption.setEnabled(true);
    caption.setHorizontalAlignment(SwingConstants.LEFT);

    valuePanel.setOpaque(false);
    returnPanel.setOpaque(false);
  }


  public Component getTreeCellRendererComponent(JTree tree, Object value,
                                  boolean selected, boolean expanded,
                                  boolean leaf, int row, boolean hasFocus)
  {
    Component vComp = null,
        htmlComp = null;

    // -- the node supplies its own value component
    vComp = PTreeHelper.getTreeCellRendererComponent(value, tree, value,
                                             selected, expanded, leaf, row,
                                             hasFocus);
    int nodeHeight = tree.getRowHeight();

    // The caption is set before the branch because both results include it.
    setCaption(value, tree);
    // Null means the node has no public getTreeCellRendererComponent with this signature, or that
    // method threw or returned null; the row is then just the caption.
    if (vComp == null)
    {
      setSelection( (PTree)tree, caption, selected);
      return caption;
    }
    else
    {
      returnPanel.setEnabled(tree.isEnabled());
      // GridBagLayout copies the constraints at each add, so later changes to gbc affect only
      // later adds.
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.anchor = GridBagConstraints.WEST;
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      returnPanel.removeAll();
      valuePanel.removeAll();

      // From here on the component is treated as a JComponent, since it is cast to one to turn off
      // opacity so the row background shows through.
      vComp.setBackground(UIManager.getColor("Tree.textBackground"));
      vComp.setFont(tree.getFont());

      ( (JComponent) vComp).setOpaque(false);
      // Follows the node's isEnabled(), which counts as true when the node lacks that method.
      vComp.setEnabled(PTreeHelper.isEnabled(value));
      setSelection( (PTree)tree, caption, selected);

      // Toggle buttons sit at gridx 0 with the caption wrapped in valuePanel at gridx 1, so the
      // box appears left of the text.
      if (vComp instanceof JCheckBox || vComp instanceof JRadioButton)
      {
        returnPanel.add(vComp, gbc);
        valuePanel.add(caption, gbc);
        gbc.gridx=1;
        gbc.gridwidth=GridBagConstraints.RELATIVE;
        returnPanel.add(valuePanel, gbc);
        return returnPanel;
      }
      else
      {
        // The caption gets 5 pixels of internal padding, the same 5 that getComponentsOffset adds
        // to the text width.
        gbc.ipadx=5;
        returnPanel.add(caption,gbc);

        Font uiFont = null;

        // component is pseudo-rendered; to try to obtain the correct height, we'll
        // need to set the component's font to its "default" VAF font.
        gbc.weightx=1;
        gbc.weighty=0.9;
        // valuePanel takes the component with the current gbc (gridx 0, ipadx 5, weightx 1), so it
        // fills the panel's width.
        valuePanel.add(vComp,gbc);
        if (vComp instanceof JTextField)
          uiFont = (Font)UIManager.get("TextField.font");
        else if (vComp instanceof JComboBox)
          uiFont = (Font)UIManager.get("ComboBox.font");
        else if (vComp instanceof JLabel)
          uiFont = (Font)UIManager.get("Label.font");
        else if (vComp instanceof JPasswordField)
          uiFont = (Font)UIManager.get("Password.font");
        Font vCompFont = vComp.getFont();
        // The look-and-feel font replaces the tree font only for the component kinds matched
        // above, and only when the two fonts differ; other components keep the tree font.
        if ( uiFont != null && !uiFont.equals(vCompFont))
          vComp.setFont(uiFont);              // -- try to setFont() to retrieve ui font

        // valuePanel goes at gridx 1 with 20 pixels of padding, right of the caption.
        gbc.ipadx=20;
        gbc.gridx=1;
        gbc.gridwidth=GridBagConstraints.RELATIVE;
        returnPanel.add(valuePanel, gbc);
        return returnPanel;
      }
    }
  }

  void setSelection(PTree pTree, JComponent comp, boolean selected)
  {
    // Both branches set opacity and both colors because the caption is shared, and any value left
    // unset would carry the previous row's look into this one.
    if ( selected ) {
      comp.setOpaque(true);
      comp.setForeground( UIManager.getColor("Tree.selectionForeground"));
      comp.setBackground( UIManager.getColor("Tree.selectionBackground"));
    }
    else
    {

      comp.setOpaque(false);
      comp.setForeground(UIManager.getColor("Tree.textForeground"));
      comp.setBackground(UIManager.getColor("Tree.textBackground"));
    }
  }

  private void setCaption(Object value, JTree tree)
  {
    // The value must be non-null, since its toString() supplies the caption text.
    caption.setText(value.toString());

    Font uiFont = (Font) UIManager.get("Label.font");
    if (!uiFont.equals(caption.getFont()))
      caption.setFont(uiFont);

    if ( !PTreeHelper.isEnabled(value) )
      caption.setEnabled(false);
    else
      caption.setEnabled(true);
    fontHt = PTreeHelper.getHeight(value, caption.getFont());
    // Row height only grows: with a row height of 16, a node reporting 20 raises it to 20, and a
    // later node reporting 18 leaves it at 20.
    if (fontHt > tree.getRowHeight())
      tree.setRowHeight(fontHt);
    // A node without a public getIcon() gives null here, which clears the previous row's icon.
    caption.setIcon(PTreeHelper.getIcon(value));
  }

  /*BEGIN-LOCALIZE-XXX*/
  public Dimension getComponentsOffset()
  {
    // While the panel is not displayable getGraphics returns null, and the offset stays (0, 0).
    Graphics g = returnPanel.getGraphics();
    int d=0;
    if (g != null)
    {
      try
      {
        FontMetrics fm = g.getFontMetrics();
        // Example: caption text 40 pixels wide in the panel's font gives Dimension(45, 0); the
        // graphics context is disposed in finally because getGraphics creates a new one.
        d = fm.stringWidth(caption.getText());
        d+=5;
      }
      finally
      {
        g.dispose();
      }
    }
    return new Dimension(d, 0);
  }
  /*END-LOCALIZE-XXX*/

  public void dispose()
  {
    // After this the renderer's fields are null, so it must not render again.
    caption = null;
    returnPanel = null;
    valuePanel = null;
    foregroundColor = null;
  }

}
