/*
 * Text-field cell editor for one alias column of a dynamic time series table, where the column
 * header names the alias table. It loads the row's alias into the field when editing starts. It
 * writes the typed text back into that series whenever the table asks for the editor value.
 */
package com.ralnetia.eas.ralnetia.ui.outline.controls;

import com.ralnetia.eas.ralnetia.defs.outline.AliasTableException;
import com.ralnetia.eas.ralnetia.defs.outline.DynamicTimeSeries;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextField;

public class DTSAliasCellEditor extends DTSTableCellEditor {
    public DTSAliasCellEditor() {
        super(new JTextField());
    }

    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected, int row, int column) {
        DynamicTimeSeries dts = super.getDTSValue(table, row);

        String aliasValue = "";

        if (dts != null) {
            String aliasTableName = table.getColumnName(column);
            try {
                // The column header text doubles as the alias table name; a failed lookup leaves
                // the field empty instead of failing the edit.
                aliasValue = dts.getAlias(aliasTableName).getAliasName();
            }
            catch (AliasTableException e) {
               // Ignore this, it was just a lookup failure 
            }
        }

        return super.getTableCellEditorComponent(table, aliasValue, isSelected, row, column);
    }

    public Object getCellEditorValue() {
        JTextField edit = (JTextField)editorComponent;
        // Relies on the row and column the base class recorded when editing began, since this
        // method receives no coordinates; each call writes the text into the series again.
        DynamicTimeSeries dts = super.getDTSValue(currentTable, currentRow);

        if (dts != null) {
            String value = edit.getText();
            dts.setAlias(currentTable.getColumnName(currentColumn), value);
        }

        return super.getCellEditorValue();    
    }
}
