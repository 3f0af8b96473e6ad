package com.ralnetia.eas.ui.ptree;

import com.ralnetia.eas.client.intf.CTextArea;
import com.ralnetia.eas.ui.font.FontManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.UIManager;

/**
 * A tree node displaying a multi-line text.
 *
 */
public class PTreeTextAreaNode extends PTreeNode
{
    /**
     * Both constructors may leave this set, but only the three-argument constructor with a
     * CTextArea user object creates the scroll pane.
     */
    private CTextArea textArea = null;

    private JScrollPane scrollPane = null;
    private PTreeLabel labelEdit = null;
    private PTreeLabel lablelTxt = null;

   /** Constructs an empty node. */
    public PTreeTextAreaNode ()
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
    public PTreeTextAreaNode( Object userObject, boolean allowsChildren, String caption )
    {
      super(userObject, allowsChildren, caption);

      if(userObject instanceof CTextArea)
      {
        // Wrapping is turned on for editing, so the horizontal bar is never needed; the vertical
        // bar appears only when the text overflows.
        scrollPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                     JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setAutoscrolls(true);
        textArea = (CTextArea)userObject;
      }

    }

    /**
     * This constructor is intended for usage where only text is to be shown
     * and no events handled.  No scroll pane is created.
     */
    public PTreeTextAreaNode(CTextArea ta)
    {
      // No scroll pane is made here, so a node built this way is always rendered as a label,
      // even when it has the focus.
      super(ta.getText());
      this.textArea = ta;
    }

    /**
     * Returns the rendering component for the specified tree node: the scroll pane
     * holding the text area when the node has the focus and a scroll pane, otherwise a label.
     *
     * @param tree  the tree in which you are using the <code>PTreeTextArea</code>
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
      //If we have focus, return the text editor (scroll pane)
      if(hasFocus && scrollPane != null)
      {
        textArea.setOpaque(true);
        // hasFocus is always true in this branch, so the area is always enabled.
        textArea.setEnabled(hasFocus);
        textArea.setEditable(tree.isEditable());
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        Font defFont = (Font)UIManager.get("TextArea.font");
        Font jtaFont = textArea.getFont();
        // The area keeps the look-and-feel text area font; it is changed only when that font
        // exists and differs, to avoid needless font updates.
        if (defFont!=null && !defFont.equals(jtaFont))
        {
          textArea.setFont(defFont);
        }
        scrollPane.setViewportView(textArea);
        return scrollPane;
      }

      //If we do not have focus, return a text display field
      String text = textArea.getText();
      Object retComp = null;
      // An empty text shows the grey "click to edit" hint instead of an empty label.
      if( text != null && !( text.equalsIgnoreCase("")))
      {
        if(lablelTxt == null)
        {
          //Delay creation of the label until we need it (makes nodes lighter)
          lablelTxt = new PTreeLabel();
          lablelTxt.setForeground(Color.blue);
        }
        lablelTxt.setText(text);
        retComp = lablelTxt;
      }
      else
      {
        if(labelEdit == null)
        {
          ResourceBundle cat = null;

          // When the bundle or key is missing, the exception is swallowed and labelEdit stays
          // null, so this method then returns null; the lookup is repeated on each later call.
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
     return (Component) retComp;
   }

   /**
    * Replaces the current user object in this node with the specified object.
    * If the old user object is not the specified userObject,
    *  it calls the {@link #installListeners installListeners} method.
    *
    * @param userObject:  <code>Object</code>  the new user object
    */
    public void setUserObject( Object userObject )
    {
      Object oldUserObject = this.userObject;
      super.setUserObject(userObject);
      if( oldUserObject!=userObject)
      {
        if(userObject instanceof CTextArea)
          textArea = (CTextArea)userObject;
        installListeners();
      }
    }

    /**
     * Returns an array containing the objects for printing. You may override this method.
     * If this node has a text area, this implementation returns an array
     * containing a string and a text. Otherwise, it returns an array containing only a string.
     *
     * @return  an array containing the objects for printing
     */
    public Object[] getPrintableObjects()
    {
      Object[] o = null;
      if(textArea!=null)
        o = new Object[] {getCaption(), textArea.getText()};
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
        // A null text prints as "null" because of string concatenation.
        String text =  " "+ textArea.getText();
        w +=  super.drawText(g, text, x+w, y, pageWidth, Color.blue, f);
        return w;

    }

    /**
     * Releases the resources this node is holding.
     * You must override this method to release all resources related to this node if you subclass <code>PTreeNode</code>.
     */
     public void nodeRemoved()
     {
       // The text area is dropped here, so drawObject and rendering must not run after removal.
       textArea = null;
       scrollPane = null;
       labelEdit = null;
       lablelTxt = null;
       super.nodeRemoved();
     }
}
