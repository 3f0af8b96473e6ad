/*
 * Combo box offering the four TimeBalanceSkip choices in a fixed order; DefaultComboBoxModel
 * selects the first element, so a new box starts on NONE.
 */
package com.ralnetia.eas.ralnetia.ui.outline.controls;

import com.ralnetia.eas.ralnetia.defs.outline.TimeBalanceSkip;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class TimeBalanceSkipComboBox extends JComboBox
{
    public TimeBalanceSkipComboBox()
    {
        super(new DefaultComboBoxModel(new Object[] {TimeBalanceSkip.NONE,
                                                     TimeBalanceSkip.BOTH,
                                                     TimeBalanceSkip.MISSING,
                                                     TimeBalanceSkip.ZEROS }));
    }
}
