package com.ralnetia.eas.ralnetia.ui.outline.settings;

import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.ralnetia.ui.outline.event.BooleanNamesFalseEvent;
import com.ralnetia.eas.ui.tree.TextNodeEditor;

import javax.swing.event.ChangeEvent;

/**
 * BooleanNamesFalseNode represents the boolean false member name
 * property in the object outline tree.  It subclasses
 * TextTreeNode. 
 */
public class BooleanNamesFalseNode extends TextTreeNode {
    public BooleanNamesFalseNode (Representation rep) {
        super (rep, CAPTION_KEY, rep.getAttributeSpecs().getFalseText(), true);        
    }
    
    private static final String CAPTION_KEY = "BooleanFalseMemberName";
    
    /**
     * editingStopped is invoked to indicate change in the boolean false member name value.
     * Calls Transport.updateBooleanFalseMemberName to indicate the change.
     * 
     */
	public void editingStopped(ChangeEvent e) 
    {
        // The new name is read only from a TextNodeEditor. With any other editor the node ends
        // editing unchanged.
        if (editorComponent != null && editorComponent instanceof TextNodeEditor)
        {
	        TextNodeEditor editor = (TextNodeEditor) editorComponent;
	        Representation rep = getUserObjectAsRepresentation();
	        if (rep != null) {
		        
		        String newVal = editor.getValueText();
		        // The node's current text serves as the old value recorded in the event.
		        String oldVal = getValueText();
		        // Exact string comparison, so a change only in letter case still counts as a
		        // change.
		        if (!newVal.equals(oldVal)) {
		            boolean ok = Transport.updateBooleanFalseMemberName(rep, newVal);
		            // On failure the specs and node text keep the old name and no event is fired.
		            if (ok) {
		                BooleanNamesFalseEvent evt = BooleanNamesFalseEvent.create(rep, oldVal, newVal);
		                rep.getAttributeSpecs().setFalseText(newVal);
		                rep.eventTaken (evt);
		                setValueText(newVal);
		            }
		        }
	        }	        
        }
         
        super.editingStopped(e);
    }
}
