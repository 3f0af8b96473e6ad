package com.ralnetia.eas.ralnetia.api.dataprep;

import java.util.ArrayList;

/**
 * The <code>AcceptRejectInfo</code> class is used in compound with the <code>FieldAttributeInfo</code> class
 * to define the accept/reject rules.
 *
 * @see         FieldAttributeInfo
 */
public class AcceptRejectInfo
{
    /** The constant value for the mode of selection. */
    public final static short SELECT_MODE = 0;
    /** The constant value for the mode of rejection. */
    public final static short REJECT_MODE = 1;

    /** Operator. It can be SELECT_MODE or REJECT_MODE. */
    private short boolType;
    /** The list of string selection and rejection conditions. 
     * <br> Each element is of the <code>AcceptRejectData</code> type. */
    private ArrayList stringDataList;
    /** The list of number selection and rejection conditions. 
     * <br> Each element is of the <code>AcceptRejectData</code> type. */
    private ArrayList numberDataList;

    /** 
     *  Default constructor.
     */
    public AcceptRejectInfo()
    {
        // Zero equals SELECT_MODE, so a new rule starts in selection mode.
        boolType = 0;
        // Both lists start empty rather than null, so the copy constructor can read their sizes
        // without a null check.
        stringDataList = new ArrayList();
        numberDataList = new ArrayList();
    }

    /** 
     *  Copy constructor.
     */
    public AcceptRejectInfo(AcceptRejectInfo instance) 
    {
        // This is a deep copy: each condition is rebuilt through the AcceptRejectData copy
        // constructor, so changing the copy leaves the source untouched.
        this.boolType = instance.getBoolType(); 
        ArrayList elements = instance.getStringDataList();
        this.stringDataList = new ArrayList(); 
        for (int i=0; i<elements.size(); i++)
            this.stringDataList.add(new AcceptRejectData((AcceptRejectData)elements.get(i)));
        // The number list is copied the same way, and a null list in the source throws
        // NullPointerException.
        elements = instance.getNumberDataList();
        this.numberDataList = new ArrayList(); 
        for (int i=0; i<elements.size(); i++)
            this.numberDataList.add(new AcceptRejectData((AcceptRejectData)elements.get(i)));
    }

    /** 
     * Sets the operator.
     *
     * @param boolType The operator. It can be SELECT_MODE or REJECT_MODE.
     */
    public void setBoolType
    (
        short boolType
    )
    {
        this.boolType = boolType;
    }

    /** 
     * Sets the <code>ArrayList</code> which contains information of string selection/rejection conditions.
     *
     * @param stringDataList The string list. Its elements are <code>AcceptRejectData</code> objects.
     */
    public void setStringDataList
    (
        ArrayList stringDataList
    )
    {
        // The list is stored by reference, so later changes by the caller show up here, and a null
        // list breaks the copy constructor.
        this.stringDataList = stringDataList;
    }

    /** 
     * Sets the <code>ArrayList</code> which contains information of number selection/rejection conditions.
     *
     * @param numberDataList The number list. Its elements are <code>AcceptRejectData</code> objects.
     */
    public void setNumberDataList
    (
        ArrayList numberDataList
    )
    {
        this.numberDataList = numberDataList;
    }

    /** 
     * Gets the operator.
     *
     * @return the operator. It is either SELECT_MODE or REJECT_MODE.
     */
    public short getBoolType()
    {
         return this.boolType;
    }

    /** 
     * Gets the <code>ArrayList</code> which contains information of string selection/rejection conditions.
     *
     * @return the list of string selection/rejection conditions.
     */
    public ArrayList getStringDataList()
    {
         // The live list is returned, so adding to it changes this rule directly.
         return this.stringDataList;
    }

    /** 
     * Gets the <code>ArrayList</code> which contains information of number selection/rejection conditions.
     *
     * @return the list of number selection/rejection conditions.
     */
    public ArrayList getNumberDataList()
    {
         return this.numberDataList;
    }

}
