/*
 * Single shared editor panel for a share row: a label and a ShareComboBox that are refreshed from
 * the node on every getInstance call and read back through getValue.
 */
package com.ralnetia.eas.ralnetia.ui.outline.members.info;

import com.ralnetia.eas.ralnetia.defs.outline.Share;
import com.ralnetia.eas.ralnetia.ui.outline.controls.ShareComboBox;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ShareNodeEditor extends JPanel
{
    private JLabel label = new JLabel();
    private ShareComboBox cbox = new ShareComboBox();
    
    private static ShareNodeEditor theInstance = new ShareNodeEditor();    
    
    
    private ShareNodeEditor()
    {
        setLayout(new BorderLayout(6,0));
        add(label, BorderLayout.WEST);
        add(cbox, BorderLayout.CENTER);
    }
    
    public static ShareNodeEditor getInstance(InfoTreeShareNode node)
    {
        theInstance.setLabelText(node.getLabelText());
        theInstance.setValue(node.getValue());
        theInstance.getLayout().layoutContainer(theInstance);
        // Passes on the node's for-members flag, which InfoTreeShareNode sets only when its one
        // loaded member is not a dimension.
        theInstance.cbox.setForMember(node.isForMembers());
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
    
    public Share getValue()
    {
        // The node reads this selection when editing stops, to set its value and modified flag.
        return((Share) cbox.getSelectedItem());
    }
    
    public void setValue(Share value)
    {
        cbox.setSelectedItem(value);
    }
}
