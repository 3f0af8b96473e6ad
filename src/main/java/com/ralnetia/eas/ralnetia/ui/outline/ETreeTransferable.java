/*
 * Carries one outline node being dragged out of an ETree, together with the cursor the drag should
 * show. It offers a single ETreeDataFlavor whose MIME type is a JVM-local object of class
 * OutlineTreeNode. That flavor keeps a reference back to its transferable, so a drop target
 * holding only the flavor can still reach the source tree's representation, the node and the
 * cursor state. Drag code picks one of the CURSOR_SHOW_* values with setCursorValue, and getCursor
 * maps that value to a cursor.
 */
package com.ralnetia.eas.ralnetia.ui.outline;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DragSource;
import java.io.IOException;

public class ETreeTransferable implements Transferable
{
    /**
     * Only CHILD, SIBLING and NODROP get their own cursor; DEFAULT, like any other value, yields
     * the standard move-drop cursor.
     */
    public static final short CURSOR_SHOW_NODROP = 0;
    public static final short CURSOR_SHOW_DEFAULT = 1;
    public static final short CURSOR_SHOW_SIBLING = 2;
    public static final short CURSOR_SHOW_CHILD = 3;

    private ETree sourceTree   = null;
    private OutlineTreeNode sourceNode   = null;
	private ETreeDataFlavor theFlavor = null;

    /**
     * Starts at 0, i.e. CURSOR_SHOW_NODROP, until setCursorValue is called, so a fresh
     * transferable reports the no-drop cursor.
     */
    private short cursorValue;
    private Cursor siblingCursor = null;
    private Cursor childCursor = null;

    /**
     * Static, yet bound to one transferable through its constructor argument. Every getter and the
     * setter delegate to that instance, so a cursor change made through the flavor is seen by the
     * transferable, and the other way round.
     */
    public static class ETreeDataFlavor extends DataFlavor 
    {
        private final ETreeTransferable transferable;

            public ETreeDataFlavor( ETreeTransferable a_transferable, String a_type ) throws ClassNotFoundException
            {
                super(a_type);
                transferable = a_transferable;
            }

            public Representation getRepresentation()
            {
                // Null when the transferable was built without a source tree.
                if( transferable.sourceTree != null )
                {
                    return transferable.sourceTree.getRepresentation();
                }

                return null;
            }

            public OutlineTreeNode getSourceNode()
            {
                return transferable.sourceNode;
            }

            public void setCursorValue(short a_show)
            {
                transferable.setCursorValue(a_show);
            }

            public short getCursorValue()
            {
                return transferable.getCursorValue();
            }

            public Cursor getCursor()
            {
                return transferable.getCursor();
            }

    }

    /**
     * Sets up the flavor and the cursors but leaves the source tree and node null, so the flavor's
     * getRepresentation and getSourceNode return null.
     */
    private ETreeTransferable()
    {
        try 
        {
            theFlavor = new ETreeDataFlavor(
                ETreeTransferable.this,
                DataFlavor.javaJVMLocalObjectMimeType + "; class=" + OutlineTreeNode.class.getName() );
        } 
        catch( ClassNotFoundException e ) { }
        
        //create cursors
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		// The image paths are resolved relative to the package of getClass() through
		// Class.getResource.
		Image siblingImage = toolkit.createImage( getClass().getResource("images/dropsibling.gif"));
		Image childImage = toolkit.createImage( getClass().getResource("images/dropchild.gif"));
		// The hotspot (0,0) is the image's top-left corner.
		siblingCursor = toolkit.createCustomCursor( siblingImage, new Point(0,0), "Drop as sibling cursor" );
		childCursor = toolkit.createCustomCursor( childImage, new Point(0,0), "Drop as child cursor" );

    }

    public ETreeTransferable( ETree a_src, OutlineTreeNode a_node )
    {
        try 
        {
            // The flavor is given this instance, so its getters read this transferable's fields,
            // which are assigned at the end of this constructor.
            theFlavor = new ETreeDataFlavor(
                ETreeTransferable.this,
                DataFlavor.javaJVMLocalObjectMimeType + "; class=" + OutlineTreeNode.class.getName() );
        } 
        catch( ClassNotFoundException e ) { }
	
		//create cursors
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Image siblingImage = toolkit.createImage( getClass().getResource("images/dropsibling.gif"));
		Image childImage = toolkit.createImage( getClass().getResource("images/dropchild.gif"));
		siblingCursor = toolkit.createCustomCursor( siblingImage, new Point(0,0), "Drop as sibling cursor" );
		childCursor = toolkit.createCustomCursor( childImage, new Point(0,0), "Drop as child cursor" );
		sourceTree = a_src;
		sourceNode = a_node;
    }

    /**
     * @return DataFlavor[] the single flavor this transferable supports
     */
    public DataFlavor [] getTransferDataFlavors()
    {
		DataFlavor[] flavors = { theFlavor };
        return flavors;
    }

    public boolean isDataFlavorSupported( DataFlavor a_flavor )
    {
        // DataFlavor.equals compares MIME type and representation class, so any flavor with the
        // same JVM-local type matches, not only this instance.
        return a_flavor.equals(theFlavor);
    }

    /**
     * return instance object as data
     * @param a_flavor the requested flavor for the data
     * @exception UnsupportedFlavorException if the requested data flavor is
     *              not supported.
     *
     */
    public Object getTransferData( DataFlavor a_flavor ) 
                    throws UnsupportedFlavorException, IOException
    {
        if( a_flavor instanceof ETreeDataFlavor )
        {
            // Returns the transferable itself rather than the node; the receiver gets the node
            // through getSourceNode.
            return this;
        }
        throw new UnsupportedFlavorException( a_flavor );
    }

    public OutlineTreeNode getSourceNode()
    {
        return sourceNode;
    }

    public void setCursorValue( short a_show )
    {
        cursorValue = a_show;
    }

    public short getCursorValue()
    {
        return cursorValue;
    }

    public Cursor getCursor()
    {
        // Example: after setCursorValue(CURSOR_SHOW_SIBLING), i.e. 2, this returns the sibling
        // cursor. A value of 1, or anything outside 0 to 3, reaches the final return.
        if( cursorValue == CURSOR_SHOW_CHILD )
            return childCursor;
        else if( cursorValue == CURSOR_SHOW_SIBLING)
            return siblingCursor;
        else if( cursorValue == CURSOR_SHOW_NODROP )
            return DragSource.DefaultMoveNoDrop;

        return DragSource.DefaultMoveDrop;
    }

}
