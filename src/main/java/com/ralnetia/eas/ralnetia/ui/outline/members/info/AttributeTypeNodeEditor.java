/*
 * Supplies one shared panel, a label beside an attribute-type combo box, used to edit an
 * attribute-type node in place. getInstance copies the node's label and current value into the
 * static instance and lays it out. When editing stops, the node reads the selection back through
 * getValue. Every call returns the same panel, so its contents reflect whichever node asked last.
 */
package com.ralnetia.eas.ralnetia.ui.outline.members.info;

import com.ralnetia.eas.ralnetia.defs.outline.AttributeType;
import com.ralnetia.eas.ralnetia.ui.outline.controls.AttributeTypeComboBox;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class AttributeTypeNodeEditor
    extends    JPanel
{
    private JLabel              label    = new JLabel();
    private AttributeTypeComboBox  cbox     = new AttributeTypeComboBox();

    // -------------------------------------------------------------------------

    private static AttributeTypeNodeEditor theInstance = new AttributeTypeNodeEditor();
    
    private AttributeTypeNodeEditor() {
        setLayout(new BorderLayout(6,0));
        add(label, BorderLayout.WEST);
        add(cbox,  BorderLayout.CENTER);
    }

    // -------------------------------------------------------------------------
    
    public static AttributeTypeNodeEditor getInstance(InfoTreeAttributeTypeNode node) {
        theInstance.setLabelText(node.getLabelText());
        theInstance.setValue(node.getValue());
        theInstance.getLayout().layoutContainer(theInstance);
        return theInstance;
    }

    // -------------------------------------------------------------------------
    
    public void              setLabelText(String text) { label.setText(text);  }
    public String            getLabelText()         { return label.getText(); }

    // -------------------------------------------------------------------------
    
    public AttributeType    getValue()                   { return (AttributeType)cbox.getSelectedItem(); }
    public void              setValue(AttributeType type) { cbox.setSelectedItem(type); } 
}
