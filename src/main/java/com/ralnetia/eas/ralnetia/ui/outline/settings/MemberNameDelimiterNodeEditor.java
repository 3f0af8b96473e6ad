/*
 * Shared combo-box editor that offers three long-name delimiters: UNDERSCORE, PIPE and CARET.
 * getInstance loads a node's label and current delimiter into it, and getSelection returns the
 * user's pick. If the pick is missing or of the wrong type, getSelection returns UNDERSCORE.
 */
package com.ralnetia.eas.ralnetia.ui.outline.settings;

import com.ralnetia.eas.ralnetia.defs.outline.LongNameDelimiter;
import com.ralnetia.eas.ui.tree.ComboBoxNodeEditor;

import javax.swing.DefaultComboBoxModel;

public class MemberNameDelimiterNodeEditor extends ComboBoxNodeEditor {

    /**
     * A single instance is reused across nodes; each getInstance call overwrites the label and
     * selection left by the previous node.
     */
    static private MemberNameDelimiterNodeEditor theInstance = new MemberNameDelimiterNodeEditor();

    private MemberNameDelimiterNodeEditor() {
        DefaultComboBoxModel model = new DefaultComboBoxModel(new Object[] { LongNameDelimiter.UNDERSCORE, 
                                                    LongNameDelimiter.PIPE, LongNameDelimiter.CARET } );
        cbox.setModel(model);
    }

    static public MemberNameDelimiterNodeEditor getInstance( MemberNameDelimiterNode node ) {
	theInstance.setLabelText( node.getLabelText() );
        theInstance.setSelection( node.getDelimiter());
	return theInstance;
    }	// end getInstance( MemberNameDelimiterNode )

    /**
     * These accessors act directly on the inherited label component.
     */
    public void setLabelText( String str ) { label.setText(str); }
    public String getLabelText() { return label.getText(); }
    
    public LongNameDelimiter getSelection() {
	Object selected = cbox.getSelectedItem();
	if ((selected != null) && (selected instanceof LongNameDelimiter)) { 
	    return (LongNameDelimiter)selected;
	}
        // Falls back to UNDERSCORE when nothing is selected or when the selected item is not a
        // LongNameDelimiter.
        return LongNameDelimiter.UNDERSCORE;
    }	// end getSelection()

    public void setSelection(LongNameDelimiter n ) {
         cbox.setSelectedItem( n );
    }	// end setSelection( LongNameDelimiter )

}	// end of class MemberNameDelimiterNodeEditor
