package com.ralnetia.eas.ralnetia.api.dataprep;

/**
 * The <code>AcceptRejectData</code> class is used in compound with the <code>AcceptRejectInfo</code> class
 * to define the conditions of accept and reject rules.
 *
 * @see         AcceptRejectInfo
 */
public class AcceptRejectData
{
    /** Constant value for data of string type. */
    public final static short STRING_TYPE = 1;
    /** Constant value for data of number type. */
    public final static short NUMBER_TYPE = 2;

    /** The type of the data. It can be STRING_TYPE or NUMBER_TYPE. */
    private short type;
    /** The condition of the comparison. */
    private short condition;
    /** The case sensitive flag is applicable only for string data. */
    private boolean caseSensitive;
    /** The actual data used in the comparison. */
    private String data;
 
    /** 
     *  Default constructor.
     */
    public AcceptRejectData()
    {
        // Type 0 matches neither STRING_TYPE nor NUMBER_TYPE, so a new instance has no data type
        // until setType is called.
        type = 0;
        // The condition starts at 1 rather than 0, so an instance nobody configured still carries
        // a condition code.
        condition = 1;
        caseSensitive = false;
    }

    /** 
     *  Copy constructor.
     */
    public AcceptRejectData(AcceptRejectData instance) 
    {
        // The copy takes every field from the source; a null source throws NullPointerException
        // here.
        this.type = instance.getType(); 
        this.condition = instance.getCondition();
        this.caseSensitive = instance.getCaseSensitive();
        // A null source string leaves data null in the copy as well, so getData on the copy can
        // return null too.
        if (instance.getData() != null)
            this.data = new String(instance.getData());
    }

    /** 
     * Sets the condition.
     *
     * @param condition the new condition.
     */
    public void setCondition
    (
        short condition
    )
    {
        this.condition = condition;
    }

    /** 
     * Sets the case sensitive flag.
     *
     * @param caseSensitive the new case sensitive flag.
     */
    public void setCaseSensitive
    (
        boolean caseSensitive
    )
    {
        this.caseSensitive = caseSensitive;
    }

    /** 
     * Sets the data for the comparison.
     *
     * @param data the string to be used for the comparison.
     */
    public void setData
    (
        String data
    )
    {
        this.data = data;
    }

    /** 
     * Sets the type of the data to be compared.
     *
     * @param type the data type. It can be either STRING_TYPE or NUMBER_TYPE.
     */
    public void setType
    (
        short type
    )
    {
        this.type = type;
    }

    /** 
     * Gets the condition.
     *
     * @return the condition.
     */
    public short getCondition()
    {
         return this.condition;
    }

    /** 
     * Gets the case sensitive flag.
     *
     * @return the case sensitive flag.
     */
    public boolean getCaseSensitive()
    {
         return this.caseSensitive;
    }

    /** 
     * Gets the data for the comparison.
     *
     * @return the data itself. It can be null.
     */
    public String getData()
    {
         return this.data;
    }

    /** 
     * Gets the type of the data.
     * <br>Returns either STRING_TYPE or NUMBER_TYPE.
     *
     * @return the data type.
     */
    public short getType()
    {
         return this.type;
    }

}
