/*
 * Single shared editor panel for a time balance row, pairing a label with a TimeBalanceComboBox.
 * getInstance copies the node's label and current value into the one instance and lays it out, so
 * each call replaces the state left by the previous node.
 */
package com.ralnetia.eas.ralnetia.ui.outline.members.info;

import com.ralnetia.eas.ralnetia.defs.outline.TimeBalance;
import com.ralnetia.eas.ralnetia.ui.outline.controls.TimeBalanceComboBox;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class TimeBalanceNodeEditor extends JPanel
{
    private JLabel label = new JLabel();
    private TimeBalanceComboBox cbox = new TimeBalanceComboBox();
    
    private static TimeBalanceNodeEditor theInstance = new TimeBalanceNodeEditor();    
    
    
    private TimeBalanceNodeEditor()
    {
        setLayout(new BorderLayout(6,0));
        add(label, BorderLayout.WEST);
        add(cbox, BorderLayout.CENTER);
    }
    
    public static TimeBalanceNodeEditor getInstance(InfoTreeTimeBalanceNode node)
    {
        theInstance.setLabelText(node.getLabelText());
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
    
    public TimeBalance getValue()
    {
        // The node reads this when editing stops, to set its value and modified flag.
        return((TimeBalance) cbox.getSelectedItem());
    }
    
    public void setValue(TimeBalance value)
    {
        cbox.setSelectedItem(value);
    }
}
