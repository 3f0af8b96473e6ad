package com.ralnetia.eas.ui;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * This class contains various static utility methods that can be applied to
 * <code>javax.swing.JTables</code>.
 */

public class TableUtilities {

    /**
     * This is a non-instantiable class.
     */
    private TableUtilities() {
    }

    /**
     * Sizes each column to the wider of its header and its cells, plus 2 pixels of slack.
     */
    public static void adjustColumnWidths(JTable table) {

        for (int i = 0; i < table.getColumnCount(); i++) {

            // Looks the column up by its name, so two columns with the same name resolve to the
            // same column.
            TableColumn column = table.getColumn(table.getColumnName(i));
            column.setPreferredWidth(getColumnPreferredWidth(column, table) + 2);
        }
    }

    /**
     * Returns the larger of the header's preferred width and the widest sampled cell.
     */
    public static int getColumnPreferredWidth(TableColumn column,
                                              JTable table) {


        // headerWidth is the width of the header cell for the passed column.
        int headerWidth = columnHeaderWidth(column, table);

        // cellWidth is the width of the widest table cell in the column.
        int cellWidth = widestCellInColumn(column, table);

        return headerWidth > cellWidth ? headerWidth : cellWidth;
    }

    private static int columnHeaderWidth(TableColumn column, JTable table) {

        JTableHeader header = table.getTableHeader();
        TableCellRenderer renderer = header.getDefaultRenderer();
        Object headerValue = column.getHeaderValue();
        // Uses the header's default renderer, so a custom renderer on the column is not measured.
        Component comp = renderer.getTableCellRendererComponent(table, headerValue,
                false, false, 0, 0);

        return comp.getPreferredSize().width;
    }

    /**
     * Only the first 30 rows are measured to keep sizing cheap; wider cells further down can be
     * clipped. An empty table gives 0.
     */
    private static int widestCellInColumn(TableColumn col, JTable table) {

        // The model index reads the values; the renderer takes the column's view index.
        int colIndex = col.getModelIndex();
        int viewIndex = table.convertColumnIndexToView(colIndex);
        int width = 0;
        int maxw = 0;
        int rows = 30;

        if (table.getRowCount() < 30 || table.getRowCount() == 30) {
            rows = table.getRowCount();
        }

        for (int r = 0; r < rows; r++) {

            // Each row has its own preferred cell renderer
            TableCellRenderer renderer = table.getCellRenderer(r, viewIndex);

            Object value = table.getModel().getValueAt(r, colIndex);
            Component comp =
                    renderer.getTableCellRendererComponent(table, value, false, false,
                            r, viewIndex);

            width = comp.getPreferredSize().width;
            maxw = width > maxw ? width : maxw;
        }

        return maxw;
    }

    /**
     * Returns, in ascending order, the indexes of rows with at least one non-blank cell. The model
     * must be a DefaultTableModel, or the cast throws ClassCastException.
     */
    public static int[] getFilledRows(JTable fTable) {

        ArrayList rowsFilled = new ArrayList();

        DefaultTableModel model = (DefaultTableModel) fTable.getModel();
        int nbrElements = model.getRowCount();
        int nbrColumns = model.getColumnCount();

        // For each row, check to see if any column is filled.  If so, add the 
        // element to rowsFilled.
        for (int i = 0; i < nbrElements; i++) {

            for (int k = 0; k < nbrColumns; k++) {

                if (model.getValueAt(i, k) != null) {

                    String value = model.getValueAt(i, k).toString();
                    value = value.trim();

                    if (value.length() != 0) {
                        rowsFilled.add(Integer.valueOf(String.valueOf(i)));
                        // One non-blank cell is enough, so the rest of the row is skipped.
                        break;
                    }
                }
            }
        }

        // Copy the row numbers from rowsFilled and store them in values[].
        int[] values = new int[rowsFilled.size()];

        for (int j = 0; j < rowsFilled.size(); j++) {
            values[j] = ((Integer) rowsFilled.get(j)).intValue();
        }
        return (values);
    }


    /**
     * Returns the first column whose cell is null or blank, or -1 when every cell in the row has
     * text.
     */
    public static int isRowFilled(JTable table, int row) {

        DefaultTableModel model = (DefaultTableModel) table.getModel();
        int nbrColumns = model.getColumnCount();

        for (int k = 0; k < nbrColumns; k++) {

            if (model.getValueAt(row, k) == null) {
                return k;
            }

            String value = model.getValueAt(row, k).toString();
            value = value.trim();

            if (value.length() == 0) {
                return k;
            }
        }
        return -1;
    }
}
