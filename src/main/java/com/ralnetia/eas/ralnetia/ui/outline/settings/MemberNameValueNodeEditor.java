/*
 * Shared combo-box editor that offers five long-name sources: NONE, DIMENSION, PARENT, GRANDPARENT
 * and ANCESTORS. getInstance loads a node's label and current source into it, and getSelection
 * returns the user's pick.
 */
package com.ralnetia.eas.ralnetia.ui.outline.settings;

import com.ralnetia.eas.ralnetia.defs.outline.LongNameSource;
import com.ralnetia.eas.ui.tree.ComboBoxNodeEditor;

import javax.swing.DefaultComboBoxModel;

public class MemberNameValueNodeEditor extends ComboBoxNodeEditor {

    /**
     * A single instance is reused across nodes; its label and selection reflect the last node
     * passed to getInstance.
     */
    static private MemberNameValueNodeEditor theInstance = new MemberNameValueNodeEditor();

    private MemberNameValueNodeEditor() {
	DefaultComboBoxModel model = new DefaultComboBoxModel( new Object[] { LongNameSource.NONE,
                                                    LongNameSource.DIMENSION, LongNameSource.PARENT,
                                                    LongNameSource.GRANDPARENT, LongNameSource.ANCESTORS } );
	cbox.setModel( model );
    }

    static public MemberNameValueNodeEditor getInstance( MemberNameValueNode node ) {
	theInstance.setLabelText( node.getLabelText() );
        theInstance.setSelection( node.getSource());
	return theInstance;
    }	// end getInstance( MemberNameValueNode )

    /**
     * These accessors act directly on the inherited label component.
     */
    public void setLabelText( String str ) { label.setText(str); }
    public String getLabelText() { return label.getText(); }
    
    public LongNameSource getSelection() {
	Object selected = cbox.getSelectedItem();
	if ((selected != null) && (selected instanceof LongNameSource)) { 
	    return (LongNameSource)selected;
	}
        // Falls back to NONE when nothing is selected or when the selected item is not a
        // LongNameSource.
        return LongNameSource.NONE;
    }	// end getSelection()

    public void setSelection(LongNameSource n ) {
         cbox.setSelectedItem( n );
    }	// end setSelection( LongNameSource )

}	// end of class MemberNameValueNodeEditor
