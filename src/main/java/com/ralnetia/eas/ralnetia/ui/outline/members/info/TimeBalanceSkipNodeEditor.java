/*
 * Single shared editor panel for a time balance skip row, pairing a label with a
 * TimeBalanceSkipComboBox. getInstance copies the node's label and current value into the one
 * instance and lays it out, so each call replaces what the previous node left behind.
 */
package com.ralnetia.eas.ralnetia.ui.outline.members.info;

import com.ralnetia.eas.ralnetia.defs.outline.TimeBalanceSkip;
import com.ralnetia.eas.ralnetia.ui.outline.controls.TimeBalanceSkipComboBox;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class TimeBalanceSkipNodeEditor extends JPanel
{
    private JLabel label = new JLabel();
    private TimeBalanceSkipComboBox cbox = new TimeBalanceSkipComboBox();
    
    private static TimeBalanceSkipNodeEditor theInstance = new TimeBalanceSkipNodeEditor();    
    
    
    private TimeBalanceSkipNodeEditor()
    {
        setLayout(new BorderLayout(6,0));
        add(label, BorderLayout.WEST);
        add(cbox, BorderLayout.CENTER);
    }
    
    public static TimeBalanceSkipNodeEditor getInstance(InfoTreeTimeBalanceSkipNode node)
    {
        theInstance.setLabelText(node.getLabelText());
        // Seeds the combo box from the node's current value rather than the member's loaded one,
        // so an edit that has not been applied shows again when the row is reopened.
        theInstance.setValue(node.getValue());
        theInstance.getLayout().layoutContainer(theInstance);
        return(theInstance);
    }
    
    public void setLabelText(String label)
    {
        this.label.setText(label);
    }
    
    public String getLabelText()
    {
        return(label.getText());
    }
    
    public TimeBalanceSkip getValue()
    {
        return((TimeBalanceSkip) cbox.getSelectedItem());
    }
    
    public void setValue(TimeBalanceSkip value)
    {
        cbox.setSelectedItem(value);
    }
}
