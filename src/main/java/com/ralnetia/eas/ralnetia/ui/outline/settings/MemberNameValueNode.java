/*
 * Editable tree node for the long-name source setting. It shows the setting as text and edits it
 * through the shared MemberNameValueNodeEditor combo box. The node holds its own LongNameSource
 * object, seeded from the representation's attribute specs. A committed change goes to Transport,
 * then to the attribute specs and the node's own object, and is finally posted as an event.
 */
package com.ralnetia.eas.ralnetia.ui.outline.settings;

import com.ralnetia.eas.ralnetia.defs.outline.LongNameSource;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.ralnetia.ui.outline.event.LongNameSourceEvent;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.event.ChangeEvent;

public class MemberNameValueNode extends SettingsTreeNode {

    static private final String CAPTION_KEY = "MemberNameFormatValue";

    /**
     * This default is replaced in the constructor by a new object holding the representation's
     * value.
     */
    private LongNameSource source = new LongNameSource( LongNameSource.NONE.getValue());

    public MemberNameValueNode( Representation rep ) {
	super( rep, CAPTION_KEY, "", false );
	super.setEditable( true );
	super.setLabelOnly( false );
	// Creates a new object from the value, so setSource's setValue calls change only this node's
	// object.
	source = new LongNameSource( rep.getAttributeSpecs().getLongNameSource().getValue());
        updateText();
    }	// end property constructor

    private void updateText() {
        setValueText( source.toString());
    }

    public LongNameSource getSource() {
        return source;
    }

    /**
     * Copies the value into the existing field object instead of replacing the field, then
     * refreshes the shown text.
     */
    public void setSource(LongNameSource source) {
        this.source.setValue(source.getValue());
        updateText();
    }

    public Component getTreeCellEditorComponent( JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row ) {
	editorComponent = MemberNameValueNodeEditor.getInstance( this );
	return editorComponent;
    }	// end getTreeCellEditorComponent()

    /**
     * Commits only when the picked source differs from the current one and
     * Transport.updateLongNameSource returns true; the superclass handling runs in every case.
     */
    public void editingStopped( ChangeEvent e ) {
	if (editorComponent != null) {
	    if (editorComponent instanceof MemberNameValueNodeEditor) {
		MemberNameValueNodeEditor editor = (MemberNameValueNodeEditor)editorComponent;
		Representation rep = getUserObjectAsRepresentation();
		if (rep != null) {
		    LongNameSource newSource = editor.getSelection();		    
		    if (!(newSource.equals( source ))) {
			if (Transport.updateLongNameSource( rep, newSource )) {
			    // Created before setSource overwrites the field, so the event records the old
			    // source as its previous value.
			    LongNameSourceEvent lnse = LongNameSourceEvent.create( rep, source, newSource );
			    rep.getAttributeSpecs().setLongNameSource( newSource );
			    setSource(newSource);
			    rep.eventTaken( lnse );
			}	// end if
		    }	// end if
		}	// end if
	    }	// end if
	}	// end if
	super.editingStopped( e );
    }	// end editingStopped( ChangeEvent )

}	// end of class MemberNameValueNode
