package com.ralnetia.eas.ralnetia.api.dataprep;

/**
 * The <code>AttrDimRangesInfo</code> class used in the <code>setInfo</code> method of the
 * <code>FieldAttributeInfo</code> class to define parameters used to create attribute ranges
 * and groups.
 *
 * @see     FieldAttributeInfo
 */
public class AttrDimRangesInfo
{
    /** If true, the attribute dimension is organized by group. */
    private boolean useRanges;
    /** The remove existing members in the group flag. */
    private boolean removeAllMembers;
    /** The start value of the group. */
    private double startValue;
    /** The increment value of the group. */
    private double incrementValue;

    /** 
     *  Default constructor.
     */
    public AttrDimRangesInfo()
    {
        // With ranges off, the start and increment values below are stored but only matter once
        // useRanges is true.
        useRanges = false;
        removeAllMembers = false;
        startValue = 0.0;
        // An increment of 0.0 gives every range the same start, so a real value is needed before
        // ranges are turned on.
        incrementValue = 0.0;
    }

    /** 
     *  Copy constructor.
     */
    public AttrDimRangesInfo(AttrDimRangesInfo instance) 
    {
        // Every field is a primitive, so copying the fields is enough for a full copy; a null
        // source throws NullPointerException.
        this.useRanges = instance.getUseRanges(); 
        this.removeAllMembers = instance.getRemoveAllMembers();
        this.startValue = instance.getStartValue();
        this.incrementValue = instance.getIncrementValue();
    }

    /** 
     * Sets the organize by group flag.
     * <br>If true, the attribute dimension is organized by group.
     * <br>The default value is false.
     *
     * @param useRanges If true, the attribute dimension is organized by group.
     */
    public void setUseRanges
    (
        boolean useRanges
    )
    {
        this.useRanges = useRanges;
    }

    /** 
     * Gets the organize by group flag.
     *
     * @return the organize by group flag.
     */
    public boolean getUseRanges()
    {
         return this.useRanges;
    }

    /** 
     * Sets the remove existing members in the group flag.
     * <br>The default value is false.
     *
     * @param removeAllMembers the remove existing members in the group flag.
     */
    public void setRemoveAllMembers
    (
        boolean removeAllMembers
    )
    {
        this.removeAllMembers = removeAllMembers;
    }

    /** 
     * Gets the remove existing members in the group flag.
     *
     * @return the remove existing members in the group flag.
     */
    public boolean getRemoveAllMembers()
    {
         return this.removeAllMembers;
    }

    /** 
     * Sets the start value of the group.
     * <br>The default value is 0.0.
     *
     * @param startValue the start value of the group.
     */
    public void setStartValue
    (
        double startValue
    )
    {
        this.startValue = startValue;
    }

    /** 
     * Gets the start value of the group.
     *
     * @return the start value of the group.
     */
    public double getStartValue()
    {
         return this.startValue;
    }

    /** 
     * Sets the increment value of the group.
     * <br>The default value is 0.0.
     *
     * @param incrementValue the increment value of the group.
     */
    public void setIncrementValue
    (
        double incrementValue
    )
    {
        this.incrementValue = incrementValue;
    }

    /** 
     * Gets the increment value of the group.
     *
     * @return the increment value of the group.
     */
    public double getIncrementValue()
    {
         return this.incrementValue;
    }

}
