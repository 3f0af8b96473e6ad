/*
 * Single shared editor panel for the variance row: a label beside a combo box that lists true,
 * then false. getInstance fills the one instance from the node's label and isSet value and lays it
 * out. InfoTreeVarianceNode reads getValue when editing stops.
 */
package com.ralnetia.eas.ralnetia.ui.outline.members.info;

import java.awt.BorderLayout;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class VarianceNodeEditor extends JPanel
{
    private static Boolean trueObject = new Boolean(true);
    private static Boolean falseObject = new Boolean(false);
    
    private JLabel label = new JLabel();
    private JComboBox<Object> cbox = new JComboBox<Object>();
    
    private static VarianceNodeEditor theInstance = new VarianceNodeEditor();    
    
    
    private VarianceNodeEditor()
    {
        DefaultComboBoxModel model = new DefaultComboBoxModel(new Object[] {trueObject, falseObject});
        cbox.setModel(model);
        
        setLayout(new BorderLayout(6,0));
        add(label, BorderLayout.WEST);
        add(cbox, BorderLayout.CENTER);
    }
    
    public static VarianceNodeEditor getInstance(InfoTreeVarianceNode node)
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
        // The cast holds as long as the selection is one of the two Boolean entries added in the
        // constructor.
        return(((Boolean) cbox.getSelectedItem()).booleanValue());
    }
    
    public void setValue(boolean value)
    {
        cbox.setSelectedItem(new Boolean(value));
    }
}
