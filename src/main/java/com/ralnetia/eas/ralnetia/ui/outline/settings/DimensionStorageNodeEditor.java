/*
 * A single shared combo-box editor offers the two dimension storage types, DENSE and SPARSE.
 * getInstance loads the label and current storage type of the node being edited into it, and
 * getSelection reads the user's choice back, so one editor serves every DimensionStorageNode in
 * turn.
 */
package com.ralnetia.eas.ralnetia.ui.outline.settings;

import com.ralnetia.eas.ralnetia.defs.outline.DimensionStorageType;
import com.ralnetia.eas.ui.tree.ComboBoxNodeEditor;

import javax.swing.DefaultComboBoxModel;

public class DimensionStorageNodeEditor extends ComboBoxNodeEditor {

    /**
     * All nodes share this one instance, so each getInstance call overwrites the label and
     * selection left by the previous node.
     */
    static private DimensionStorageNodeEditor theInstance = new DimensionStorageNodeEditor();

    private DimensionStorageNodeEditor() {
	DefaultComboBoxModel model = new DefaultComboBoxModel( new Object[] { DimensionStorageType.DENSE, DimensionStorageType.SPARSE } );
	cbox.setModel( model );
    }	// end property-less constructor

    static public DimensionStorageNodeEditor getInstance( DimensionStorageNode node ) {
	theInstance.setLabelText( node.getLabelText() );
	theInstance.setSelection( node.getStorageType() );
	return theInstance;
    }	// end getInstance()

    public DimensionStorageType getSelection() {
	Object selected = cbox.getSelectedItem();
	if ((selected != null) && (selected instanceof DimensionStorageType)) {
	    return (DimensionStorageType)selected;
	}	// end if
	// Falls back to SPARSE when nothing is selected or when the selected item is not a
	// DimensionStorageType.
	return DimensionStorageType.SPARSE;
    }	// end getSelection()

    public void setSelection( DimensionStorageType n ) {
	cbox.setSelectedItem( n );
    }	// end method

}	// end of class DimensionStorageNodeEditor
