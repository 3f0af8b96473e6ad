/*
 * Single shared editor panel for the two-pass row, offering true and false in a plain combo box
 * next to a label. getInstance loads the node's label and flag into the one instance and lays it
 * out. getValue turns the selection back into a boolean for InfoTreeTwoPassNode.
 */
package com.ralnetia.eas.ralnetia.ui.outline.members.info;

import java.awt.BorderLayout;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TwoPassNodeEditor extends JPanel
{
    private static Boolean trueObject = new Boolean(true);
    private static Boolean falseObject = new Boolean(false);
    
    private JLabel label = new JLabel();
    private JComboBox cbox = new JComboBox();
    
    private static TwoPassNodeEditor theInstance = new TwoPassNodeEditor();    
    
    
    private TwoPassNodeEditor()
    {
        // The list holds exactly two Boolean entries, true first.
        DefaultComboBoxModel model = new DefaultComboBoxModel(new Object[] {trueObject, falseObject});
        cbox.setModel(model);
        
        setLayout(new BorderLayout(6,0));
        add(label, BorderLayout.WEST);
        add(cbox, BorderLayout.CENTER);
    }
    
    public static TwoPassNodeEditor getInstance(InfoTreeTwoPassNode node)
    {
        theInstance.setLabelText(node.getLabelText());
        boolean value = node.isSet();
        // A new Boolean still selects the matching entry, because the combo box model finds items
        // by equals.
        theInstance.cbox.setSelectedItem(new Boolean(value));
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
    
    public boolean getValue()
    {
        return(((Boolean) cbox.getSelectedItem()).booleanValue());
    }
    
    public void setValue(boolean value)
    {
        cbox.setSelectedItem(new Boolean(value));
    }
}
