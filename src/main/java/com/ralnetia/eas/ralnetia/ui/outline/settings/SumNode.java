/*
 * Builds the settings-tree node for the sum member name and, when an edit ends, sends the new name
 * to the server before changing any local state. Only when Transport.updateSumMemberName returns
 * true does it create the event, store the name in the attribute specs, notify the representation
 * and update the node's own text. The superclass editingStopped always runs last, whether or not
 * the name changed.
 */
package com.ralnetia.eas.ralnetia.ui.outline.settings;

import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.ralnetia.ui.outline.event.SumMemberNameEvent;
import com.ralnetia.eas.ui.tree.TextNodeEditor;

import javax.swing.event.ChangeEvent;

public class SumNode extends TextTreeNode {


    private static final String CAPTION_KEY = "SumMemberName";

    public SumNode(Representation rep){
        super(rep, CAPTION_KEY, rep.getAttributeSpecs().getSum(), true);
    }

    public void editingStopped(ChangeEvent e){
        if(editorComponent != null && editorComponent instanceof TextNodeEditor){
            TextNodeEditor source = (TextNodeEditor)editorComponent;
            Representation rep = getUserObjectAsRepresentation();
            // A null user object or an unchanged name skips the server call entirely.
            if(rep != null){
                // Use the value text from the source here and in the UPDATE command
                String newName = source.getValueText();
                if(!newName.equals(getValueText()) && Transport.updateSumMemberName(rep, newName)){
                    // The event is created before setValueText so that getValueText still returns
                    // the old name here.
                    SumMemberNameEvent evt = SumMemberNameEvent.create(rep, getValueText(), newName);
                    rep.getAttributeSpecs().setSum(newName);

                    rep.eventTaken(evt);
                    setValueText(newName);
                }
            }
        }

        super.editingStopped(e);
    }
}
