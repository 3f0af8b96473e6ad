/*
 * Check-box cell editor for the enabled state of a dynamic time series row. When the table reads
 * the editor value, the box state is written into the row's series before the base value is
 * returned.
 */
package com.ralnetia.eas.ralnetia.ui.outline.controls;

import com.ralnetia.eas.ralnetia.defs.outline.DynamicTimeSeries;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;

public class DTSStateCellEditor extends DTSTableCellEditor {
    public DTSStateCellEditor() {
        super(new JCheckBox());

        // Need to set the alignment and transparency of the check box
        JCheckBox box = (JCheckBox)editorComponent;
        // Centered and transparent so the editor looks like the check box drawn by
        // DTSTableCellRenderer.
        box.setHorizontalAlignment(SwingConstants.CENTER);
        box.setOpaque(false);
    }

    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected, int row, int column) {
        AbstractButton box = (JCheckBox)editorComponent;
        DynamicTimeSeries dts = super.getDTSValue(table, row);

        if (dts != null) {
            box.setSelected(dts.getEnabled());
        }

        return super.getTableCellEditorComponent(table, value, isSelected, row, column);    
    }

    public Object getCellEditorValue() {
        AbstractButton box = (JCheckBox)editorComponent;
        DynamicTimeSeries dts = super.getDTSValue(currentTable, currentRow);

        if (dts != null) {
            // The side effect runs on each call, using the row recorded by the base class when
            // editing began.
            dts.setEnabled(box.isSelected());
        }

        return super.getCellEditorValue();    
    }
}
