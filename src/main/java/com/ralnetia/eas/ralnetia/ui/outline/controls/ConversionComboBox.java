/*
 * A combo box preloaded with three currency conversion choices, with NONE first and therefore
 * selected initially by the array-built model.
 */
package com.ralnetia.eas.ralnetia.ui.outline.controls;

import com.ralnetia.eas.ralnetia.defs.outline.CurrencyConversion;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class ConversionComboBox extends JComboBox {
    public ConversionComboBox() {
        super(new DefaultComboBoxModel(
            new Object[] {
                CurrencyConversion.NONE, CurrencyConversion.NOCONV, 
                CurrencyConversion.CATEGORY
            }
        ));
    }
}
