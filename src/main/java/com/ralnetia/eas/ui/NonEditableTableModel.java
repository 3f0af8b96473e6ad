package com.ralnetia.eas.ui;

import javax.swing.table.DefaultTableModel;

/**
 * A table model whose cells the user cannot edit.
 */
public class NonEditableTableModel extends DefaultTableModel {

    /**
     * Returns false for every cell, so a JTable never opens an editor; setValueAt still changes
     * the data.
     */
    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
