/*
 * Tree node for editing the calculation dimension name held in the representation's attribute
 * specs. When editing stops, it compares the edited text with the displayed text. Only when they
 * differ and Transport accepts the name does it create an event carrying the old and new names,
 * store the new name in the specs, pass the event to the representation and show the new text.
 */
package com.ralnetia.eas.ralnetia.ui.outline.settings;

import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.ralnetia.ui.outline.event.CalculationDimensionNameEvent;
import com.ralnetia.eas.ui.tree.TextNodeEditor;

import javax.swing.event.ChangeEvent;

/**
 * Collection node used to manage the calculation dimension name.
 */
public class DimensionNameNode extends TextTreeNode 
{
    
// *****************************************************************************
// STATIC MEMBERS
// *****************************************************************************

//
//                             PRIVATE MEMBERS
//
    private static final String CAPTION_KEY = "DimensionName";

// *****************************************************************************
// INSTANCE MEMBERS
// *****************************************************************************
    
//
//                               CONSTRUCTORS
//
    public DimensionNameNode(Representation rep)
    {
        // Starts from the current calculation dimension name.
        super(rep,CAPTION_KEY,rep.getAttributeSpecs().getCalculationDimension(),true);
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
                // Captured before the update because setValueText later overwrites it, and the
                // event needs the previous name.
                String oldStrValue = getValueText();
                
                // Unchanged text, such as re-confirming the same name, skips Transport and sends
                // no event.
                if (!newStrValue.equals(oldStrValue))
                {
                    // When Transport returns false, the specs, the representation and the
                    // displayed text are all left as they were.
                    if (Transport.updateCalculationDimensionName(rep, newStrValue))
                    {
                        CalculationDimensionNameEvent cmEvent = 
                            CalculationDimensionNameEvent.create(rep, oldStrValue, newStrValue);

                        rep.getAttributeSpecs().setCalculationDimension(newStrValue);
                        rep.eventTaken(cmEvent);
                        setValueText(newStrValue);
                    }
                }
            }
        }
        
        super.editingStopped(ce);
    }
    
}
