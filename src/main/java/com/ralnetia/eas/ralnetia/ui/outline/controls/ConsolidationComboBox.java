/*
 * A combo box preloaded with six consolidation operators in the order addition, subtraction,
 * multiplication, division, percent and no-op; the array-built model starts with addition
 * selected.
 */
package com.ralnetia.eas.ralnetia.ui.outline.controls;

import com.ralnetia.eas.ralnetia.defs.outline.Consolidation;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class ConsolidationComboBox extends JComboBox {
    public ConsolidationComboBox() {
        super(new DefaultComboBoxModel(
            new Object[] {
                Consolidation.ADDITION, Consolidation.SUBTRACTION, 
                Consolidation.MULTIPLICATION, Consolidation.DIVISION, 
                Consolidation.PERCENT, Consolidation.NOOP
            }
        ));
    }
}
