/*
 * Supplies one shared panel, a label beside a currency-conversion combo box, used to edit a
 * conversion node in place. getInstance copies the node's label and current value into the static
 * instance and lays it out. When editing stops, the node reads the selection back through
 * getValue. Because every call returns the same panel, its contents reflect whichever node asked
 * last.
 */
package com.ralnetia.eas.ralnetia.ui.outline.members.info;

import com.ralnetia.eas.ralnetia.defs.outline.CurrencyConversion;
import com.ralnetia.eas.ralnetia.ui.outline.controls.ConversionComboBox;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ConversionNodeEditor
    extends    JPanel
{
    private JLabel                      label    = new JLabel();
    private ConversionComboBox          cbox     = new ConversionComboBox();

    // -------------------------------------------------------------------------

    private static ConversionNodeEditor theInstance = new ConversionNodeEditor();
    
    private ConversionNodeEditor() {
        setLayout(new BorderLayout(6,0));
        add(label, BorderLayout.WEST);
        add(cbox,  BorderLayout.CENTER);
    }

    // -------------------------------------------------------------------------
    
    public static ConversionNodeEditor getInstance(InfoTreeConversionNode node) {
        theInstance.setLabelText(node.getLabelText());
        theInstance.setValue(node.getValue());
        theInstance.getLayout().layoutContainer(theInstance);
        return theInstance;
    }

    // -------------------------------------------------------------------------
    
    public void              setLabelText(String text) { label.setText(text);  }
    public String            getLabelText()         { return label.getText(); }

    // -------------------------------------------------------------------------
    
    public CurrencyConversion  getValue()                            { return (CurrencyConversion)cbox.getSelectedItem(); }
    public void                 setValue(CurrencyConversion convert) { cbox.setSelectedItem(convert); } 
}
