/*
 * A tree text field that passes each constructor's arguments unchanged to
 * CRestrictedNumericTextField and adds no behaviour of its own, so the limits and columns act
 * exactly as the parent handles them.
 */
package com.ralnetia.eas.ui.ptree;

import com.ralnetia.eas.client.intf.CRestrictedNumericTextField;

/**
 *  A Variant on CRestrictedNumericTextField that is suitable for use in the 
 *  tree.
 *
 *  @see CRestrictedNumericTextField
 */
public class PTreeNumericField extends CRestrictedNumericTextField {


    public PTreeNumericField(String text) {
        super(text);
    }

    public PTreeNumericField(String text, int lowerLimit, int upperLimit) {
        super(text, lowerLimit, upperLimit);
    }

    public PTreeNumericField(String text, int columns, int lowerLimit, int upperLimit) {
        super(text, columns, lowerLimit, upperLimit);
    }

    public PTreeNumericField(int columns, int lowerLimit, int upperLimit) {
        super(columns, lowerLimit, upperLimit);
    }

    public PTreeNumericField(int lowerLimit, int upperLimit) {
        super(lowerLimit, upperLimit);
    }
}
