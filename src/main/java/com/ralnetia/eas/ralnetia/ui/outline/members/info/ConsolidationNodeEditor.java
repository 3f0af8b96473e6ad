/*
 * Supplies one shared panel, a label beside a consolidation combo box, used to edit a
 * consolidation node in place. getInstance copies the node's label and current value into the
 * static instance and lays it out. When editing stops, the node reads the selection back through
 * getValue. Because every call returns the same panel, its contents reflect whichever node asked
 * last.
 */
package com.ralnetia.eas.ralnetia.ui.outline.members.info;

import com.ralnetia.eas.ralnetia.defs.outline.Consolidation;
import com.ralnetia.eas.ralnetia.ui.outline.controls.ConsolidationComboBox;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ConsolidationNodeEditor
    extends    JPanel
{
    private JLabel                       label    = new JLabel();
    private ConsolidationComboBox           cbox     = new ConsolidationComboBox();

    // -------------------------------------------------------------------------

    private static ConsolidationNodeEditor theInstance = new ConsolidationNodeEditor();
    
    private ConsolidationNodeEditor() {
        setLayout(new BorderLayout(6,0));
        add(label, BorderLayout.WEST);
        add(cbox,  BorderLayout.CENTER);
    }

    // -------------------------------------------------------------------------
    
    public static ConsolidationNodeEditor getInstance(InfoTreeConsolidationNode node) {
        theInstance.setLabelText(node.getLabelText());
        theInstance.setValue(node.getValue());
        theInstance.getLayout().layoutContainer(theInstance);
        return theInstance;
    }

    // -------------------------------------------------------------------------
    
    public void           setLabelText(String text) { label.setText(text);  }
    public String         getLabelText()         { return label.getText(); }

    // -------------------------------------------------------------------------
    
    public Consolidation getValue()                          { return (Consolidation)cbox.getSelectedItem(); }
    public void           setValue(Consolidation consolidation) { cbox.setSelectedItem(consolidation); } 
}
