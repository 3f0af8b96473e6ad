/*
 * A text settings node for the average member name held in the representation's attribute specs.
 * When editing stops, it compares the editor's text with the shown text. If they differ and
 * Transport.updateAverageMemberName succeeds, it creates an AverageMemberNameEvent with the old
 * and new names, stores the new name in the attribute specs, passes the event to the
 * representation and updates the shown text.
 */
package com.ralnetia.eas.ralnetia.ui.outline.settings;

import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.ralnetia.ui.outline.event.AverageMemberNameEvent;
import com.ralnetia.eas.ui.tree.TextNodeEditor;

import javax.swing.event.ChangeEvent;

/**
 * AverageNode represents the average property in the object outline tree.
 */
public class AverageNode extends TextTreeNode {
    
    public AverageNode (Representation rep) {
        super (rep, CAPTION_KEY, rep.getAttributeSpecs().getAverage(), true);        
    }
    
    private static final String CAPTION_KEY = "AverageMemberName";
    
    /*
     *	Overrides 
     */
	public void editingStopped(ChangeEvent e) 
    {
        // Text is read only from a TextNodeEditor; any other editor component skips the update.
        if (editorComponent != null && editorComponent instanceof TextNodeEditor)
        {
	        TextNodeEditor editor = (TextNodeEditor) editorComponent;
	        Representation rep = getUserObjectAsRepresentation();
	        if (rep != null) {
		        
		        String newVal = editor.getValueText();
		        // The old value comes from the node's shown text, so it must stay in step with the
		        // attribute specs.
		        String oldVal = getValueText();
		        if (!newVal.equals(oldVal)) {
		            boolean ok = Transport.updateAverageMemberName(rep, newVal);
		            if (ok) {
		                // The old name is captured before setValueText overwrites it. For example,
		                // a rename from "Avg" to "Mean" gives an event carrying both names.
		                AverageMemberNameEvent evt = AverageMemberNameEvent.create(rep, oldVal, newVal);
		                rep.getAttributeSpecs().setAverage(newVal);
		                rep.eventTaken (evt);
		                setValueText(newVal);
		            }
		        }
	        }	        
        }
         
        // Runs whether or not anything changed or the transport call failed.
        super.editingStopped(e);
    }     
}
