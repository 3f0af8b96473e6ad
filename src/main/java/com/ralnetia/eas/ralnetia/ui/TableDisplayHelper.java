package com.ralnetia.eas.ralnetia.ui;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * The static table field is shared state, so calls from different threads can interfere with each
 * other.
 */
public class TableDisplayHelper
{
    static JTable table = null;

    /**
     * Returns the larger of the header width and the widest cell. It also sets the static table
     * that the other two methods read.
     */
    public static int getPreferredWidthForColumn(JTable t_, TableColumn tc_)
    {
        table = t_;

        int iRet = columnHeaderWidth(tc_);
        int iWidest = widestCellInCol(tc_);
        return iRet > iWidest ? iRet : iWidest;
    }

    /**
     * If neither the column nor the table header has a renderer, the header width is 0.
     */
    public static int columnHeaderWidth(TableColumn tcIn_)
    {
        TableCellRenderer tcrHeader = null;
        tcrHeader = tcIn_.getHeaderRenderer();
        // columns without their own header renderer use the table header's default one
        if (tcrHeader == null && table != null && table.getTableHeader() != null)
            tcrHeader = table.getTableHeader().getDefaultRenderer();
        if (tcrHeader == null)
            return 0;
        return tcrHeader
            .getTableCellRendererComponent(
                table
                , tcIn_.getHeaderValue()
                , false
                , false
                , 0
                , 0)
            .getPreferredSize()
            .width;
    }

    /**
     * Needs the table to be set first, through getPreferredWidthForColumn. An empty table gives 0.
     * The model index is converted to a view column here; a column not shown in the view gives 0.
     */
    public static int widestCellInCol(TableColumn tcIn_)
    {
        TableCellRenderer tcrCell = null;
        int iColMod = table.convertColumnIndexToView(tcIn_.getModelIndex());
        if (iColMod < 0)
            return 0;
        int iWidth = 0;
        int iWidestWidth = 0;
        for(int ix = 0; ix < table.getRowCount(); ix++)
        {
            tcrCell = table.getCellRenderer(ix, iColMod);
            iWidth =
                tcrCell.getTableCellRendererComponent(
                    table
                    , table.getValueAt(ix, iColMod)
                    , false
                    , false
                    , ix
                    , iColMod)
                .getPreferredSize()
                .width;
            iWidestWidth = iWidth > iWidestWidth ? iWidth : iWidestWidth;
        }

        return iWidestWidth;
    }
}
