package com.ralnetia.eas.ralnetia.api.dataprep;

/**
 * The <code>ActionSplit</code> class used in the <code>addAction</code> method of the
 * <code>Dimnbuild</code> class to split a field.
 *
 * @see     DimBuildSettings
 */
public class ActionSplit extends ActionInfo
{
    /** The number of characters to split. */
    private short numChars;

    /** The number of the column to split. */
    private short column;
 
    /**
     *  Default constructor.
     */
    public ActionSplit()
    {
        // Zero characters and column 0 mean no split has been set up yet.
        numChars = 0;
        column = 0;
    }

    /**
     *  Constructor.
     * @param column the column number for split.
     */
    public ActionSplit
    (
        short column
    )
    {
        // numChars stays 0 in this constructor until setNumChars is called.
        this.column = column;
    }

    /**
     *  Set the column number for split.
     * @param column the column number for split.
     */
    public void setColumn
    (
        short column
    )
    {
        this.column = column;
    }

    /**
     *  Get the column number for split.
     * @return column the column number for split.
     */
    public short getColumn()
    {
        return this.column;
    }

    /**
     *  Set the number of characters to split.
     * @param numChars the number of characters to split.
     */
    public void setNumChars
    (
        short numChars
    )
    {
        this.numChars = numChars;
    }

    /**
     *  Get the number of characters to split.
     * @return the number of characters to split.
     */
    public short getNumChars()
    {
        return this.numChars;
    }
}
