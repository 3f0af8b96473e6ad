/*
 * Tree node that shows the date attribute format and lets the user pick another through a shared
 * combo-box editor. getTreeCellEditorComponent gives the editor the label and the node's cached
 * setting. editingStopped reads the choice back and sends it through Transport. On success it
 * records an event with the old and new formats, stores the new format in the attribute specs, and
 * updates the cached setting and its displayed text.
 */
package com.ralnetia.eas.ralnetia.ui.outline.settings;

import com.ralnetia.eas.ralnetia.defs.outline.AttributeDateFormat;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.ralnetia.ui.outline.event.DateFormatEvent;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.event.ChangeEvent;

/** A datetime format node used in the database settings expansion of the outline tree.
 */
public class DateFormTreeNode extends SettingsTreeNode {
    // Tree node for dealing with the datetime format setting

    // *****************************************************************************
    // STATIC MEMBERS
    // *****************************************************************************

    //
    //                             PRIVATE MEMBERS
    //
    private static final String CAPTION_KEY = "DateAttributeFormat";
    /**
     * Cached copy of the format, used to preselect the editor; it is replaced in the constructor
     * and after each accepted change.
     */
    AttributeDateFormat setting = AttributeDateFormat.MONTH_FIRST;


    // *****************************************************************************
    // INSTANCE MEMBERS
    // *****************************************************************************

    //
    //                               CONSTRUCTORS
    //
    public DateFormTreeNode(Representation rep) {
        super(rep,CAPTION_KEY,rep.getAttributeSpecs().getDateFormat().toString(),false);

        setting = rep.getAttributeSpecs().getDateFormat();
        super.setLabelOnly(false);
        super.setEditable(true);
    }

    public Component getTreeCellEditorComponent( JTree tree, Object value,
        boolean selected, boolean expanded, boolean leaf, int row )
    {
    	// The editor is one shared instance, so it is re-seeded with this node's label and setting
    	// on each request.
    	editorComponent = DateFormTreeNodeEditor.getInstance(getLabelText(),setting);
        return editorComponent;
    }


    //
    //                             PUBLIC METHODS
    //
    // Public method from CellEditorListener Interface

    /** Capture current value, and send change through the transport mechanism */
    public void editingStopped(ChangeEvent ce) {
        if (editorComponent != null && (editorComponent instanceof DateFormTreeNodeEditor)) {
            DateFormTreeNodeEditor dateEditor = (DateFormTreeNodeEditor)editorComponent;

            Representation rep = getUserObjectAsRepresentation();
            if (rep != null) {
                AttributeDateFormat newValue = dateEditor.getSelection();
                if (Transport.updateDateMemberFormat(rep, newValue)) {
                    // Built before setDateFormat so that the old format read from the specs is
                    // still the previous one; swapping these steps would record the new format as
                    // both old and new.
                    DateFormatEvent dtfEvent =
                            DateFormatEvent.create(rep, rep.getAttributeSpecs().getDateFormat(), newValue);

                    rep.getAttributeSpecs().setDateFormat(newValue);
                    rep.eventTaken(dtfEvent);
                    setting = newValue;
                    setValueText(setting.toString());
                }
            }
        }

        super.editingStopped(ce);
    }

}
