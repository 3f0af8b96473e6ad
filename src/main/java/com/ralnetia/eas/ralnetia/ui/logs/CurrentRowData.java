/*
 * Pairs a row index with that row's cell values; getValueAt and setValueAt index straight into the
 * array.
 */
package com.ralnetia.eas.ralnetia.ui.logs;

/**
 * This class holds the information from the table.
 */
public class CurrentRowData
{
    protected Object[] rowData;
    protected int      rowNumber;

    public CurrentRowData(int i, Object[] rowData)
    {
        this.rowData = rowData;
        this.rowNumber = i;
    }

    /**
     * Creates an array of n nulls and leaves rowNumber at 0.
     */
    public CurrentRowData(int n)
    {
        this.rowData = new Object[n];
    }

    public int getRowNumber()
    {
        return rowNumber;
    }

    public Object getValueAt(int i)
    {
        return rowData[i];
    }

    public void setRowNumber(int i)
    {
        this.rowNumber = i;
    }

    public void setValueAt(int i, Object value)
    {
        rowData[i] = value;
    }

    public void setRowData(int i, Object[] data)
    {
        this.rowData = data;
    }
}
