/*
 * One shared text-field editor panel for a name row, with a label on the left and a 26-column text
 * field on the right. getInstance loads a node's label and value into the single instance, lays it
 * out and records the tree, so the previous node's text is overwritten before reuse.
 */
package com.ralnetia.eas.ralnetia.ui.outline.members.info;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTree;

public class NameNodeEditor extends JPanel
{
    private JLabel label = new JLabel();
    private JTextField field = new JTextField(26);
    private JTree tree = null;
    
    private ActionListener fieldListener = new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
            // Pressing Enter in the field fires this listener, which ends the edit on the tree
            // given to getInstance; it does nothing while no tree is set.
            if (tree != null) tree.stopEditing();
        }
    };
    
    private static NameNodeEditor theInstance = new NameNodeEditor();    
    
    
    private NameNodeEditor()
    {
        setLayout(new BorderLayout(6,0));
        add(label, BorderLayout.WEST);
        add(field, BorderLayout.EAST);
        field.addActionListener(fieldListener);
    }
    
    public static NameNodeEditor getInstance(InfoTreeNameNode node, JTree tree)
    {
        theInstance.setLabelText(node.getLabelText());
        theInstance.setValueText(node.getValueText());
        // Laying out at once sizes the label and field before the panel is shown as the cell
        // editor.
        theInstance.getLayout().layoutContainer(theInstance);
        theInstance.setTree(tree);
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
    
    public String getValueText()
    {
        return(field.getText());
    }
    
    public void setValueText(String text)
    {
        field.setText(text);
    }

    public void setTree(JTree tree)
    {
        this.tree = tree;
    }
}
