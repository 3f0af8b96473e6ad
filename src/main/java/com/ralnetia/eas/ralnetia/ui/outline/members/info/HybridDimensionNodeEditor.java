/*
 * Supplies one shared panel, a label beside an enabled/disabled combo box, used to edit a
 * hybrid-dimension node in place. getInstance copies the node's label and boolean value into the
 * static instance and lays it out. When editing stops, the node reads the choice back through
 * getValue. Every call returns the same panel, so its state reflects whichever node asked last.
 */
package com.ralnetia.eas.ralnetia.ui.outline.members.info;

import com.ralnetia.eas.ralnetia.ui.outline.controls.EnabledDisabledComboBox;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class HybridDimensionNodeEditor
    extends    JPanel
{
    private JLabel                   label    = new JLabel();
    private EnabledDisabledComboBox  cbox     = new EnabledDisabledComboBox();

    // -------------------------------------------------------------------------

    private static HybridDimensionNodeEditor theInstance = new HybridDimensionNodeEditor();
    
    private HybridDimensionNodeEditor() {
        setLayout(new BorderLayout(6,0));
        add(label, BorderLayout.WEST);
        add(cbox,  BorderLayout.CENTER);
    }

    // -------------------------------------------------------------------------
    
    public static HybridDimensionNodeEditor getInstance(InfoTreeHybridDimensionNode node) {
        theInstance.setLabelText(node.getLabelText());
        theInstance.setValue(node.getValue());
        theInstance.getLayout().layoutContainer(theInstance);
        return theInstance;
    }

    // -------------------------------------------------------------------------
    
    public void              setLabelText(String text) { label.setText(text);  }
    public String            getLabelText()         { return label.getText(); }

    // -------------------------------------------------------------------------
    
    public boolean           getValue()              { return cbox.getSelectedValue(); }
    public void              setValue(boolean value) { cbox.setSelectedValue(value); } 
}
