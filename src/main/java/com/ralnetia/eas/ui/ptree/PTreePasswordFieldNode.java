/*
 * A tree node that shows a CPasswordField taken from its user object. When the cell has focus and
 * the node is editable, the field itself is returned as the cell component. Otherwise a reused
 * PTreeLabel shows the field's display string. Printing draws the caption followed by that display
 * string in bold blue. nodeRemoved releases the field and the label before the base cleanup runs.
 */
package com.ralnetia.eas.ui.ptree;

import com.ralnetia.eas.client.intf.CPasswordField;
import com.ralnetia.eas.ui.font.FontManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.print.PageFormat;

import javax.swing.JTree;

/*
 *  PTree node that holds a password field.
 */
public class PTreePasswordFieldNode extends PTreeNode {
    private CPasswordField passwordField;
    private PTreeLabel retLabel;
    
    public PTreePasswordFieldNode() {
	retLabel = null;
	passwordField = null;
    }
    
    /**
     *  Create a new PTreeNode with an object, a caption, and a flag to indicate if the node
     *  allows children.
     */
    public PTreePasswordFieldNode( Object ob, boolean allowsChildren, String caption) {
	super(ob, allowsChildren, caption);
	this.retLabel = null;
	
	// With any other user object, passwordField stays null and the label shows an empty string.
	if ( ob instanceof CPasswordField ) {
	    this.passwordField = (CPasswordField)ob;
	} else {
	    passwordField = null;
	}
    }
    
    public PTreePasswordFieldNode( CPasswordField ob) {
	super("" + ob.getPassword());
	this.retLabel = null;
	this.passwordField = ob;
    }
    

    public Component getTreeCellRendererComponent( JTree tree, 
						   Object value, 
						   boolean sel, boolean expanded,
						   boolean leaf, int row, boolean hasFocus){
	if( hasFocus && isEditable() )  {
	    passwordField.setOpaque(false);
	    // setEnabled always receives true here, because this branch requires hasFocus.
	    passwordField.setEnabled( hasFocus );
	    passwordField.setEditable(tree.isEditable() );
            return passwordField;
        }
        
	// The label is created on first use and then reused, so each call overwrites its text and
	// colours.
	if( retLabel == null )
	    retLabel = new PTreeLabel(); 

        retLabel.setText(passwordField != null ? passwordField.getDisplayString() : "");
	retLabel.setBackground( Color.white);	
        retLabel.setForeground(Color.blue);
	retLabel.setOpaque(false);
	
        return retLabel;
    }
    
    
    private Dimension getPasswordFieldSize() {
	Graphics g = passwordField.getGraphics();
	int retWidth = 0;
	// getGraphics returns null for a component that is not displayable, which leaves the width at
	// 0. The context it returns is disposed in the finally block.
	if( g != null ) {
	    try {
		FontMetrics mets = g.getFontMetrics();
		retWidth = mets.stringWidth("" + passwordField.getPassword());
	    } finally {
		g.dispose();
	    }
	}
	
	return( new Dimension( retWidth, 21 ) );
    }
    
    public void setUserObject(Object uObj) {
	Object oldUserObject = userObject;
	super.setUserObject( uObj );
	// The base setUserObject has already run installListeners while the old passwordField was
	// still set. This second call runs after the field has been updated.
	if( oldUserObject != uObj ) {
	    passwordField = (uObj instanceof CPasswordField) ? (CPasswordField)uObj : null;
	    installListeners();
	}
    }
    
    
    /**
     *  @see CPrintableObject
     */
    public Object[] getPrintableObjects() {
	if (passwordField!=null) {
	    return new Object[] { getCaption(),  passwordField.getDisplayString() } ;
	} else {
	    return(super.getPrintableObjects());		
	}
    }
    
    /**
     *  Draws the caption followed by the password field's display string in bold blue.
     */
    public int drawObject(Graphics graphics, PageFormat pageFormat, int pixelsFromTop, int spaceSinceTop, int availableWidth ) {
	
	// The caption's pixel width is kept so the value can start right after it. For example, with a
	// 60-pixel caption and a 40-pixel value, the value is drawn 60 pixels along and 100 is
	// returned.
	int  returnValue = super.drawText(graphics, getCaption(), pixelsFromTop, spaceSinceTop, availableWidth);
	
	// The bold font is derived from the current graphics font, so the value keeps the caption's
	// size. drawText restores the font itself.
	Font oldFont = graphics.getFont();
	
	if (passwordField != null) {
	String valueDisplay = " " + passwordField.getDisplayString();
	returnValue  += super.drawText(
				       graphics, valueDisplay , pixelsFromTop + returnValue, spaceSinceTop, availableWidth, Color.blue,      
				       FontManager.getBoldFont(oldFont));
	}
	
	return(returnValue);
	
    }

    public void nodeRemoved() {
	// The fields are cleared before super.nodeRemoved, which removes the children and sets the
	// user object to null.
	this.passwordField = null;
	this.retLabel = null;
	super.nodeRemoved();
    }

}
