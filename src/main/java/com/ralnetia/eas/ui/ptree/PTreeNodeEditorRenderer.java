package com.ralnetia.eas.ui.ptree;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreePath;

/**
 * So we want to be able to support having a single PTree allow for a variety of
 * Node types.  In order to do this, we need to be able to support different node
 * types with OPTIONALLY different renderers...
 * this guy simply looks at the value that's being handed to it (might be a PTreeNode) and
 * derives the appropriate editor component from that object.
 *
 */


public class PTreeNodeEditorRenderer extends DefaultTreeCellEditor {
	
	private JTree tree = null;
	
	/**
	 * Constructor for PTreeNodeEditorRenderer.
	 * @param anTree
	 * @param renderer
	 * @param editor
	 */
	public PTreeNodeEditorRenderer(JTree anTree, DefaultTreeCellRenderer renderer, TreeCellEditor editor) {
		super(anTree, renderer, editor);
		this.tree = anTree;
	}

	/**
	 * Constructor for PTreeNodeEditorRenderer.
	 * @param anTree
	 * @param renderer
	 */
	public PTreeNodeEditorRenderer(JTree anTree, DefaultTreeCellRenderer renderer) {
		super(anTree, renderer);
		this.tree = anTree;
	}

	/**
	 * Return true if the editing volume is a valid <code>MouseEvent</code>
	 * where the mouse is located over the node's component. This is used to determine
	 * if editing should commence.
	 *
	 * @return true if the editing volume is a valid <code>MouseEvent</code>
	 * 		   where the mouse is located over the node's component.
	 */
	public boolean canEditImmediately(EventObject event) {	
		// Only mouse events can start editing immediately. Key and programmatic events return
		// false.
		boolean retval = false;
		if(event instanceof MouseEvent) {
			retval = inComponentHitRegion((MouseEvent) event);
		}
		return retval;
	}	
	
	private boolean inComponentHitRegion(MouseEvent event) {
		if(!PTreeHelper.isEditable(tree.getPathForLocation(event.getX(), event.getY()).getLastPathComponent()))
			return(false);
		// Uses lastRow from the superclass and the offset cached in getTreeCellEditorComponent(),
		// which must have run first. The row bounds are shifted right past the icon and renderer
		// offset, and down by the renderer offset height, before the point is tested.
		Rectangle bounds = tree.getRowBounds(lastRow);	
		Dimension size = PTreeHelper.getOffset(renderer);
		bounds.translate(offset + size.width, size.height);      
		return bounds.contains(event.getPoint());   
	}	
	
	/**
	 * Set up the component that will be used as the tree
	 * cell editor.
	 */
	public Component getTreeCellEditorComponent(JTree tree, Object value,
												boolean selected,
												boolean expanded,
												boolean leaf, int row) {
		// no editing icon is shown.
		editingIcon = null;
		// cache the renderer's offset.
		offset = PTreeHelper.getOffset(renderer).width;

		// The editor component is built as selected and focused, whatever the actual state.
		return PTreeHelper.getTreeCellRendererComponent(renderer, tree, value, true, expanded, leaf, row, true);
		
	}

	/**
	 * A cell is editable on a single click over an editable node.
	 */
	public boolean isCellEditable(EventObject e) {
		// Only a single click on an editable node starts editing. Double clicks, clicks outside
		// any row and non-mouse events never do.
		boolean editAllowed = false;
		if (e instanceof MouseEvent) {		
			if (((MouseEvent)e).getClickCount() == 1) {					
				TreePath selectedPath = tree.getPathForLocation(((MouseEvent)e).getX(), ((MouseEvent)e).getY());
			
				if (selectedPath != null && PTreeHelper.isEditable((DefaultMutableTreeNode) selectedPath.getLastPathComponent())) {

					editAllowed = true;				
				}						
		
			} 
		
		}
        
		return editAllowed;
	}
	
	/***********************************************************/
	/* Event handling
	/***********************************************************/

	public boolean shouldSelectCell(EventObject event) {
        // A click selects the cell only when it lands on an editable node.
        boolean retData = false;
		
		if (event instanceof MouseEvent) {
			MouseEvent lEvent = (MouseEvent)event;
			TreePath selectedPath = tree.getPathForLocation(lEvent.getX(), lEvent.getY());
			if (selectedPath != null) {
				retData = PTreeHelper.isEditable(selectedPath.getLastPathComponent());
			}
		}
		
        return retData;
	}
	
	/**
	 *
	 *  To avoid memory leaks, make sure we clean up our allocated components.
	 */
	public void dispose() {
		// The nested renderer and editor are disposed only when they are PTree types. All
		// references are cleared afterwards, so this editor cannot be used again.
		if (this.renderer != null && this.renderer instanceof PTreeCellRenderer)
			((PTreeCellRenderer)renderer).dispose();
		if (this.realEditor != null && this.realEditor instanceof PTreeNodeEditor)
			((PTreeNodeEditor)realEditor).dispose();
		
		this.realEditor = null;
		this.renderer = null;
		this.editingContainer = null;
		this.editingComponent = null;
		this.tree = null;
		this.lastPath = null;
		this.timer = null;
		this.borderSelectionColor = null;
		this.editingIcon = null;
		this.font = null;
		this.tree = null;
	}


}
