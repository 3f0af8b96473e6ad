/*
 * Tree node that shows the outline's case-sensitivity flag as an editable boolean and sends edits
 * out. It starts from the representation's current settings. When editing stops, the selected
 * value goes through Transport. Only if that succeeds are the local settings, the representation's
 * listeners and the node's own displayed value updated.
 */
package com.ralnetia.eas.ralnetia.ui.outline.settings;

import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.ralnetia.ui.outline.event.CaseSensitivityEvent;
import com.ralnetia.eas.ui.tree.BooleanNodeEditor;

import javax.swing.event.ChangeEvent;

/** Tree node for dealing with case sensitivity setting.
 */
public class CaseTreeNode extends BooleanTreeNode 
{
    
// *****************************************************************************
// STATIC MEMBERS
// *****************************************************************************

//
//                             PRIVATE MEMBERS
//
    private static final String CAPTION_KEY = "CaseSensitive";

// *****************************************************************************
// INSTANCE MEMBERS
// *****************************************************************************
    
//
//                               CONSTRUCTORS
//
    public CaseTreeNode(Representation rep)
    {
        // Seeds the checkbox with the setting as it stands now; later changes reach the node only
        // through editingStopped.
        super(CAPTION_KEY, rep, rep.getSettings().isCaseSensitive());
        super.setLabelOnly(false);
        super.setEditable(true);
    }
    
//
//                             PUBLIC METHODS      
//
    // Public method from CellEditorListener Interface
    
    /** Capture current value, and send change through the transport mechanism */
    public void editingStopped(ChangeEvent ce)
    {
        if (editorComponent != null && (editorComponent instanceof BooleanNodeEditor))
        {
            BooleanNodeEditor boolEditor = (BooleanNodeEditor)editorComponent;
            Representation rep = getUserObjectAsRepresentation();
            if (rep != null)
            {
                boolean newValue = boolEditor.getSelection();
                // The selection is not compared with the current value, so each finished edit is
                // sent through Transport even when it is unchanged; a false result leaves the
                // settings and the display untouched.
                if (Transport.updateCaseSensitivity(rep, newValue))
                {
                    CaseSensitivityEvent csEvent = 
                            CaseSensitivityEvent.create(rep, newValue);

                    rep.getSettings().setCaseSensitive(newValue);
                    rep.eventTaken(csEvent);
                    
                    super.setSetting(newValue);
                }
            }
        }
        
        // Runs on every path, including a rejected update or an editor of another type, so the
        // base class always finishes the edit.
        super.editingStopped(ce);
    }
    
}
