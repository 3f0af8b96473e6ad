/*
 * A boolean settings node for the representation's auto-configure flag, which it takes from the
 * settings when built. When editing stops, it reads the editor's choice. Only if the choice
 * differs from the stored flag and Transport.updateAutoConfigure reports success does it create an
 * AutoConfigureEvent, update the settings, pass the event to the representation and refresh its
 * shown value. Unchanged or failed edits leave both the settings and the node as they were.
 */
package com.ralnetia.eas.ralnetia.ui.outline.settings;

import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.ralnetia.ui.outline.event.AutoConfigureEvent;
import com.ralnetia.eas.ui.tree.BooleanNodeEditor;

import javax.swing.event.ChangeEvent;

/**
 * AutoConfigureNode represents autoconfigure property in the object outline tree.
 * It subclasses BooleanTreeNode. 
 */
public class AutoConfigureNode extends BooleanTreeNode {
    
    public AutoConfigureNode(Representation rep) {
        super(CAPTION_KEY, rep, rep.getSettings().isAutoConfigure());
        super.setLabelOnly(false);
        super.setEditable (true);
    }
    
    private static final String CAPTION_KEY = "AutoConfigure";
    
    /*
     *  Overrides
     */
	public void editingStopped(ChangeEvent e) 
    {
	    // The editor is read only when the current editor component is a BooleanNodeEditor;
	    // otherwise no update is attempted.
	    if (editorComponent != null && editorComponent instanceof BooleanNodeEditor)
    	{	        
	        BooleanNodeEditor editor = (BooleanNodeEditor) editorComponent;
	        Representation rep = getUserObjectAsRepresentation();
	        if (rep != null) {
		        boolean newVal = editor.getSelection();
		        // The choice is compared with the representation's settings, not with this node's
		        // own setting.
		        boolean oldVal = rep.getSettings().isAutoConfigure();		       
		        if (newVal != oldVal) {
		            // Nothing local changes unless this call returns true. If it returns false,
		            // the settings, event and shown value all stay as they were.
		            boolean ok = Transport.updateAutoConfigure(rep, newVal);
		            if (ok) {
		            	  AutoConfigureEvent evt = AutoConfigureEvent.create(rep, newVal);
		            	  rep.getSettings().setAutoConfigure(newVal);
                      rep.eventTaken (evt);                        
		              super.setSetting (newVal);                                
		            }
		        }
	        }	        
    	}
         
        // Reached on every path, including unchanged or failed updates, so the end of editing is
        // always passed on to the superclass.
        super.editingStopped(e);                
    }    
}
