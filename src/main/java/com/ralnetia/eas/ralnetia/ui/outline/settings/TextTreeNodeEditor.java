/*
 * A label-plus-text-field panel shared by every node through one static instance. getInstance
 * refills the source, label and value from the given node on each call, so only one node can use
 * it at a time and any held reference shows the latest node's contents.
 */
package com.ralnetia.eas.ralnetia.ui.outline.settings;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TextTreeNodeEditor extends JPanel{
    private TextTreeNode source = null;

    private JLabel label = new JLabel();
    private JTextField field = new JTextField();

    /**
     * Created eagerly when the class loads; the constructor is private, so this is the only
     * instance.
     */
    private static TextTreeNodeEditor theInstance = new TextTreeNodeEditor();

    private TextTreeNodeEditor(){
        setLayout(new BorderLayout());
        add(label, BorderLayout.WEST);
        add(field, BorderLayout.CENTER);
    }

    /**
     * Overwrites whatever the previous node left in the field, so read getValueText before handing
     * the editor to another node.
     */
    public static TextTreeNodeEditor getInstance(TextTreeNode node){
        theInstance.setSource(node);
        theInstance.setLabelText(node.getLabelText());
        theInstance.setValueText(node.getValueText());
        return theInstance;
    }
    public void setLabelText(String text){label.setText(text);}
    public String getLabelText(){return label.getText();}

    public void setValueText(String text){field.setText(text);}
    public String getValueText(){return field.getText();}

    protected void setSource(TextTreeNode n){source = n;}
    public TextTreeNode getSource(){return source;}
}
