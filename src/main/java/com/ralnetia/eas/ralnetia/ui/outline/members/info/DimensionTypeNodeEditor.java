/*
 * Supplies one shared panel, a label beside a dimension-type combo box, used to edit a
 * dimension-type node in place. getInstance first fits the combo box's items to the node: it
 * updates them for currency use, selects the node's value, then adds or removes the attribute
 * choice according to the first member. When editing stops, the node reads the selection back
 * through getValue. Every call reuses the same panel.
 */
package com.ralnetia.eas.ralnetia.ui.outline.members.info;

import com.ralnetia.eas.ralnetia.defs.outline.DimensionCategory;
import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.ui.outline.controls.DimensionTypeComboBox;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class DimensionTypeNodeEditor
    extends    JPanel
{
    private JLabel                       label    = new JLabel();
    private DimensionTypeComboBox        cbox     = new DimensionTypeComboBox();

    // -------------------------------------------------------------------------

    private static DimensionTypeNodeEditor theInstance = new DimensionTypeNodeEditor();
    
    private DimensionTypeNodeEditor() {
        setLayout(new BorderLayout(6,0));
        add(label, BorderLayout.WEST);
        add(cbox,  BorderLayout.CENTER);
    }

    // -------------------------------------------------------------------------
    
    public static DimensionTypeNodeEditor getInstance(InfoTreeDimensionTypeNode node) {
        
        theInstance.setLabelText(node.getLabelText());
        // Runs updateModelFor with the node's currency flag before the value is selected, so the
        // selection is made against the items that call leaves.
        theInstance.cbox.updateModelFor(node.isForCurrency());
        theInstance.setValue(node.getValue());
        theInstance.getLayout().layoutContainer(theInstance);
        
        // special case for attribute types
        Member[] members = node.getMembers();
        // With no members the attribute choice is left as the previous edit set it, since the
        // shared combo box keeps its items between calls.
        if (members != null && members.length >= 1) {
            if (!members[0].isAttributeDimension()) {
                // A non-attribute dimension with children loses the attribute choice, while one
                // without children, or an attribute dimension, gets it. Example: a dimension with
                // 3 children is offered no attribute option.
                if (members[0].getChildCount() != 0) {
                    theInstance.cbox.removeAttributeItem();
                }
                else {
                    theInstance.cbox.addAttributeItem();
                }
            }
            else {
                theInstance.cbox.addAttributeItem();
            }
        }
        
        return theInstance;
    }

    // -------------------------------------------------------------------------
    
    public void              setLabelText(String text) { label.setText(text);  }
    public String            getLabelText()         { return label.getText(); }

    // -------------------------------------------------------------------------
    
    public DimensionCategory getValue()                          { return (DimensionCategory)cbox.getSelectedItem(); }
    public void              setValue(DimensionCategory category) { cbox.setSelectedItem(category); } 
}
