/*
 * Combo box offering the four TimeBalance choices in a fixed order; DefaultComboBoxModel selects
 * the first element, so a new box starts on NONE.
 */
package com.ralnetia.eas.ralnetia.ui.outline.controls;

import com.ralnetia.eas.ralnetia.defs.outline.TimeBalance;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class TimeBalanceComboBox extends JComboBox
{
    public TimeBalanceComboBox()
    {
        super(new DefaultComboBoxModel(new Object[] {TimeBalance.NONE,
                                                     TimeBalance.AVERAGE,
                                                     TimeBalance.FIRST,
                                                     TimeBalance.LAST }));
    }
}
