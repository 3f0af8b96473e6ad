/*
 * Provides one shared panel, a label beside a text field, that a tree uses to edit a
 * currency-member node in place. getInstance loads the node's label and unformatted value into the
 * single static instance, lays it out and records the tree. Pressing Enter asks that tree to stop
 * editing, and the node then reads the text back through getValueText. Because every call returns
 * the same panel, one currency-member node can be edited at a time.
 */
package com.ralnetia.eas.ralnetia.ui.outline.members.info;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTree;

public class CurrencyMemberNodeEditor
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

    private static CurrencyMemberNodeEditor theInstance = new CurrencyMemberNodeEditor();
    
    private CurrencyMemberNodeEditor() {
        setLayout(new BorderLayout(6,0));
        add(label, BorderLayout.WEST);
        add(field, BorderLayout.EAST);
        
        field.addActionListener(fieldListener);
    }

    // -------------------------------------------------------------------------
    
    public static CurrencyMemberNodeEditor getInstance(InfoTreeCurrencyMemberNode node,JTree tree) {
        theInstance.setLabelText(node.getLabelText());
        // Loads the node's raw value rather than its display text, so a placeholder shown in the
        // tree does not reach the field.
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
