package com.ralnetia.eas.ui;

import com.ralnetia.eas.client.intf.CRestrictedNumericTextField;

/**
 * A text field for whole numbers in a range: the console kit's name for the
 * client's <code>CRestrictedNumericTextField</code>.
 */
public class NumericTextField extends CRestrictedNumericTextField {

    /**
     * Each constructor passes its arguments unchanged to the matching superclass constructor; this
     * class adds no behaviour of its own.
     */
    public NumericTextField(String initialVal) {
        super(initialVal);
    }

    public NumericTextField(int columns, int lowerL, int upperL) {
        super(columns, lowerL, upperL);
    }

    public NumericTextField(String initialVal, int columns, int lowerL, int upperL) {
        super(initialVal, columns, lowerL, upperL);
    }
}
