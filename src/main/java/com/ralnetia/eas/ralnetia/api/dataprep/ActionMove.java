package com.ralnetia.eas.ralnetia.api.dataprep;

/**
 * The <code>ActionMove</code> class used in the <code>addAction</code> method of the
 * <code>Dimnbuild</code> class to move a field to a different location in a fold.
 *
 * @see     DimBuildSettings
 */
public class ActionMove extends ActionInfo
{
    /** New column. */
    private short newColumn;

    /** Column to move. */
    private short column;
 
    /**
     *  Default constructor.
     */
    public ActionMove()
    {
        // Column 0 and newColumn 0 both mean no column has been chosen yet.
        newColumn = 0;
        column = 0;
    }

    /**
     * Constructor.
     *
     * @param column the column number of the column to move.
     */
    public ActionMove
    (
        short column
    )
    {
        // newColumn keeps its default of 0 here, because only the column is set.
        this.column = column;
    }

    /**
     * Sets the column number to move.
     *
     * @param column the column number to move.
     */
    public void setColumn
    (
        short column
    )
    {
        this.column = column;
    }

    /**
     * Gets the column number to move.
     *
     * @return the column number to move.
     */
    public short getColumn()
    {
        return this.column;
    }

    /**
     * Sets the new column.
     *
     * @param newColumn the new column.
     */
    public void setNewColumn
    (
        short newColumn
    )
    {
        this.newColumn = newColumn;
    }

    /**
     * Gets the new column.
     *
     * @return the new column.
     */
    public short getNewColumn()
    {
        return this.newColumn;
    }
}
