/*
 * Sets the clear-combination tree's cursor to a hand over an outline member node and to the
 * default cursor over any other node. The hovered node is kept in the owning panel's lastNode, so
 * the cursor changes only when the pointer reaches a different node.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.tree.TreePath;

class ClearComboMotionListener extends MouseMotionAdapter
{
	/**
	 * Both cursors are built once per listener and reused on every move.
	 */
	Cursor cursorHand;
    Cursor cursorDefault;

    private final DPDataLoadClearDataPanel owner;

    ClearComboMotionListener(DPDataLoadClearDataPanel owner)
    {
    	this.owner = owner;

      	cursorHand = new Cursor(Cursor.HAND_CURSOR);
      	cursorDefault = new Cursor(Cursor.DEFAULT_CURSOR);
    }

    public void mouseMoved (MouseEvent me)
	  {
	    final TreePath treePath  = owner.clearComboTree.getPathForLocation(me.getX(), me.getY());
	    final Object   thisNode  = (treePath != null) ? treePath.getLastPathComponent() : null;

	    // Moving over empty space gives a null node, which leaves both the cursor and lastNode as
	    // they were until another node is reached.
	    if ((thisNode != owner.lastNode) && (thisNode != null))
	    {
	      if (thisNode instanceof DPOutlineMemberNode)
		      owner.clearComboTree.setCursor(cursorHand);
	      else
		      owner.clearComboTree.setCursor(cursorDefault);
	      owner.lastNode = thisNode;
	    }
	  }
}
