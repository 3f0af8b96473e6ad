/*
 * A text settings node for the true member name held in the representation's attribute specs. When
 * editing stops, a changed name is sent through Transport.updateBooleanTrueMemberName. Only on
 * success is a BooleanNamesTrueEvent created, the attribute specs and shown text updated, and the
 * event passed to the representation.
 */
package com.ralnetia.eas.ralnetia.ui.outline.settings;

import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.ralnetia.ui.outline.event.BooleanNamesTrueEvent;
import com.ralnetia.eas.ui.tree.TextNodeEditor;

import javax.swing.event.ChangeEvent;

/**
 * BooleanNamesTrueNode represents the boolean true member name
 * property in the object outline tree.  It subclasses
 * TextTreeNode. 
 */
public class BooleanNamesTrueNode extends TextTreeNode {
    
    public BooleanNamesTrueNode (Representation rep) {
        super (rep, CAPTION_KEY, rep.getAttributeSpecs().getTrueText(), true);
    }
    
    private static final String CAPTION_KEY = "BooleanTrueMemberName";
    
    /*
     *	Overrides 
     *
     */     
	public void editingStopped(ChangeEvent e) 
    {
	    // The edit is applied only when the current editor component is a TextNodeEditor.
	    if (editorComponent != null && editorComponent instanceof TextNodeEditor)
    	{
	        TextNodeEditor editor = (TextNodeEditor) editorComponent;
	        Representation rep = getUserObjectAsRepresentation();
	        if (rep != null) {		        
		        String newVal = editor.getValueText();
		        // The comparison uses the shown text. Equal text skips the transport call, so no
		        // event is raised for an unchanged name.
		        String oldVal = getValueText();
		        if (!newVal.equals(oldVal)) {
		            // A false result leaves the attribute specs and shown text at the old name.
		            boolean ok = Transport.updateBooleanTrueMemberName(rep, newVal);
		            if (ok) {
		            	  // The event records both names while getValueText still returns the old
		            	  // one.
		            	  BooleanNamesTrueEvent evt = BooleanNamesTrueEvent.create(rep, oldVal, newVal);
		                rep.getAttributeSpecs().setTrueText(newVal);
		                rep.eventTaken (evt);
		                setValueText(newVal);
		            }
		        }
	        }	        
    	}
         
        // Always passed on to the superclass, including when the update is skipped or fails.
        super.editingStopped(e);
    } 
}
