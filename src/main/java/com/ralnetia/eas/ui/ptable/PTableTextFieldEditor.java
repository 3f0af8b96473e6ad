package com.ralnetia.eas.ui.ptable;

import java.awt.Component;
import java.awt.FontMetrics;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Thi is the text field editor for the table.
 */
public class PTableTextFieldEditor extends DefaultCellEditor {

    private boolean m_isEditable = true;

    /**
     * Constructor for PTableTextFieldEditor
     * 
     * @param textField
     *            The textfield
     */
    public PTableTextFieldEditor(JTextField textField) {
        super(textField);
    }

    /**
     * Get the component used for the editior.
     * 
     * @param table
     *            The table of this editor.
     * @param value
     *            The value of the cell to be editable.
     * @param isSelected
     *            True if the cell is selected or not.
     * @param row
     *            The row number of the cell.
     * @param column
     *            The column number of the cell.
     */
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

        FontMetrics fMetrics = table.getFontMetrics(editorComponent.getFont());
        // The 4 pixels of padding leave room for the text field's border. As with the renderer,
        // the row height is only raised, never lowered.
        int height = fMetrics.getHeight() + 4;

        if (table.getRowHeight() < height) {
            table.setRowHeight(height);
        }

        return super.getTableCellEditorComponent(table, value, isSelected, row, column);
    }

    /**
     * is the cell editable
     */
    public boolean isCellEditable(EventObject anEvent) {
        // Editing is allowed or refused for every event, ignoring click count and event type.
        return m_isEditable;
    }

    /**
     * set the component is editable or not.
     * 
     * @param editable boolean if true then editor is editable
     */

    public void setEditable(boolean editable) {
        m_isEditable = editable;
    }

}
