package com.ralnetia.eas.ui.ptree;

import com.ralnetia.eas.ui.font.FontManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JTree;

/**
 * A tree node displaying a text field.
 *
 */
public class PTreeTextFieldNode extends PTreeNode
{
    /**
     * Both labels are created lazily on first render and reused after that.
     */
    private PTreeLabel retLabel = null;
    private PTreeLabel labelEdit = null;

    /** Constructs an empty node. */
    public PTreeTextFieldNode ()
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
    public PTreeTextFieldNode( Object userObject, boolean allowsChildren, String caption )
    {
        super(userObject, allowsChildren, caption);
    }

    /**
     * This constructor is intended for usage where only text is to be shown
     * and no events handled.
     */
    public PTreeTextFieldNode(JTextField tf)
    {
      super(tf.getText());
      // The text field is set through the superclass so this class's setUserObject override, and
      // with it installListeners, is not invoked.
      super.setUserObject(tf);
    }


    /**
     * Returns the rendering component for the specified tree node: the <code>JTextField</code>
     * when the node has the focus and is editable, otherwise a label.
     *
     * @param tree  the tree in which you are using the <code>JTextField</code>
     * @param value   the <code>Object</code> data in the tree node
     * @param sel   true if this node is selected
     * @param expanded  true if the current node is in an expanded state
     * @param leaf  true if the current node is a leaf node
     * @param row   the row number in the tree where this node is being drawn. The top row is row <code>0</code>.
     * @param hasFocus  true if this node currently has the focus (was clicked last)
     * @return  the rendering component for <code>value</code>
     */
    public Component getTreeCellRendererComponent( JTree tree,
                                                   Object value,
                                                   boolean sel,
                                                   boolean expanded,
                                                   boolean leaf,
                                                   int row,
                                                   boolean hasFocus )
    {
      Object retComp = null;

      // The live field is returned only when the node has focus and is editable; otherwise a
      // read-only label shows the text.
      if( !hasFocus || !isEditable())
      {
        if(retLabel==null)
        {
          retLabel = new PTreeLabel();
          retLabel.setBackground( Color.white);
          retLabel.setForeground( Color.blue);
          retLabel.setOpaque(false);
        }
        
        String t = null;
        
        if (userObject != null) 
        {
        	// This cast assumes the user object is a JTextField; any other type throws
        	// ClassCastException here.
        	t = ((JTextField)userObject).getText();
        }
        
        // The hint is shown only for editable nodes with no text; a read-only empty node shows an
        // empty label instead.
        if (isEditable() && (t == null || t.length() < 1)) 
        {
          
          if(labelEdit == null)
          {
            ResourceBundle cat = null;

            // If the bundle lookup fails, labelEdit stays null and null is returned; the lookup is
            // retried on later renders.
            try
            {
              String bundleName =
                  getClass().getPackage().getName() +
                  ".resources.PTreeResources";        
              cat = ResourceBundle.getBundle(bundleName, Locale.getDefault());

              labelEdit = new PTreeLabel( cat.getString( "ClickToEdit"));
              labelEdit.setForeground(Color.lightGray);
            }
            catch(Exception ex)
            {
            }
          }
          retComp = labelEdit;
        } 
        else 
        {
          retLabel.setText( t);
          retComp = retLabel;
        }
      }
      else
      {
        // Without a text field to edit, a fresh empty label is returned so the cell still renders.
        if( userObject == null || userObject instanceof JTextField == false)
          retComp = new JLabel("");
        else
        {
          ((JTextField)userObject).setOpaque( false);
          ( (JTextField)userObject).setEditable( tree.isEditable());
          retComp = (Component)userObject;
        }
      }

    return (Component) retComp;
  }

    /**
     * Returns null without a user object. The width is 0 when the field has no Graphics, for
     * example before it is shown; the height is always 21.
     */
    private Dimension getTextFieldSize()
    {
        if ( userObject == null )
        {
            return null;
        }

        Graphics g = ( (JTextField)userObject ).getGraphics();
        int fontWidth = 0;
        if ( g != null )
        {
            try
            {
                fontWidth = g.getFontMetrics().stringWidth( ( (JTextField)userObject ).getText());
            }
            finally
            {
                // getGraphics creates a new context each time, so it is disposed here even when
                // measuring fails.
                g.dispose();
            }
        }

        return( new Dimension( fontWidth, 21));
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
      // Listeners are reinstalled only when the object actually changes, which avoids duplicate
      // registration.
      if( oldUserObject!=userObject)
      {
        installListeners();
      }
    }

    /**
     * Returns an array containing the objects for printing. You may override this method.
     * If this node was constructed with a user object, this implementation returns an array
     * containing a string and the text of the text field.  Otherwise, it returns an array containing only a string.
     *
     * @return  an array containing the objects for printing
     */
    public Object[] getPrintableObjects()
    {
      Object[] o = null;
      if(userObject!=null)
        o = new Object[] {getCaption(), ( (JTextField)userObject).getText()};
      else
        o = new Object[] {getCaption()};
      return o;
    }

    /**
     * Draws the node.
     * This implementation draws a caption text followed by a text with bold blue font.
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
      int w = super.drawText(g, getCaption(), x, y, pageWidth);
      Font f = FontManager.getBoldFont(g.getFont());
      // With no user object, a single space is printed after the caption.
      String text =  (userObject==null) ? " ": " "+ ( (JTextField )userObject).getText();
      w += super.drawText(g, text, x + w, y, pageWidth, Color.blue, f);
      return w;

    }

     /**
     * Releases the resources this node is holding.
     * You must override this method to release all resources related to this node if you subclass <code>PTreeNode</code>.
     */
     public void nodeRemoved()
     {
       retLabel = null;
       labelEdit = null;
       super.nodeRemoved();
     }
}
