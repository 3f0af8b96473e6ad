/*
 * Text tree node that shows the minimum member name from the representation's attribute specs and
 * lets the user edit it.
 */
package com.ralnetia.eas.ralnetia.ui.outline.settings;

import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.ralnetia.ui.outline.event.MinimumMemberNameEvent;
import com.ralnetia.eas.ui.tree.TextNodeEditor;

import javax.swing.event.ChangeEvent;

public class MinimumNode extends TextTreeNode {

    static private final String CAPTION_KEY	= "MinimumMemberName";

    public MinimumNode( Representation rep ) {
	super( rep, CAPTION_KEY, rep.getAttributeSpecs().getMinimum(), true );
    }	// end property constructor

    /**
     * When a text edit ends with a changed value, Transport.updateMinimumMemberName runs first.
     * Only when it returns true are the event built, the spec updated, the event posted and the
     * shown text replaced.
     */
    public void editingStopped( ChangeEvent e ) {
	if (editorComponent != null) {
	    if (editorComponent instanceof TextNodeEditor) {
		TextNodeEditor editor = (TextNodeEditor)editorComponent;
		Representation rep = getUserObjectAsRepresentation();
		if (rep != null) {
		    String newString = editor.getValueText();
		    if (!(newString.equals( getValueText() ))) {
			if (Transport.updateMinimumMemberName( rep, newString)) {
			    // Built before setValueText runs, so getValueText still returns the old text for
			    // the event's previous value.
			    MinimumMemberNameEvent mmne = MinimumMemberNameEvent.create( rep, getValueText(), newString );
			    rep.getAttributeSpecs().setMinimum( newString );
			    rep.eventTaken( mmne );
			    setValueText( newString );
			}	// end if
		    }	// end if
		}	// end if
	    }	// end if
	}	// end if
	// The superclass handling runs whether or not anything was committed.
	super.editingStopped( e );
    }	// end editingStopped( ChangeEvent )

}	// end of class MinimumNode
