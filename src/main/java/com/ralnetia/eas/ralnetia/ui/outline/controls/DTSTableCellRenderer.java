/*
 * Renders cells of a dynamic time series table from the series found in model column 0 of the row.
 * The model column decides the output: a tooltip for column 0, a centered check box for the
 * enabled state in column 1, the generation or a blank in column 2, and for columns 3 to 12 the
 * alias of the table named by the column header. Other tables, and rows holding no series, fall
 * through to the plain label rendering of the given value.
 */
package com.ralnetia.eas.ralnetia.ui.outline.controls;

import com.ralnetia.eas.ralnetia.defs.outline.AliasTableException;
import com.ralnetia.eas.ralnetia.defs.outline.DynamicTimeSeries;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class DTSTableCellRenderer extends DefaultTableCellRenderer {
    /**
     * One check box is reused for every column-1 cell, since a renderer paints one cell at a time.
     */
    private JCheckBox box = new JCheckBox();

    public DTSTableCellRenderer() {
        box.setHorizontalAlignment(SwingConstants.CENTER);
        box.setOpaque(false);
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
                                                    boolean isSelected,
                                                    boolean hasFocus, int row, int column) {
        Object valueToUse = value;

        // Clear any previous tooltip
        setToolTipText(null);

        if (table instanceof DTSTable) {
            DTSTable dtsTable = (DTSTable)table;
            DTSTableModel model = (DTSTableModel)dtsTable.getModel();

            // Find the DTS in the corresponding column (always 0)
            Object cellValue = model.getValueAt(row, 0);
            // Maps the view column to the model column so that moved columns are still rendered by
            // what they hold.
            int mcolumn = model.resolveTableColumnToModelColumn(dtsTable, column);

            // If it's a DTS, do some special stuff

            if ((cellValue != null) && (cellValue instanceof DynamicTimeSeries)) {
                DynamicTimeSeries dts = (DynamicTimeSeries)cellValue;

                if (mcolumn == 0) {
                    setToolTipText(dts.getToolTipText());
                }
                else if (mcolumn == 1) {
                    box.setSelected(dts.getEnabled());
                    return box;
                }
                else if (mcolumn == 2) {
                    // Only set the value if it is assigned
                    short gen = dts.getGeneration();

                    // -1 marks an unassigned generation and renders blank; generation 2 renders as
                    // "2".
                    if (gen != -1) {
                        valueToUse = new Short(gen);
                    }
                    else {
                        valueToUse = "";    
                    }
                }
                else if ((mcolumn >= 3) && 
                         (mcolumn <= 12)) {
                    String aliasTableName = table.getColumnName(column);
                    try {
                        valueToUse = dts.getAlias(aliasTableName).getAliasName();
                    }
                    catch (AliasTableException e) {
                        // A missing alias for this table renders as a blank cell.
                        valueToUse = ""; // No value to set                    
                    }
                }
            }
        }

        return super.getTableCellRendererComponent(table, valueToUse, isSelected, hasFocus, row, column);    
    }
}
