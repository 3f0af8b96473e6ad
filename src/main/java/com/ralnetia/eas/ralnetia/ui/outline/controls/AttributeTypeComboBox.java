/*
 * A combo box preloaded with four attribute types in the order boolean, double, string and
 * date-time; DefaultComboBoxModel built from an array starts with the first one selected.
 */
package com.ralnetia.eas.ralnetia.ui.outline.controls;

import com.ralnetia.eas.ralnetia.defs.outline.AttributeType;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class AttributeTypeComboBox extends JComboBox {
    public AttributeTypeComboBox() {
        super(new DefaultComboBoxModel(
            new AttributeType[] {
                AttributeType.BOOL,
                AttributeType.DOUBLE,
                AttributeType.STRING,
                AttributeType.DATETIME
            }
        ));
    }
}
