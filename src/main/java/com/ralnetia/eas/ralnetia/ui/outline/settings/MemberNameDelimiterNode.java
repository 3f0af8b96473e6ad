/*
 * Editable tree node for the long-name delimiter setting. It shows the setting as text and edits
 * it through the shared MemberNameDelimiterNodeEditor combo box. The node holds its own
 * LongNameDelimiter object, seeded from the representation's attribute specs. A committed change
 * goes to Transport, then to the attribute specs and the node's own object, and is finally posted
 * as an event.
 */
package com.ralnetia.eas.ralnetia.ui.outline.settings;

import com.ralnetia.eas.ralnetia.defs.outline.LongNameDelimiter;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.ralnetia.ui.outline.event.LongNameDelimiterEvent;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.event.ChangeEvent;

public class MemberNameDelimiterNode extends SettingsTreeNode {

    static private final String CAPTION_KEY = "MemberNameFormatSeparator";

    /**
     * This default is replaced in the constructor by a new object holding the representation's
     * value.
     */
    private LongNameDelimiter delimiter = new LongNameDelimiter( LongNameDelimiter.UNDERSCORE.getValue());

    public MemberNameDelimiterNode( Representation rep ) {
	super( rep, CAPTION_KEY, "", false );
	super.setEditable( true );
	super.setLabelOnly( false );
	// Creates a new object from the value, so setDelimiter's setValue calls never reach the
	// instance held by the attribute specs.
	delimiter = new LongNameDelimiter( rep.getAttributeSpecs().getLongNameDelimiter().getValue());
        updateText();
    }	// end property constructor

    private void updateText() {
        setValueText( delimiter.toString());
    }

    public LongNameDelimiter getDelimiter() {
        return delimiter;
    }

    /**
     * Copies the value into the existing field object instead of replacing the field, then
     * refreshes the shown text.
     */
    public void setDelimiter(LongNameDelimiter delimiter) {
        this.delimiter.setValue( delimiter.getValue() );
        updateText();
    }

    public Component getTreeCellEditorComponent( JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row ) {
	editorComponent = MemberNameDelimiterNodeEditor.getInstance( this );
	return editorComponent;
    }	// end getTreeCellEditorComponent()

    /**
     * Commits only when the picked delimiter differs from the current one and
     * Transport.updateLongNameDelimiter returns true; the superclass handling runs in every case.
     */
    public void editingStopped( ChangeEvent e ) {
	if (editorComponent != null) {
	    if (editorComponent instanceof MemberNameDelimiterNodeEditor) {
		MemberNameDelimiterNodeEditor editor = (MemberNameDelimiterNodeEditor)editorComponent;
		Representation rep = getUserObjectAsRepresentation();
		if (rep != null) {
		    LongNameDelimiter newDelimiter = editor.getSelection();
		    if (!(newDelimiter.equals( delimiter ))) {
			if (Transport.updateLongNameDelimiter( rep, newDelimiter )) {
			    // Created before setDelimiter overwrites the field, so the event still sees the
			    // old delimiter as its previous value.
			    LongNameDelimiterEvent lnde = LongNameDelimiterEvent.create( rep, delimiter, newDelimiter );
			    rep.getAttributeSpecs().setLongNameDelimiter( newDelimiter );
			    setDelimiter(newDelimiter);
			    rep.eventTaken( lnde );
			}	// end if
		    }	// end if
		}	// end if
	    }	// end if
	}	// end if
	super.editingStopped( e );
    }	// end editingStopped( ChangeEvent )

}	// end of class MemberNameDelimiterNode
