/*
 * Single shared combo-box editor offering the month-first and day-first date formats. getInstance
 * relabels it and preselects a format for the calling node, and getSelection returns the chosen
 * format.
 */
package com.ralnetia.eas.ralnetia.ui.outline.settings;

import com.ralnetia.eas.ralnetia.defs.outline.AttributeDateFormat;
import com.ralnetia.eas.ui.tree.ComboBoxNodeEditor;

import javax.swing.DefaultComboBoxModel;

/** Node editor for date format.
 */
public class DateFormTreeNodeEditor extends ComboBoxNodeEditor 
{
    /**
     * Created once when the class loads; the private constructor means every caller of getInstance
     * gets this same object.
     */
    private static DateFormTreeNodeEditor theInstance = 
            new DateFormTreeNodeEditor();
    
    private DateFormTreeNodeEditor()
    {
        DefaultComboBoxModel model=
            new DefaultComboBoxModel(new Object[] 
            {
                AttributeDateFormat.MONTH_FIRST,
                AttributeDateFormat.DAY_FIRST
            });
        
        cbox.setModel(model);

    }
    
    public static DateFormTreeNodeEditor getInstance(String labelText, AttributeDateFormat setting)
    {
        theInstance.setLabelText(labelText);
        // Resetting the selection here keeps a previous node's choice from showing.
        theInstance.setSelection(setting);
        return theInstance;
    }
    
    public void setSelection(AttributeDateFormat setting)
    {
        cbox.setSelectedItem(setting);
    }
    
    public AttributeDateFormat getSelection()
    {
        // Falls back to month-first when nothing is selected or the selected item is not a format.
        AttributeDateFormat selection = AttributeDateFormat.MONTH_FIRST;
        Object selectedItem = cbox.getSelectedItem();
        
        if (selectedItem != null && selectedItem instanceof AttributeDateFormat)
        {
            selection = (AttributeDateFormat)selectedItem;
        }
        
        return selection;
    }
}
