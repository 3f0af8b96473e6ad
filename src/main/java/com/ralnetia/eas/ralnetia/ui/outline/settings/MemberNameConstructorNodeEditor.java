/*
 * Shared combo-box editor that lists the PREFIX and SUFFIX long-name constructors. getInstance
 * loads a node's label and current constructor into it, and getSelection reads the user's pick
 * back for the node's editingStopped.
 */
package com.ralnetia.eas.ralnetia.ui.outline.settings;

import com.ralnetia.eas.ralnetia.defs.outline.LongNameConstructor;
import com.ralnetia.eas.ui.tree.ComboBoxNodeEditor;

import javax.swing.DefaultComboBoxModel;

public class MemberNameConstructorNodeEditor extends ComboBoxNodeEditor {
    /**
     * A single instance is reused across nodes; its label and selection always reflect the last
     * node passed to getInstance.
     */
    static private MemberNameConstructorNodeEditor theInstance = new MemberNameConstructorNodeEditor();

    private MemberNameConstructorNodeEditor() {
        DefaultComboBoxModel model = new DefaultComboBoxModel(new Object[] { LongNameConstructor.PREFIX,
                LongNameConstructor.SUFFIX } );
        cbox.setModel(model);
    }

    public static MemberNameConstructorNodeEditor getInstance( MemberNameConstructorNode node ) {
	theInstance.setLabelText( node.getLabelText() );
        theInstance.setSelection( node.getConstructor());
	return theInstance;
    }	// end getInstance( MemberNameConstructorNode )

    public LongNameConstructor getSelection() {
	Object selected = cbox.getSelectedItem();
	if ((selected != null) && (selected instanceof LongNameConstructor)) { 
	    return (LongNameConstructor)selected;
	}
        // Defaults to PREFIX when nothing is selected or when the selected item is not a
        // LongNameConstructor.
        return LongNameConstructor.PREFIX;
    }	// end getSelection()

    public void setSelection(LongNameConstructor n ) {
         cbox.setSelectedItem( n );
    }	// end setSelection( LongNameConstructor )

}	// end of class MemberNameConstructorNodeEditor
