/*
 * Keeps a tree branch with one DimensionStorageNode child per dimension of the representation's
 * outline model, and keeps that branch in step with outline edits. As a representation listener,
 * it sends taken and undone member create, move, rename, delete and storage-type edits to
 * handlers. Depending on the edit, a handler rebuilds every child, removes one child, or refreshes
 * one child in place. Changes go through the DefaultTreeModel when one is attached, so tree views
 * get matching notifications. removeFromParent unregisters the node as a listener before detaching
 * it.
 */
package com.ralnetia.eas.ralnetia.ui.outline.settings;

import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.ralnetia.ui.outline.RepresentationEvent;
import com.ralnetia.eas.ralnetia.ui.outline.RepresentationListener;
import com.ralnetia.eas.ralnetia.ui.outline.event.EditEvent;
import com.ralnetia.eas.ralnetia.ui.outline.event.MemberCreateEvent;
import com.ralnetia.eas.ralnetia.ui.outline.event.MemberDeleteEvent;
import com.ralnetia.eas.ralnetia.ui.outline.event.MemberMoveEvent;
import com.ralnetia.eas.ralnetia.ui.outline.event.MemberRenameEvent;
import com.ralnetia.eas.ralnetia.ui.outline.event.MemberStorageTypeEvent;

import java.util.Enumeration;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public final class DimensionsNode extends SettingsTreeNode implements RepresentationListener {

    static private final String CAPTION_KEY = "DimensionsStorageType";

    public DimensionsNode( Representation rep ) {
	super( rep, CAPTION_KEY, "", true );
	populateChildren( rep );
    }	// end property constructor

    /**
     * Rebuilds the children from scratch. With an attached model, each child is removed through
     * removeNodeFromParent so the model fires removal events; without a model, the children are
     * dropped directly.
     */
    private void populateChildren( Representation rep ) {
	DefaultTreeModel model = getModel();
	if (model != null) {
	    while (getChildCount() != 0) {
		TreeNode n = getChildAt( 0 );
		// Stops on a child that is not a SettingsTreeNode, because index 0 would then never change
		// and the loop would not end.
		if ((n == null) || !(n instanceof SettingsTreeNode)) { break; }
		model.removeNodeFromParent( (SettingsTreeNode)n );
	    }	// end while
	}	// end if
	else { removeAllChildren(); }
	// Children are appended in the order getDimensions returns them, so child index i holds
	// dimension i.
	Member[] dims = rep.getOutlineModel().getDimensions();
	for (int i = 0 ; i < dims.length ; i++) {
	    add( new DimensionStorageNode( rep, dims[i] ) );
	}	// end for
	if (model != null) {
	    // The inserted indices run from 0 to n-1 because the new children were appended after the
	    // old ones were cleared; for three dimensions the array is {0, 1, 2}.
	    int[] intArray = new int[dims.length];
	    for (int i = 0; i < intArray.length; i++) { intArray[i] = i; }
	    model.nodesWereInserted( this, intArray );
	}	// end if
    }	// end populateChildren()

    /**
     * Returns the child whose dimension equals m. It returns null when m is not a dimension or
     * when no child matches, and it skips children of other types and children with no dimension.
     */
    private DimensionStorageNode locateStorageNodeFor( Member m ) {
	if (m.isDimension()) {
	    Enumeration enum_ = children();
	    while (enum_.hasMoreElements()) {
		Object child = enum_.nextElement();
		if (child instanceof DimensionStorageNode) {
		    DimensionStorageNode dsn = (DimensionStorageNode)child;
		    Member mem = dsn.getDimension();
		    if (mem != null) { if (mem.equals(m)) { return dsn; } }
		}	// end if
	    }	// end while
	}	// end if
	return null;	// couldn't find a storage node
    }	// end locateStorageNodeFor( Member )

    /**
     * Removes only the matching child, through the model so views are notified; the remaining
     * children keep their order.
     */
    private void handleMemberDeleteEvent( Member m ) {
	DimensionStorageNode dsn = locateStorageNodeFor( m );
	if (dsn != null) {
	    DefaultTreeModel model = getModel();
	    model.removeNodeFromParent( dsn );
	}	// end if
    }	// end handleMemberDeleteEvent( Member m )

    /**
     * The created member is not inspected; every child is rebuilt from the outline's current
     * dimension list.
     */
    private void handleMemberCreateEvent() {
	Representation rep = getUserObjectAsRepresentation();
	populateChildren( rep );
    }	// end handleMemberCreateEvent()

    /**
     * Moves of non-dimension members are ignored; a dimension move rebuilds every child so the
     * branch follows the new order.
     */
    private void handleMemberMoveEvent( Member m ) {
	if (m.isDimension()) {
	    Representation rep = getUserObjectAsRepresentation();
	    populateChildren( rep );
	}	// end if
    }	// end handleMemberMoveEvent( Member m )

    /**
     * Re-reads the child's values from its dimension, then tells the model that the node changed
     * so views redraw its row.
     */
    private void handleMemberRenameEvent( Member m ) {
	DimensionStorageNode dsn = locateStorageNodeFor( m );
	if (dsn != null) {
	    dsn.updateValues();
	    DefaultTreeModel model = getModel();
	    model.nodeChanged( dsn );
	}	// end if
    }	// end handleMemberRenameEvent( Member m )

    /**
     * Uses the same refresh as a rename: the child reloads the storage type it shows and the model
     * is notified.
     */
    private void handleMemberStorageEvent( Member m ) {
	DimensionStorageNode dsn = locateStorageNodeFor( m );
	if (dsn != null) {
	    dsn.updateValues();
	    DefaultTreeModel model = getModel();
	    model.nodeChanged( dsn );
	}	// end if
    }	// end handleMemberStorageEvent( Member m )

    /**
     * Dispatches on the kind of edit; edit events of any other type are ignored.
     */
    public void eventTaken( RepresentationEvent e ) {
	EditEvent ee = e.getEditEvent();
	if (ee instanceof MemberRenameEvent) {
	    handleMemberRenameEvent( ((MemberRenameEvent)ee).getMember() );
	}	// end if
	else if (ee instanceof MemberDeleteEvent) {
	    handleMemberDeleteEvent( ((MemberDeleteEvent)ee).getMember() );
	}	// end if
	else if (ee instanceof MemberCreateEvent) {
	    handleMemberCreateEvent();
	}	// end if
	else if (ee instanceof MemberMoveEvent) {
	    handleMemberMoveEvent( ((MemberMoveEvent)ee).getMember() );
	}	// end if
	else if (ee instanceof MemberStorageTypeEvent) {
	    handleMemberStorageEvent( ((MemberStorageTypeEvent)ee).getMember() );
	}	// end if
    }	// end eventTaken( RepresentationEvent )

    public void activeAliasTableChanged( RepresentationEvent e ) {
	// do nothing
    }	// end activeAliasTableChanged( RepresentationEvent )

    /**
     * Undone edits go to the same handlers as taken ones. Handlers that rebuild or refresh read
     * the representation's current state, not the direction of the edit.
     */
    public void eventUndone( RepresentationEvent e ) {
	EditEvent ee = e.getEditEvent();
	if (ee instanceof MemberRenameEvent) {
	    handleMemberRenameEvent( ((MemberRenameEvent)ee).getMember() );
	}	// end if
	else if (ee instanceof MemberDeleteEvent) {
	    handleMemberDeleteEvent( ((MemberDeleteEvent)ee).getMember() );
	}	// end if
	else if (ee instanceof MemberCreateEvent) {
	    handleMemberCreateEvent();
	}	// end if
	else if (ee instanceof MemberMoveEvent) {
	    handleMemberMoveEvent( ((MemberMoveEvent)ee).getMember() );
	}	// end if
	else if (ee instanceof MemberStorageTypeEvent) {
	    handleMemberStorageEvent( ((MemberStorageTypeEvent)ee).getMember() );
	}	// end if
    }	// end eventUndone( RepresentationEvent )

    public void removeFromParent() {
	Representation rep = super.getUserObjectAsRepresentation();
	// Unregisters first, so a detached node no longer reacts to representation events.
	if (rep != null) { rep.removeEventListener( this ); }
	super.removeFromParent();
    }	// end removeFromParent()

}	// end of class DimensionsNode
