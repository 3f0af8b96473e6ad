/*
 * Provides one shared panel, a label beside a text field, that a tree uses to edit a comment node
 * in place. getInstance copies the node's label and unformatted value into the single static
 * instance, records the tree and lays the panel out. Pressing Enter in the field asks that tree to
 * stop editing, and the node then reads the text back through getValueText. Every call returns the
 * same panel, so one comment node can be edited at a time.
 */
package com.ralnetia.eas.ralnetia.ui.outline.members.info;

import com.ralnetia.eas.client.intf.CStyledDocument;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTree;

public class CommentNodeEditor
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

    private static CommentNodeEditor theInstance = new CommentNodeEditor();
    
    private CommentNodeEditor() {
        // Replaces the field's default document with a CStyledDocument built with 255, so all text
        // set or typed passes through that document.
        field.setDocument(new CStyledDocument(255));
        setLayout(new BorderLayout(6,0));
        add(label, BorderLayout.WEST);
        add(field, BorderLayout.EAST);
        
        field.setHorizontalAlignment(JTextField.LEFT);
        field.addActionListener(fieldListener);
    }

    // -------------------------------------------------------------------------
    
    public static CommentNodeEditor getInstance(InfoTreeCommentNode node,JTree tree) {
        theInstance.setLabelText(node.getLabelText());
        // Loads the raw value rather than the display text, so a placeholder shown in the tree
        // does not end up in the field.
        theInstance.setValueText(node.getTrueValueText());
        theInstance.setTree(tree);
        theInstance.getLayout().layoutContainer(theInstance);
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
