/*
 * Base cell editor for the dynamic time series table. It records the table, value, selection flag,
 * row and column of the latest edit, so subclasses can reach the row's series again in
 * getCellEditorValue, which Swing calls without those arguments. getDTSValue fetches the series
 * object from column 0 of a row.
 */
package com.ralnetia.eas.ralnetia.ui.outline.controls;

import com.ralnetia.eas.ralnetia.defs.outline.DynamicTimeSeries;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

public class DTSTableCellEditor extends DefaultCellEditor {
    /**
     * Refreshed on each getTableCellEditorComponent call; null or -1 until the first edit starts.
     */
    protected JTable currentTable = null;
    protected Object currentValue = null;
    protected boolean currentIsSelected = false;
    protected int currentRow = -1;
    protected int currentColumn = -1;

    public DTSTableCellEditor(JCheckBox checkbox) {
        super(checkbox);
    }

    public DTSTableCellEditor(JComboBox comboBox) {
        super(comboBox);
    }

    public DTSTableCellEditor(JTextField textField) {
        super(textField);
    }

    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected, int row, int column) {
        currentTable = table;
        currentValue = value;
        currentIsSelected = isSelected;
        currentRow = row;
        currentColumn = column;

        return super.getTableCellEditorComponent(table, value, isSelected, row, column);
    }

    /**
     * JTable.getValueAt takes view indexes and maps them to the model, so this reads whatever
     * column is displayed first; any non-series value yields null.
     */
    protected DynamicTimeSeries getDTSValue(JTable table, int row) {
        // Find the DTS in the corresponding column (always 0)

        Object cellValue = table.getValueAt(row, 0);

        // If it's a DTS, cast it down

        if ((cellValue != null) && (cellValue instanceof DynamicTimeSeries)) {
            return (DynamicTimeSeries)cellValue;    
        }
        else {
            // Just return null for the failure case
            return null;    
        }
    }
}
