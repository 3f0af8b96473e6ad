package com.ralnetia.eas.ui.ptable;

import java.text.Collator;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * This is the "model" class for the table. It extends a DefaultTableModel. It
 * also maintain the original values of the table. This class also handles the
 * sorting of the table.
 */
public class PTableSorter extends DefaultTableModel implements TableModelListener {

    /**
     * Editing is off until one of the setEditable methods is called.
     */
    boolean m_isEditable = false;
    Vector m_rowValues = null;
    Set m_editableCols = new HashSet();
    /**
     * This is the first row that sort() moves; rows above it stay in place.
     */
    int m_startRow = 0;
    boolean m_allColsEditable = true;
    boolean m_sortable = true;

    /* The constructors and destructor are here for this class */

    /**
     * Constructor for a PTableSorter.
     * 
     * @param model
     *            The TableModel for this PTableSorter.
     */
    public PTableSorter(TableModel model) {
        this((DefaultTableModel) model);

    }

    /**
     * Constructor for a PTableSorter.
     * 
     * @param model
     *            The DefaultTabelModel for this PTableSorter.
     */

    public PTableSorter(DefaultTableModel model) {
        if (model != null) {
            // The model's data vector is copied shallowly, so the original rows share their row
            // vectors with that model.
            m_rowValues = (Vector) model.getDataVector().clone();
        } else {
            m_rowValues = new Vector();
        }
    }

    /**
     * Get the original model used by the table.
     * 
     * @return DefaultTableModel being used by the table.
     */
    public DefaultTableModel getOrignalModel() {
        Vector tObject = (Vector) m_rowValues.clone();
        try {
            // Row 0 is dropped on the assumption that it is the edit row. An empty vector is
            // ignored, and the table is then returned unchanged.
            tObject.remove(0);
        } catch (Exception ignored) {
        }
        return new DefaultTableModel(tObject, super.columnIdentifiers);
    }

    /**
     * Set whether all the cells are editable or not.
     * 
     * @param b
     *            boolean, true if the cells are to be editable.
     */
    public void setEditable(boolean b) {
        m_isEditable = b;
        if (m_isEditable) {
            // In editable mode row 0 holds the edit row, so sorting starts from row 1. Turning
            // editing off leaves m_startRow unchanged.
            m_startRow = 1;
        }
    }

    /**
     * Set whether all the cells are editable or not and also set the starting
     * row for the editable flag.
     * 
     * @param b
     *            boolean, true if the cells are to be editable.
     * @param startRow
     *            int, The row number from where the cells are to be set
     *            editable or not.
     */
    public void setEditable(boolean b, int startRow) {
        m_isEditable = b;
        m_startRow = startRow;
    }

    /**
     * Set all the cells in the columns being passed as editable.
     * 
     * @param editCols
     *            int[] An array of column numbers to be set editable.
     */
    public void setEditableCols(int[] editCols) {
        // Calling this always ends all-columns editing, but columns are recorded only if
        // setEditable(true) was called first.
        m_allColsEditable = false;
        if (m_isEditable) {
            for (int i = 0; i < editCols.length; i++) {
                m_editableCols.add(new Integer(editCols[i]));
            }
        }
    }

    /**
     * Check if the cell is editable in the column number provided.
     * 
     * @param col
     *            int. the column number to check for.
     * @return boolean. True if the cell is editable.
     */
    public boolean isEditableCol(int col) {
        if (m_isEditable && !m_editableCols.isEmpty()) {
            // The column number is boxed so that it matches the Integers stored by
            // setEditableCols.
            if (m_editableCols.contains(Integer.valueOf(col)))
                return true;
            return false;
        }
        return false;

    }

    /**
     * Get the original values of all rows.
     * 
     * @return Vector The original row values.
     */
    public Vector getRowValues() {
        return m_rowValues;
    }

    /**
     * Get the value for the row.
     * 
     * @param rowIndex
     *            The row number for whose values are to be fetched.
     * @return Vector A vector containing the values of the row.
     */
    public Vector getRow(int rowIndex) {
        return getDataVector().elementAt(rowIndex);
    }

    /**
     * Get the original value for the row.
     * 
     * @param rowIndex
     *            The row number for whose values are to be fetched.
     * @return Vector A vector containing the values of the row.
     */
    public Vector getOriginalRow(int rowIndex) {
        return (Vector) m_rowValues.elementAt(rowIndex);
    }

    /**
     * Get the original value for the cell.
     * 
     * @param rowIndex
     *            int. the row number of the cell.
     * @param columnIndex
     *            int. the column number of the cell.
     * @return Object The original value for that cell.
     */
    public Object getOriginalValue(int rowIndex, int columnIndex) {
        return ((Vector) m_rowValues.elementAt(rowIndex)).elementAt(columnIndex);
    }

    /**
     * Reset the row value with the row values at the given index.
     * 
     * @param rowIndex
     *            in. The row number
     */
    public void changeRowValues(int rowIndex) {
        // The current row is saved as the new original, so isCellModified reports false for it
        // again. The row is cloned so that later edits do not change the saved copy.
        m_rowValues.setElementAt(dataVector.elementAt(rowIndex).clone(), rowIndex);
    }

    /**
     * Whether a particular cell in the table is editable or not? Refer to table
     * 
     * @return boolean true if the cell is editable.
     */
    public boolean isCellEditable(int row, int column) {

        if (m_isEditable && m_allColsEditable) {
            return true;
        }
        if (m_isEditable && !m_editableCols.isEmpty()) {
            if (m_editableCols.contains(Integer.valueOf(column)))
                return true;
            return false;
        }
        return false;
    }

    /**
     * Add an extra row at start of the table, whenever a edit row is added.
     */
    public void addEditRow(JTable table) {
        // Inserting at 0 moves all rows down by one, so the edit row is row 0 and the former row 0
        // is now at index 1.
        insertRow(0, new Object[0]);
        // Index 1's original entry is replaced with a copy of its current data.
        if (dataVector.size() > 1)
            m_rowValues.set(1, dataVector.get(1).clone());
        if (table != null) {
            table.clearSelection();
        }
    }

    /**
     * Add a row to the table at the end of the table.
     * 
     * @param values
     *            The values to be added.
     */
    public void addRow(Object[] values) {
        super.addRow(values);
    }

    /**
     * Add a row to the table at the end of the table.
     * 
     * @param rowData
     *            The values to be added.
     */
    public void addRow(Vector rowData) {
        super.insertRow(getRowCount(), rowData);
        // Each original is a clone, so edits to the live row do not reach the original.
        // addRow(Object[]) has no such line here.
        m_rowValues.add(rowData.clone());
    }

    /**
     * Remove a row from the table.
     * 
     * @param row
     *            The index of the row to be removed.
     */
    public void removeRow(int row) {
        super.removeRow(row);
        // Both vectors must be updated together so that original rows stay at the same indices as
        // the live rows.
        m_rowValues.remove(row);
    }

    /**
     * Insert a row at the given index in the table.
     * 
     * @param row
     *            The index at which the row needs to be inserted.
     * @param rowData
     *            The data to be filled in the new row.
     */
    public void insertRow(int row, Vector rowData) {
        super.insertRow(row, rowData);
        m_rowValues.insertElementAt(rowData.clone(), row);
    }

    /**
     * Reset the edit row in the table.
     */
    public void resetEditRow() {
        Vector rowData = getDataVector().elementAt(0);
        int size = rowData.size();
        for (int i = 0; i < size; i++) {
            rowData.set(i, null);
        }
        // The edit row's cells are cleared in place, and listeners are then told that row 0
        // changed.
        fireTableChanged(new TableModelEvent(this, 0));
    }

    /**
     * Get the value at the given row and column of the table.
     * 
     * @param row
     *            int. the row number in the table.
     * @param col
     *            int. the column number in the table.
     * @return Object The value at the [row, col]
     */
    public Object getValueAt(int row, int col) {
        return super.getValueAt(row, col);
    }

    /**
     * Set the value at the given row and column of the table.
     * 
     * @param value
     *            Object
     * @param row
     *            int. the row number in the table.
     * @param column
     *            int. the column number in the table.
     */
    public void setValueAt(Object value, int row, int column) {
        super.setValueAt(value, row, column);
    }

    /**
     * Ignores model change events, so the sort order of the table is kept.
     */
    public void tableChanged(TableModelEvent e) {
    }

    /**
     * Sort the table according to the contents of the rows passed.
     * 
     * @param col
     *            int[] the list of columns to be sorted on.
     * @param table
     *            JTable The table to be sorted.
     */
    public void sort(int[] col, JTable table) {
        int nRow = getRowCount();
        int[] selRows = table.getSelectedRows();
        // Any edit in progress is cancelled first, so no editor writes its value into a row that
        // has been moved.
        table.editingCanceled(null);
        // This is an exchange sort that takes O(n²) comparisons. Later columns in col are used
        // only when earlier columns compare equal.
        for (int i = m_startRow; i < nRow; i++) {
            for (int it = i + 1; it < nRow; it++) {
                for (int j = 0; j < col.length; j++) {
                    int comparison = compare(i, it, col[j]);
                    if (comparison == 0)
                        continue;
                    // compare() reverses its arguments, so a negative result means row it sorts
                    // before row i, and the rows are swapped to give ascending order.
                    if (comparison < 0)
                        swap(i, it, selRows);
                    break;
                }
            }
        }
        table.updateUI();
        if (selRows != null && selRows.length > 0) {
            // Only the first selected row is reselected at its new position after the sort; any
            // other selected rows are not restored.
            table.getSelectionModel().setSelectionInterval(selRows[0], selRows[0]);
        }
    }

    /**
     * Sort the table according to the contents of the column passed.
     * 
     * @param col
     *            int the column to be sorted on.
     * @param table
     *            JTable The table to be sorted.
     */
    public void sort(int col, JTable table) {
        int nRow = getRowCount();
        int[] selRows = table.getSelectedRows();
        table.editingCanceled(null);
        for (int i = m_startRow; i < nRow; i++) {
            for (int it = i + 1; it < nRow; it++)
                if (compare(i, it, col) < 0)
                    swap(i, it, selRows);
        }
        table.updateUI();
        if (selRows != null && selRows.length > 0) {
            table.getSelectionModel().setSelectionInterval(selRows[0], selRows[0]);
        }
    }

    /**
     * Swap the values of the row a with that of the row b.
     * 
     * @param a
     *            The values of this row to be swapped.
     * @param b
     *            The values of this row to be swapped.
     */
    public void swap(int a, int b, int[] selRows) {
        // swap vector elements
        Object o = m_rowValues.elementAt(a);
        m_rowValues.setElementAt(m_rowValues.elementAt(b), a);
        m_rowValues.setElementAt(o, b);

        o = dataVector.elementAt(a);
        dataVector.setElementAt(dataVector.elementAt(b), a);
        dataVector.setElementAt((Vector) o, b);

        // The indices in selRows are updated in place so that they follow the rows as they move.
        if (selRows != null && selRows.length > 0) {
            for (int i = 0; i < selRows.length; i++) {
                if (selRows[i] == a) {
                    selRows[i] = b;
                } else if (selRows[i] == b) {
                    selRows[i] = a;
                }
            }
        }
    }

    /**
     * Increase or decrease number of rows in this model, and blank out new data
     * passed in.
     */
    public void setNumRows(int rowCount) {
        super.setNumRows(rowCount);
        if (m_rowValues != null) {
            int old = m_rowValues.size();
            // A negative row count is ignored here, after super has already handled it.
            if ((rowCount < 0) || (rowCount == old))
                return;
            if (rowCount > old) {
                int columns = getColumnCount();
                while (old < rowCount) {
                    // The original row is padded to the column count with nulls, so a new row
                    // counts as unmodified until a value is set.
                    Vector cols = new Vector(columns);
                    cols.setSize(columns);
                    m_rowValues.addElement(cols);
                    old++;
                }
            } else {
                m_rowValues.setSize(rowCount);
            }
        }
    }

    /**
     * Compare the values in column col of row rIndex1 and row rIndex2.
     * 
     * @param rIndex1
     *            The first row number to be compared.
     * @param rIndex2
     *            The second row number to be compared
     * @param col
     *            The column number which is to be compared.
     * @return -1 if value at rIndex1 is less then value at rIndex2. Return 0 if
     * value at rIndex1 is equals value at rIndex2. Return 1 if value at
     * rIndex1 is greater then value at rIndex2.
     */
    public int compare(int rIndex1, int rIndex2, int col) {
        Object value1 = getValueAt(rIndex1, col);
        Object value2 = getValueAt(rIndex2, col);
        // Any null cell compares as equal, so rows with nulls keep their place relative to the
        // rows they are compared with.
        if (value1 == null || value2 == null)
            return 0;
        Collator colla = Collator.getInstance();
        // The arguments are reversed, so the result is negative when row rIndex1 sorts after row
        // rIndex2 in the locale's collation order.
        int comp = colla.compare(value2.toString(), value1.toString());
        return comp < 0 ? -1 : ((comp > 0) ? 1 : 0);
    }

    /**
     * Set whether the table is sortable or not.
     * 
     * @param sortable
     *            boolean. True if the table is sortable.
     */
    public void setSortable(boolean sortable) {
        m_sortable = sortable;
    }

    /**
     * Check if the table is sortable or not.
     * 
     * @return boolean. True if the table is sortable.
     */
    public boolean isSortable() {
        return m_sortable;
    }

    /**
     * Get the number of rows in the table.
     * 
     * @return int. The row count of this table.
     */

    public int getRowCount() {
        // dispose() sets dataVector to null, so this check keeps getRowCount returning 0 after
        // disposal.
        if (dataVector != null) {
            return super.getRowCount();
        }
        return 0;
    }

    /**
     * Dispose off this table. This will free al the resources being held.
     */
    public void dispose() {
        if (m_editableCols != null) {
            m_editableCols.clear();
        }

        if (m_rowValues != null) {
            m_rowValues.removeAllElements();
        }

        if (dataVector != null) {
            dataVector.removeAllElements();
        }

        if (columnIdentifiers != null) {
            columnIdentifiers.removeAllElements();
        }

        // After this call the model cannot be used again; most methods would throw a
        // NullPointerException.
        dataVector = null;
        columnIdentifiers = null;
        m_editableCols = null;
        m_rowValues = null;

    }

    /**
     * Check if the cell is modified.
     * 
     * @param row
     *            int. the row number of the cell.
     * @param col
     *            int. the column number of the cell.
     * @return boolean. True if the cell is modified or false otherwise.
     */

    public boolean isCellModified(int row, int col) {
        if (m_rowValues != null) {
            // An index beyond the original rows throws, and that is reported as "not modified".
            try {
                Object rValue = getValueAt(row, col);
                Object cValue = getOriginalValue(row, col);
                if (rValue == null && cValue == null)
                    return false;
                else if (rValue == null && cValue != null)
                    return (true);
                else if (rValue != null && cValue == null)
                    return (true);
                else
                    return (!(rValue.toString().equals(cValue.toString())));
            } catch (Exception e) {
                return false;
            }

        }

        return false;

    }

}
