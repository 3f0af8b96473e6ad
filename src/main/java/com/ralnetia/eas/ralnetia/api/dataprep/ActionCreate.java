package com.ralnetia.eas.ralnetia.api.dataprep;

/**
 * The <code>ActionCreate</code> class used in the <code>addAction</code> method of the
 * <code>Dimnbuild</code> class to create a member formed by concatenating fields in a
 * data source.
 *
 * @see     DimBuildSettings
 */
public class ActionCreate extends ActionInfo
{
    /** The number of columns. */
    private short numColumns;
    /** The array of column numbers. */
    private short[] columnList;

    /** New column. If 0, this parameter is not used.
        Otherwise it is used with the AS_JOIN value of the routeType parameter.
        This option lets you keep all the fields acted upon and add a new field
        that contains the newly generated data. */
    private short newColumn;

    /**
     *  Default constructor.
     */
    public ActionCreate()
    {
        // Zero columns and a null columnList mean nothing has been set yet; numColumns is kept
        // apart from the array length and is not checked against it.
        numColumns = 0;
        // A newColumn of 0 means the generated data gets no separate column.
        newColumn = 0;
    }

    /**
     * Sets the number of columns.
     *
     * @param numColumns the number of columns.
     */
    public void setNumColumns
    (
        short numColumns
    )
    {
        this.numColumns = numColumns;
    }

    /**
     * Gets the number of columns.
     *
     * @return the number of columns.
     */
    public short getNumColumns()
    {
        return this.numColumns;
    }

    /**
     * Sets the array of column numbers.
     *
     * @param columnList the array of column numbers.
     */
    public void setColumnList
    (
        short[] columnList
    )
    {
        // The array is stored by reference, so the caller and this object share it.
        this.columnList = columnList;
    }

    /**
     * Gets the array of column numbers.
     *
     * @return the array of column numbers.
     */
    public short[] getColumnList()
    {
        // Callers get the same array, so writing into it changes this action.
        return this.columnList;
    }

    /**
     * Sets the new column number. If 0, this parameter is not used.
     * Otherwise it is used with the AS_JOIN value of the routeType parameter.
     * This option lets you keep all the fields acted upon and add a new field
     * that contains the newly generated data. 
     *
     * @param newColumn the new column number.
     */
    public void setNewColumn
    (
        short newColumn
    )
    {
        this.newColumn = newColumn;
    }

    /**
     * Gets the new column number.
     *
     * @return the new column number.
     */
    public short getNewColumn()
    {
        return this.newColumn;
    }
}
