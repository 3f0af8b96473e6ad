/*
 * Editable tree node for the long-name constructor setting. It shows the setting as text and edits
 * it through the shared MemberNameConstructorNodeEditor combo box. The node keeps its own
 * LongNameConstructor object, seeded from the representation's attribute specs. On a committed
 * change, it updates Transport, the attribute specs and its own object, then posts an event.
 */
package com.ralnetia.eas.ralnetia.ui.outline.settings;

import com.ralnetia.eas.ralnetia.defs.outline.LongNameConstructor;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.ralnetia.ui.outline.event.LongNameConstructorEvent;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.event.ChangeEvent;

public class MemberNameConstructorNode extends SettingsTreeNode {

    static private final String CAPTION_KEY = "MemberNameFormatConstructor";

    /**
     * This default is replaced in the constructor by a new object holding the representation's
     * value.
     */
    private LongNameConstructor constructor = new LongNameConstructor(LongNameConstructor.PREFIX.getValue());

    public MemberNameConstructorNode( Representation rep ) {
	super( rep, CAPTION_KEY, "", false );
	super.setEditable( true );
	super.setLabelOnly( false );
	// Creates a new object from the value, so later setValue calls on this field change only this
	// node's object and not the one held by the attribute specs.
	constructor = new LongNameConstructor(rep.getAttributeSpecs().getLongNameConstructor().getValue());
	updateText();
    }	// end property constructor

    private void updateText() {
        setValueText( constructor.toString());
    }

    public LongNameConstructor getConstructor() {
        return constructor;
    }

    /**
     * Copies the value into the existing field object instead of replacing the field, then
     * refreshes the shown text.
     */
    public void setConstructor(LongNameConstructor constructor) {
        this.constructor.setValue(constructor.getValue());
        updateText();
    }

    public Component getTreeCellEditorComponent( JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row ) {
	editorComponent = MemberNameConstructorNodeEditor.getInstance( this );
	return editorComponent;
    }	// end getTreeCellEditorComponent()

    /**
     * Commits only when the picked constructor differs from the current one and
     * Transport.updateLongNameConstructor returns true; otherwise nothing in the representation
     * changes.
     */
    public void editingStopped( ChangeEvent e ) {
	if (editorComponent != null) {
	    if (editorComponent instanceof MemberNameConstructorNodeEditor) {
		MemberNameConstructorNodeEditor editor = (MemberNameConstructorNodeEditor)editorComponent;
		Representation rep = getUserObjectAsRepresentation();
		if (rep != null) {
		    LongNameConstructor newConstructor = editor.getSelection();
		    if (!(newConstructor.equals( constructor ))) {
			if (Transport.updateLongNameConstructor( rep, newConstructor )) {
			    // Created while the field still holds the old value, before setConstructor
			    // overwrites it, so the event carries both the old and the new value.
			    LongNameConstructorEvent lnce = LongNameConstructorEvent.create( rep, constructor, newConstructor );
			    rep.getAttributeSpecs().setLongNameConstructor( newConstructor );
			    setConstructor( newConstructor );
			    rep.eventTaken( lnce );
			}	// end if
		    }	// end if
		}	// end if
	    }	// end if
	}	// end if
	super.editingStopped( e );
    }	// end editingStopped( ChangeEvent )

}	// end of class MemberNameConstructorNode
