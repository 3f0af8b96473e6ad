/*
 * Provides one shared panel, a label beside a text field, that a tree uses to edit an alias node
 * in place. getInstance copies the node's label and unformatted value into the single static
 * instance, lays it out and records the tree. Pressing Enter in the field asks that tree to stop
 * editing, and the node then reads the typed text back through getValueText. Every call returns
 * the same panel, so one alias node can be edited at a time.
 */
package com.ralnetia.eas.ralnetia.ui.outline.members.info;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTree;

public class AliasNodeEditor
    extends    JPanel
{
    private JLabel       label    = new JLabel();
    private JTextField   field    = new JTextField(26);
    
    /**
     * Tree whose editing Enter ends; it stays null until getInstance or setTree supplies one, and
     * while it is null Enter does nothing.
     */
    private JTree        tree     = null;

    private ActionListener 
        fieldListener = new ActionListener(){
            public void actionPerformed(ActionEvent e){
                if (tree != null)
                    tree.stopEditing();
            }
        };

    // -------------------------------------------------------------------------

    private static AliasNodeEditor theInstance = new AliasNodeEditor();
    
    private AliasNodeEditor() {
        setLayout(new BorderLayout(6,0));
        add(label, BorderLayout.WEST);
        add(field, BorderLayout.EAST);
        
        field.addActionListener(fieldListener);
    }

    // -------------------------------------------------------------------------
    
    public static AliasNodeEditor getInstance(InfoTreeAliasNode node,JTree tree) {
        theInstance.setLabelText(node.getLabelText());
        // Uses the raw value rather than the display text, so the node's click-to-edit placeholder
        // never lands in the field.
        theInstance.setValueText(node.getTrueValueText());
        theInstance.getLayout().layoutContainer(theInstance);
        theInstance.setTree(tree);
        return theInstance;
    }

    // -------------------------------------------------------------------------
    
    public void    setLabelText(String text) { label.setText(text);  }
    public String  getLabelText()         { return label.getText(); }

    // -------------------------------------------------------------------------
    
    public String  getValueText()         { return field.getText(); }
    public void    setValueText(String text) { this.field.setText(text); } 
    
    // -------------------------------------------------------------------------
    
    public void    setTree(JTree t) { this.tree = t; }
}
