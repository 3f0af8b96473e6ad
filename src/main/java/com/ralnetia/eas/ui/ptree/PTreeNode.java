package com.ralnetia.eas.ui.ptree;

import com.ralnetia.eas.ui.print.CPrintableObject;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 *  Base class for all of the PTree nodes.  Provides common properties and
 *  methods.
 *  <p>
 *  This class is intended to be inherited by classes wishing to use the
 *  PTree component.
 *
 */
public class PTreeNode  extends DefaultMutableTreeNode implements CPrintableObject {

	public PTreeNode() {
		super();
	}

	/**
	 *  Create a new PTreeNode with a caption.
	 */
	public PTreeNode( String caption) {
		super();
		this.caption = caption;
	}

	/**
	 *  Create a new PTreeNode with an object, a caption, and a flag to indicate if the node
	 *  allows children.
	 */
	public PTreeNode( Object userObject, boolean allowsChildren, String caption) {
		super( userObject, allowsChildren);
		this.caption = caption;
	}

	/**
	 *  Create a new PTreeNode with an object, a caption, and a flag to indicate if the node
	 *  allows children.
	 */
	public PTreeNode( Object userObject, String caption, boolean allowsChildren) {
		super( userObject, allowsChildren);
		this.caption = caption;
	}

	/**
	 * A hook to let nodes fill themselves in when they get expanded.
	 * Empty default implementation.
	 *
	 * @see PTree
	 *
	 */
	public void willExpand() {
	}

	/**
	 * The toString() method is used to display the Object as a label in the Tree.
	 */
	public String toString() {
		return caption;
	}

	/**
	 * The node can paint itself.  The default implementation returns null.
	 */

	public Component getTreeCellRendererComponent( JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus){
		return null;
	}

	/**
	 * Get the Icon displayed by this object.
	 */

	public  Icon getIcon() {
		return icon;
	}

	/**
	 * Set the Icon for this object.
	 */

	public void setIcon(  Icon icon) {
		this.icon = icon;
	}

	/**
	 * Get the Caption associated with this node.
	 */

	public  String getCaption() {
		return caption;
	}

	/**
	 * Set the Caption property.
	 */

	public void setCaption(  String caption) {
		this.caption = caption;
	}

	/**
	 * Check if this node is enabled.
	 * <p>
	 * @see isEditable()
	 *
	 */

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Set whether this node is enabled.
	 */

	public void setEnabled(boolean setEnableToThis) {
		enabled = setEnableToThis;
	}

	/**
	 * This methods searches through the children of this particular node (only one generation) looking for a
	 * child object of type PTreeNode whose user object is the same object as the one passed in.
	 *
	 * @param  userObject to be used for the search
	 * @return PTreeNode holding the passed in user object, or <b>null</b> if it was not found.
	 */
	public PTreeNode getChildForUserObject( Object userObject) {
		// Walks children from last to first, so if several hold the same user object the one with
		// the highest index wins. Matching is by reference (==), not equals(), and children that
		// are not PTreeNodes are skipped.
		for (int child=(getChildCount()-1); child >= 0; child--) {
			TreeNode node = getChildAt(child);
		    if ((node instanceof PTreeNode)) {
				PTreeNode pTreeNode = (PTreeNode)node;
				if (pTreeNode.getUserObject() == userObject) {
					return pTreeNode;
				}
			}
		}

		return null;
	}

	/**
	 *  Performs a simple shallow clone (super.clone(), then add listeners)
	 */
	public Object clone() {
		// DefaultMutableTreeNode.clone() returns a copy with no parent or children that shares the
		// same user object. Listeners are then installed on the copy, because it is a new node.
		Object clone = super.clone();
        if (clone instanceof PTreeNode) {
	    		((PTreeNode)clone).installListeners();
    		}
		return clone;
	}

	/**
	 *  Methods return true if the node is editable.<br><b>Default implementation returns true.</b>
	 *
	 * @return return true if the node is editable.
	 */
	public boolean isEditable() {
		return editable;
	}

	/**
	 * Sets the node's editability to <b>setEditabilityToThis</b>.  Default is true.
	 *
	 * @param setEditabilityToThis whether the node is editable
	 */
	public void setEditable( boolean setEditabilityToThis) {
		editable = setEditabilityToThis;
	}

	/**
	 * Handle the double-click.
	 */
	public void handleDoubleClick(int mouseX, int mouseY) {
	}
        
	/**
	 *  Handle the right click.
	 */
	public void handleRightClick(int mouseX, int mouseY) {
	}

	/**
	 * Hook for installing listeners; called after cloning and whenever the
	 * user object changes.  Empty default implementation.
	 */
	public void installListeners() {
	}

	/**
	 * Sets the user object, then installs listeners if the user object changed.
	 */
	public void setUserObject( Object setUserObjectToThis) {
		// The old user object must be read before super.setUserObject() overwrites it.
		// installListeners() runs only when a different reference is stored, so setting the same
		// object again does not install listeners twice.
		Object oldUserObject = userObject;
		super.setUserObject(setUserObjectToThis);

		if (oldUserObject != setUserObjectToThis) {
	            installListeners();
		}
	}


    /**
     *  @see com.ralnetia.eas.ui.print.CPrintableObject
     */
    public Object[] getPrintableObjects() {
        return new Object[] { getCaption() };
    }

    /**
     *  @see com.ralnetia.eas.ui.print.CPrintableObject
     */
    public int getHeight(Font font) {
		// The JLabel serves only as a source of FontMetrics. The result is the font's line height
		// and does not depend on the caption.
		JLabel lab = new JLabel();
		FontMetrics fm = lab.getFontMetrics( font );
		int height = fm.getHeight();
		return(height);
    }

    /**
     *  @see com.ralnetia.eas.ui.print.CPrintableObject
     *
     *  @return width = 0.
     */
    public int getWidth(Font font) {
        // Always 0. Callers get no width from this method.
        return(0);
    }

    /**
     *  @see com.ralnetia.eas.ui.print.CPrintableObject
     */
    public int drawObject(
        Graphics graphics, PageFormat pageFormat, int pixelsFromTop, int spaceSinceTop, int availableWidth ) {
        return drawText(graphics, getCaption(), pixelsFromTop, spaceSinceTop, availableWidth );
    }

    /**
     *
     *  Draws text vertically centered in the row and
     *  at the pixelsFromTop horizontal position.
     *
     *  Uses the default color and font of the passed in graphics object.
     */
    protected int drawText(Graphics graphics, String text, int pixelsFromTop, int spaceSinceTop, int availableWidth ) {
        return drawText(graphics, text, pixelsFromTop, spaceSinceTop, availableWidth, null, null );
    }

    /**
     *
     *  Draws text vertically centered in the row and
     *  at the pixelsFromTop horizontal position (using the passed in color).
     */
    protected int drawText(Graphics graphics, String text, int pixelsFromTop, int spaceSinceTop,
       int availableWidth, Color color ) {
        return drawText(graphics, text, pixelsFromTop, spaceSinceTop, availableWidth, color, null );
    }

    /**
     *
     *  Draws text vertically centered in the row and
     *  at the pixelsFromTop horizontal position (using the passed in font).
     */
    protected int drawText(Graphics graphics, String text, int pixelsFromTop, int spaceSinceTop,
        int availableWidth, Font font ) {
        return drawText(graphics, text, pixelsFromTop, spaceSinceTop, availableWidth, null, font );
    }

    /**
     *
     *  Draws text vertically centered in the row and
     *  at the pixelsFromTop horizontal position (using the passed color and font)
     */
    protected int drawText(Graphics graphics, String text, int pixelsFromTop, int spaceSinceTop,
        int availableWidth, Color color, Font font) {
        Color oldColor = graphics.getColor();
        Font  oldFont = graphics.getFont();

        if (color != null)
            graphics.setColor(color);
        if (font != null)
            graphics.setFont(font);

        FontMetrics propFontMetrics = graphics.getFontMetrics( graphics.getFont() );

        // availableWidth is used as the row height here. Half of the spare space lifts the
        // baseline off the bottom of the row. Example: row 20 and font height 15 give 20 - 16 = 4,
        // halved to 2, so the text is drawn at y = spaceSinceTop - 2 - descent. A font taller than
        // the row gives 0, not a negative value.
        int blankSpace = availableWidth - ( propFontMetrics.getHeight() + 1 );

        if (blankSpace < 0)
            blankSpace = 0;

        blankSpace = blankSpace / 2;

        // pixelsFromTop is the x coordinate and spaceSinceTop is the bottom of the row.
        graphics.drawString(
            text, pixelsFromTop,
            spaceSinceTop - blankSpace - propFontMetrics.getDescent() );

        // Measured after any setFont() above, so the width matches the font the text was drawn in.
        int width = graphics.getFontMetrics().stringWidth(text);

        // Color and font are put back so the caller's Graphics state is the same as on entry.
        graphics.setFont(oldFont);
        graphics.setColor(oldColor);

        return(width);
    }

    /**
     *  Paints the passed in icon vertically centered in the row, so this makes it easy to
     *  draw an icon beside text and have the icon look centered next to the text.
     *
     *  @returns Number of horizontal pixels painted.
     */
    protected int paintIcon(Component component, Graphics graphics, Icon icon, int pixelsFromTop, int spaceSinceTop, int availableWidth) {
	// A null icon draws nothing and takes up no width.
	if( icon == null )
	    return( 0 );

        int blankSpace = availableWidth - icon.getIconHeight();

        if (blankSpace < 0)
            blankSpace = 0;

        blankSpace = blankSpace / 2;
	Color lColor = graphics.getColor();

 	 // The icon is drawn 4 px to the right, with its top at the row top plus half the spare
 	 // height. Example: row 20 and icon 16 give blankSpace 2, so y = spaceSinceTop - 18.
 	 icon.paintIcon(component, graphics, pixelsFromTop + 4, spaceSinceTop - availableWidth + blankSpace);

	// restore the color after painting the icon
 	graphics.setColor( lColor );

 	// The returned width includes the 4 px left margin.
 	return(icon.getIconWidth() + 4);
    }
    
    /**
     * Paints a check box, with a check mark if isChecked is true.
     */
    public int paintCheckIcon(Icon icon, Graphics graphics, int pixelsFromTop, int spaceSinceTop, int availableWidth, boolean isChecked) {


        // icon must be non-null. It is never painted; only its height and width are used for size
        // and spacing.
        int blankSpace = availableWidth - icon.getIconHeight();

        if (blankSpace < 0)
            blankSpace = 0;

        blankSpace = blankSpace / 2;
	Color lColor = graphics.getColor();

	Color backgroundNonSelectionColor = Color.white;

	Color foreground = Color.black;

	int x =pixelsFromTop;
	x = x + 4;  // just moving the whole thing over a bit.
	int y = spaceSinceTop;
	y = y-(availableWidth-blankSpace);  // nudge the whole block down to the middle of the node
	int size = icon.getIconHeight();
	graphics.setColor(foreground);
	
	// Outline first, then the white fill inside it, then the check mark. The check mark uses fixed
	// pixel offsets up to x+9 and y+9, whatever the icon size.
	graphics.drawRect(x+1, y+1, size-3, size-3);
	graphics.setColor(backgroundNonSelectionColor);
	graphics.fillRect(x+2, y+2, size-4, size-4);
	graphics.setColor(foreground);
       
	if (isChecked) {
	    graphics.drawLine(x + 9, y + 3, x + 9, y + 3);
	    graphics.drawLine(x + 8, y + 4, x + 9, y + 4);
	    graphics.drawLine(x + 7, y + 5, x + 9, y + 5);
	    graphics.drawLine(x + 6, y + 6, x + 8, y + 6);
	    graphics.drawLine(x + 3, y + 7, x + 7, y + 7);
	    graphics.drawLine(x + 4, y + 8, x + 6, y + 8);
	    graphics.drawLine(x + 5, y + 9, x + 5, y + 9);
	    graphics.drawLine(x + 3, y + 5, x + 3, y + 5);
	    graphics.drawLine(x + 3, y + 6, x + 4, y + 6);
       }
       graphics.setColor(lColor);

 	// 8 = the 4 px shift plus 4 px of spacing after the box.
 	return(icon.getIconWidth() + 8);
    }

    
    /**
     * Paints a radio button, with a dot in the middle if isChecked is true.
     */
    public int paintRadioIcon(Icon icon, Graphics graphics, int pixelsFromTop, int spaceSinceTop, int availableWidth, boolean isChecked) {


        // icon must be non-null. Only its height is used for vertical placement and its width for
        // the return value. The circle is a fixed 12x12 pixel drawing.
        int blankSpace = availableWidth - icon.getIconHeight();

        if (blankSpace < 0)
            blankSpace = 0;

        blankSpace = blankSpace / 2;
	Color lColor = graphics.getColor();

	Color backgroundNonSelectionColor = Color.white;

	Color foreground = Color.black;

	int x =pixelsFromTop;
	x = x + 4;  // just moving the whole thing over a bit.
	int y = spaceSinceTop;
	y = y-(availableWidth-blankSpace);  // nudge the whole block down to the middle of the node
	
	// The white fill goes first so the two rings of outline lines drawn next stay visible.
	graphics.setColor(backgroundNonSelectionColor);
	graphics.fillRect(x+2, y+2, 8, 8);

	graphics.setColor(foreground);
	graphics.drawLine(x+4, y, x+7, y);
	graphics.drawLine(x+2, y+1, x+3, y+1);
	graphics.drawLine(x+8, y+1, x+9, y+1);
	graphics.drawLine(x+1, y+2, x+1, y+3);
	graphics.drawLine(x, y+4, x, y+7);
	graphics.drawLine(x+1, y+8, x+1, y+9);
	graphics.drawLine(x+2, y+10, x+3, y+10);
	graphics.drawLine(x+4, y+11, x+7, y+11);
	graphics.drawLine(x+8, y+10, x+9, y+10);
	graphics.drawLine(x+10, y+9, x+10, y+8);
	graphics.drawLine(x+11, y+7, x+11, y+4);
	graphics.drawLine(x+10, y+3, x+10, y+2);


	graphics.drawLine(x+4, y+1, x+7, y+1);
	graphics.drawLine(x+2, y+2, x+3, y+2);
	graphics.drawLine(x+8, y+2, x+9, y+2);
	graphics.drawLine(x+2, y+3, x+2, y+3);
	graphics.drawLine(x+1, y+4, x+1, y+7);
	graphics.drawLine(x+2, y+8, x+2, y+8);
	graphics.drawLine(x+2, y+9, x+3, y+9);
	graphics.drawLine(x+4, y+10, x+7, y+10);
	graphics.drawLine(x+8, y+9, x+9, y+9);
	graphics.drawLine(x+9, y+8, x+9, y+8);
	graphics.drawLine(x+10, y+7, x+10, y+4);
	graphics.drawLine(x+9, y+3, x+9, y+3);
       
	if (isChecked) {
	    // The two rectangles overlap to form a rounded dot centred near (x+6, y+6).
	    graphics.fillRect(x+4, y+5, 4, 2);
	    graphics.fillRect(x+5, y+4, 2, 4);
	}
	
       graphics.setColor(lColor);

 	return(icon.getIconWidth() + 8);
}
/**
 * @see CPrintableObject
 */
public Component[] getContextMenuItems() {
    return(contextMenuItems);
}

    /**
     *
     *  Set parent PTree.
     */
    public void setTree( PTree tree ) {
        this.tree = tree;
    }

    /**
     *
     *  @return The PTree this node is in.
     */
    public PTree getTree() {
        // The tree may be set explicitly on the node; otherwise it is
        // looked up through the parent nodes.
        if (this.tree != null)
            return(this.tree);
        else if (getParent() != null && getParent() instanceof PTreeNode)
            return(((PTreeNode)getParent()).getTree());
        else
            return(null);
    }

public void setTipText( String text ) {
    this.tipText = text;
}

public String getToolTipText() {
    return(tipText);
}

/**
 * Remove all of the children of this node through the tree model,
 * so that the tree is notified of each removal.
 */
public void removeAllChildren() {
    // getTree() must be non-null, and its model must be a DefaultTreeModel. Removing through the
    // model notifies listeners for each child. Index 0 is removed repeatedly until no children are
    // left.
    DefaultTreeModel model = (DefaultTreeModel)getTree().getModel();
 
    while (getChildCount() > 0) {
       model.removeNodeFromParent((MutableTreeNode)getChildAt(0));
    }
}

public void remove(javax.swing.tree.MutableTreeNode aName) {   
  /*
   *  After removing the node, invoke its nodeRemoved() method (if it has one)
   *  so that it can release its resources.
   */
  super.remove(aName);
  // Any public no-argument nodeRemoved() on the removed node is called. A missing method, or an
  // exception thrown from it, is swallowed. The node is already detached at that point.
  try {
    aName.getClass().getMethod("nodeRemoved",null).invoke(aName, null); /* invoke the method named nodeRemoved() on the removed node */
  }
  catch (Exception e) {
    ;
  }
}

public void nodeRemoved() {
  // Each child goes through remove(), which calls its nodeRemoved(), so the whole subtree is
  // released depth-first. If an exception stops the loop, the fields below are still cleared.
  try {
    while (getChildCount() > 0) {
       this.remove((MutableTreeNode)getChildAt(0));
     }
  }
  catch (Exception e) {
    ;
   }

  // Clearing the user object triggers installListeners() when it was non-null.
  setUserObject(null);
  icon = null;
  tree = null;
  contextMenuItems = null;
  }



    /**
     *  The label used to display this object in the PTree.
     */
    public String caption = "";

    /**
     *  The icon used to display this object in the PTree.
     */
    public Icon icon = null;


    /**
     * Defaults to an empty array. nodeRemoved() sets it to null, so callers after removal get
     * null.
     */
    protected Component[] contextMenuItems = new Component[0];

    /**
     *  Flag is initialized to true, and indicates whether the node will respond to
     *  user input (e.g. clicks to edit content).
     *
     *  @see #isEditable
     */
    private boolean editable = true;

    /**
     *  Flag is initialized to true, but can be set via <b>setEnabled(false)</b>.
     *
     *  @see #setEnabled
     *  @see #isEnabled
     */
    private boolean enabled = true;

    /**
     * When null, getTree() inherits the tree from the nearest PTreeNode ancestor that has one.
     */
    private PTree tree = null;

    /**
     *  Tooltip-text to display over this node (null means no tooltip text).
     */
    private String  tipText  = null;

    public void setDescendantsEnabled(boolean enabled) {
	// The breadth-first order starts with this node, which is skipped. Every descendant must be a
	// PTreeNode or the cast fails.
	Enumeration enumeration = breadthFirstEnumeration();
	if (enumeration.equals(DefaultMutableTreeNode.EMPTY_ENUMERATION))
	    return;
	// skip myself (the current node)
	enumeration.nextElement();

	while (enumeration.hasMoreElements()) {
	    PTreeNode node = (PTreeNode)enumeration.nextElement();
	    node.setEnabled(enabled);
	}
    }
    /**
     *
     *  Enable / disable the children of the current node.
     *
     */
    public void setChildrenEnabled(boolean enabled) {
        // Only direct children are changed, and each must be a PTreeNode.
        int childCount = getChildCount();

	for (int index = 0; index < childCount; index++) {
	    PTreeNode node = (PTreeNode)getChildAt(index);
	    node.setEnabled(enabled);
        }
    }
}
