package com.ralnetia.eas.ui.ptree;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.print.PageFormat;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.basic.BasicRadioButtonUI;

/**
 * A tree node displaying a radio button.
 *
 * @see com.ralnetia.eas.ui.ptree.PTreeText The main PTree interface
 */
public class PTreeRadioButtonNode extends PTreeNode
{
    /**
     * Set only when the constructor's user object is a PTreeRadioButton; stays null for the empty
     * constructor and after nodeRemoved, and the state accessors, drawObject and getRadioIcon
     * dereference it without a check.
     */
    private PTreeRadioButton radioButton = null;

    /** Constructs an empty node. */
    public PTreeRadioButtonNode ()
    {
        super();
    }

    /**
     * Constructs a node with the specified data
     *
     * @param userObject   the user object
     * @param allowsChildren   if <code>true</code>, the node allows children
     * @param caption  the text to display in the tree
     **/
    public PTreeRadioButtonNode( Object userObject, boolean allowsChildren, String caption )
    {
        super(userObject, allowsChildren, caption);
        if(userObject instanceof PTreeRadioButton)
        {
          radioButton = (PTreeRadioButton)userObject;
          (( PTreeRadioButton) userObject).addItemListener(new ItemListener()
          {
            /**
             * Invoked when the state of the radio button changes.
             * This implementation calls repaint on the tree so that the node is repainted.
             */
            public void itemStateChanged(ItemEvent ev)
            {
              // The tree is looked up at event time, not captured here, because the node may not
              // be attached to a tree yet; a detached node simply skips the repaint.
              Component c = PTreeRadioButtonNode.this.getTree();
              if(c!=null) c.repaint();
            }
          });
        }
    }

    /**
     * Sets the radio button on this node selected or not.
     *
     * @param b   if <code>true</code> the radio button is selected
     */
    public void setRadioButtonState(boolean b)
    {
      radioButton.setSelected(b);
    }

    /**
     * Returns <code>true</code> if the radio button on this node is selected.
     *
     * @return <code>true</code> if the radio button on this node is selected
     */
    public boolean getRadioButtonState()
    {
      return radioButton.isSelected();
    }

    /**
     * Returns a <code>PTreeRadioButton</code> as the rendering component for the specified tree node.
     *
     * @param tree  the tree in which you are using the <code>PTreeRadioButton</code>
     * @param value   the <code>Object</code> data in the tree node
     * @param sel   true if this node is selected
     * @param expanded  true if the current node is in an expanded state
     * @param leaf  true if the current node is a leaf node
     * @param row   the row number in the tree where this node is being drawn. The top row is row <code>0</code>.
     * @param hasFocus  true if this node currently has the focus (was clicked last)
     * @return  A <code>PTreeRadioButton</code> as the rendering component for <code>value</code>
     */
    public Component getTreeCellRendererComponent( JTree tree,
                                                   Object value,
                                                   boolean sel,
                                                   boolean expanded,
                                                   boolean leaf,
                                                   int row,
                                                   boolean hasFocus )
    {
            // The same button instance is returned for every call, so its current selected state
            // is what gets painted.
            return radioButton;
    }

    /**
     * Replaces the current user object in this node with the specified object.
     *
     * @param userObject:  <code>Object</code>  the new user object
     */
    public void setUserObject( Object userObject )
    {
      Object oldUserObject = this.userObject;
      super.setUserObject(userObject);
      // Listeners are reinstalled only when a different object is set; setting the same instance
      // again does not add duplicates.
      if(oldUserObject!=userObject && userObject instanceof PTreeRadioButton) radioButton = (PTreeRadioButton)userObject;
      if(oldUserObject!=userObject) installListeners();
    }

    /**
     * Returns an array containing the objects for printing. You may override this method.
     * If this node has a radio button, this implementation returns an array
     * containing a string and a selection mark ("X" or " ").  Otherwise, it returns an array containing only a string.
     *
     * @return  an array containing the objects for printing
     */
    public Object[] getPrintableObjects()
    {
      Object[] o = null;
      if(radioButton!=null)
        o = new Object[] {getCaption(), radioButton.isSelected()? "X":" "};
      else
        o = new Object[] {getCaption()};
      return o;
    }

    /**
     * Returns the height to use for the node.
     *
     * @param font  the font for the object to draw.
     * @return the height in 1/72 inch
     */
    public int getHeight(Font font)
    {
      int h = super.getHeight(font);
      Icon i = getRadioIcon();
      // Look-and-feels whose UI is not a BasicRadioButtonUI give no icon, and the text height
      // alone is used.
      if(i==null) return h;
      else return Math.max(i.getIconHeight(), h);
    }

    /**
      * Returns a radio button icon that is used as a default displayed before radio button text.
      */
    private Icon getRadioIcon()
    {
      // Returns null when the UI supplies no default icon; callers must allow for that.
      Icon radioIcon=null;
      ButtonUI bui = radioButton.getUI();
      if( bui instanceof BasicRadioButtonUI)
      {
        BasicRadioButtonUI radioButtonUI = (BasicRadioButtonUI)bui;
        radioIcon = radioButtonUI.getDefaultIcon();
      }
    return radioIcon;
    }

     /**
     * Draws the node.
     * This implementation draws a radio button followed by a caption text.
     * Subclass should override this method to handle custom content.
     *
     * @param g the graphics
     * @param pf the page format of the device
     * @param x the start position from left in 1/72 inch
     * @param y the start position from top in 1/72 inch
     * @param pageWidth the page width
     */
    public int drawObject( Graphics g, PageFormat pf, int x, int y, int pageWidth)
    {
      boolean enableState = radioButton.isEnabled();
      // The button is forced enabled while drawing so the printed icon is never greyed out, and
      // the previous state is restored afterwards.
      radioButton.setEnabled(true);
      int xx = paintRadioIcon(getRadioIcon(), g, x, y, pageWidth, radioButton.isSelected());

      String text = getCaption();
      // The leading space separates the caption from the icon.
      text = " "+ text;
      xx += super.drawText(g,text, x + xx, y, pageWidth);
      radioButton.setEnabled(enableState);

      // The result is the total width used: icon width plus caption width.
      return xx;

    }

     /**
     * Releases the resources this node is holding.
     * You must override this method to release all resources related to this node if you subclass <code>PTreeNode</code>.
     */
     public void nodeRemoved()
     {
       // The button is released before the base cleanup; any later call that uses it will fail.
       radioButton = null;
       super.nodeRemoved();
     }
}
