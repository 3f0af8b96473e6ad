/*
 * Supplies one shared combo-box editor that offers the two bucketing types; getInstance primes it
 * with a label and selection, and getSelection reads the choice back.
 */
package com.ralnetia.eas.ralnetia.ui.outline.settings;

import com.ralnetia.eas.ralnetia.defs.outline.BucketingType;
import com.ralnetia.eas.ui.tree.ComboBoxNodeEditor;

import javax.swing.DefaultComboBoxModel;

/**
 * NumericRangeTreeNodeEditor
 */
public class NumericRangeTreeNodeEditor extends ComboBoxNodeEditor
{
    /**
     * Created once at class load and reused by every caller, so each getInstance call overwrites
     * the previous label and selection.
     */
    private static NumericRangeTreeNodeEditor theInstance = new NumericRangeTreeNodeEditor();

    private NumericRangeTreeNodeEditor()
    {
        DefaultComboBoxModel model = new DefaultComboBoxModel(new Object[]
            {
                BucketingType.LOWER_INCLUSIVE,
                BucketingType.UPPER_INCLUSIVE
            }
        );

        cbox.setModel(model);
    }

    public static NumericRangeTreeNodeEditor getInstance(String labelText, BucketingType selection)
    {
        theInstance.setLabelText(labelText);
        theInstance.setSelection(selection);

        return theInstance;
    }

    /** Gets the selected item from the combobox
     *
     * @return BucketingType
     */
    public BucketingType getSelection()
    {
        Object selectedItem = cbox.getSelectedItem();

        if ((selectedItem != null) && (selectedItem instanceof BucketingType))
        {
            return ((BucketingType) selectedItem);
        }

        // Falls back to UPPER_INCLUSIVE, the same default NumericRangeTreeNode starts with, when
        // nothing is selected or the item is not a BucketingType.
        return BucketingType.UPPER_INCLUSIVE;
    }

    /** Causes the combo box to display the appropriate choice
     *
     * @param type BucketingType
     */
    public void setSelection(BucketingType type)
    {
        cbox.setSelectedItem(type);
    }

}
