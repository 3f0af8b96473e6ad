package com.ralnetia.eas.ralnetia.api.dataprep;

/**
 * The <code>ActionCreateText</code> class used in the <code>set</code> method of the
 * <code>ActionArray</code> class to set a string that is added to a field defined by 
 * a single column number to create a new member or attribute member, or to a group of columns.
 *
 * @see     ActionArray
 */
public class ActionCreateText extends ActionInfo
{
    /** The text. */
    private String text;
 
    /** New column. If 0, this parameter is not used.
        Otherwise it is used with the AS_JOIN value of the routeType parameter.
        This option lets you keep all the fields acted upon and add a new field
        that contains the newly generated data. */
    private short newColumn;
 
    /**
     * Default constructor.
     */
    public ActionCreateText()
    {
        // A null text means no text has been set; any code that reads it must handle null.
        text = null;
        // Zero means no new column, so the text goes into the existing field.
        newColumn = 0;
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

    /**
     * Sets the text.
     *
     * @param text the text which must be added.
     */
    public void setText
    (
        String text
    )
    {
        this.text = text;
    }

    /**
     * Gets the text.
     *
     * @return the text to be added.
     */
    public String getText()
    {
        return this.text;
    }
}
