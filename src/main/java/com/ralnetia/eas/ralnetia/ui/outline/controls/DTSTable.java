package com.ralnetia.eas.ralnetia.ui.outline.controls;

import com.ralnetia.eas.ralnetia.ui.outline.Representation;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * The model decides rendering, editing and editability per cell. The table falls back to the
 * JTable defaults when the model returns null.
 */
public class DTSTable extends JTable {
    public DTSTable() {
        super(new DTSTableModel());
    }

    public void setRepresentation(Representation rep) {
        ((DTSTableModel)getModel()).setRepresentation(this, rep);
        // This requires the table to already have a parent, or it throws NullPointerException.
        getParent().doLayout();
    }

    // Use this method to validate the user-entered data prior to closing the 
    // editor.

    public boolean saveData() {

        // Need to ensure we tell the editor to stop before we grab the current data

        if (isEditing()) {
            // Stopping the editor commits the pending value into the DTS before the model saves.
            getCellEditor().stopCellEditing();
        }

        return ((DTSTableModel)getModel()).saveData();
    }

    public TableCellRenderer getCellRenderer(int row, int column) {
        // Since we have model-dependent rendering, we need to defer the rendering.

        TableCellRenderer renderer = ((DTSTableModel)getModel()).getCellRenderer(row, column);

        if (renderer != null) {
            return renderer;
        }

        return super.getCellRenderer(row, column);
    }

    public boolean isCellEditable(int row, int column) {
        // We need to delegate this to the model, because we need to map the table 
        // column to a model column.

        DTSTableModel model = (DTSTableModel)getModel();
        // Maps the view column to the model column so that reordered columns still get the right
        // rules. getCellEditor does the same.
        return model.isCellEditable(row, model.resolveTableColumnToModelColumn(this, column));
    }

    public void fixupSizes() {
        ((DTSTableModel)getModel()).fixupWidths(getColumnModel());
    }

    public TableCellEditor getCellEditor(int row, int column) {
        // Since we have model-dependent editing, we need to defer to the model.

        int mcolumn = ((DTSTableModel)getModel()).resolveTableColumnToModelColumn(this, column);
        TableCellEditor editor = ((DTSTableModel)getModel()).getCellEditor(row, mcolumn);

        if (editor != null) {
            return editor;
        }

        return super.getCellEditor(row, column);    
    }

    public void editingStopped(ChangeEvent evt) {
        // Need to force a fire here in order to allow the UI to update the row.

        int row = getSelectedRow();

        // Model column 1 is refreshed because the generation editor can also change the enabled
        // state.
        if (row != -1) {
            ((DTSTableModel)getModel()).fireTableCellUpdated(row, 1);
        }

        super.editingStopped(evt);    
    }
}
