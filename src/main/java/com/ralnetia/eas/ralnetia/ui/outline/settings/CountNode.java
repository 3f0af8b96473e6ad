/*
 * Tree node that lets the user edit the count member name stored in the representation's attribute
 * specs. Editing ends in editingStopped, which compares the edited text with the shown text. Only
 * when they differ and Transport accepts the new name does it update the specs, notify the
 * representation with an event holding the old and new names, and refresh the displayed text.
 */
package com.ralnetia.eas.ralnetia.ui.outline.settings;

import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.ralnetia.ui.outline.event.CountMemberNameEvent;
import com.ralnetia.eas.ui.tree.TextNodeEditor;

import javax.swing.event.ChangeEvent;

/**
 * Collection node used to manage the count member name.
 */
public class CountNode extends TextTreeNode 
{
    
// *****************************************************************************
// STATIC MEMBERS
// *****************************************************************************

//
//                             PRIVATE MEMBERS
//
    private static final String CAPTION_KEY = "CountMemberName";

// *****************************************************************************
// INSTANCE MEMBERS
// *****************************************************************************
    
//
//                               CONSTRUCTORS
//
    public CountNode(Representation rep)
    {
        // The current count member name becomes the node's initial value text.
        super(rep,CAPTION_KEY,rep.getAttributeSpecs().getCount(),true);
    }
    
//
//                             PUBLIC METHODS      
//
    // Public method from CellEditorListener Interface
    
    /** Capture current value, and send change through the transport mechanism */
    public void editingStopped(ChangeEvent ce)
    {
        if (editorComponent != null && (editorComponent instanceof TextNodeEditor))
        {
            TextNodeEditor textEditor = (TextNodeEditor)editorComponent;
            Representation rep = getUserObjectAsRepresentation();
            if (rep != null)
            {
                String newStrValue = textEditor.getValueText();
                // Read before any update so that the event can carry the previous name.
                String oldStrValue = getValueText();
                
                // Identical text ends the edit with no Transport call and no event; for example,
                // confirming "Count" unchanged sends nothing.
                if (!newStrValue.equals(oldStrValue))
                {
                    if (Transport.updateCountMemberName(rep, newStrValue))
                    {
                        CountMemberNameEvent cmEvent = CountMemberNameEvent.create(rep, oldStrValue, newStrValue);
                        rep.getAttributeSpecs().setCount(newStrValue);
                        rep.eventTaken(cmEvent);
                        setValueText(newStrValue);
                    }
                }
            }
        }
        
        super.editingStopped(ce);
    }
    
}
