package com.ralnetia.eas.ralnetia.api.dataprep;

import java.util.ArrayList;

/**
 * The <code>DataFileSettings</code> class used in the <code>Editor</code> class to define 
 * specific data source settings.
 *  @see     Editor
 */
public class DataFileSettings
{
    /** The number of lines to skip for the first record of the data source. */
    private short numSkipLines;
    /** The record number to use to designate field names. */
    private short headerRecordNumber;
    /** The record number to use to designate the data load process. */
    private short dataLoadRecordNumber;
    /** The record number to use to designate the dimension build process. */
    private short dimBuildRecordNumber;
    /** The <code>ArrayList</code> of <code>String</code> objects specifying tokens which must be ignored. */
    private ArrayList ignoreTokenList;

    /** 
     *  Default constructor.
     */
    public DataFileSettings()
    {
        // Zero for each record number means that record is not used, and no lines are skipped.
        numSkipLines = 0;
        headerRecordNumber = 0;
        dataLoadRecordNumber = 0;
        dimBuildRecordNumber = 0;
        // The list starts empty rather than null; getIgnoreTokenList promises it can be empty.
        ignoreTokenList = new ArrayList();
    }

    /** 
     * Set the number of lines to skip prior to the first record of the data source.
     * <br>The default value is 0.
     *
     * @param numSkipLines the number of lines to skip.
     */
    public void setNumSkipLines
    (
        short numSkipLines
    )
    {
        this.numSkipLines = numSkipLines;
    }

    /** 
     * Get the number of lines to skip prior to the first record of the data source.
     *
     * @return the number of lines to skip.
     */
    public short getNumSkipLines()
    {
         return this.numSkipLines;
    }

    /** 
     * Set the record number that is to be used as the header record.
     * <br>If 0, this code means that no record number is used.
     *
     * @param headerRecordNumber the header record number.
     */
    public void setHeaderRecordNumber
    (
        short headerRecordNumber
    )
    {
        this.headerRecordNumber = headerRecordNumber;
    }

    /** 
     * Get the record number that is used as the header record.
     * <br>If 0, this code means that no record number is used.
     *
     * @return the header record number.
     */
    public short getHeaderRecordNumber()
    {
         return this.headerRecordNumber;
    }

    /** 
     * Set the record number that is used as the data load record.
     * <br>If 0, this code means that no record number is used.
     *
     * @param dataLoadRecordNumber the data load record number.
     */
    public void setDataLoadRecordNumber
    (
        short dataLoadRecordNumber
    )
    {
        this.dataLoadRecordNumber = dataLoadRecordNumber;
    }

    /** 
     * Get the record number that is used as the data load record.
     * <br>If 0, this code means that no record number is used.
     *
     * @return the data load record number.
     */
    public short getDataLoadRecordNumber()
    {
         return this.dataLoadRecordNumber;
    }

    /** 
     * Set the record number that is used as the dimension build record.
     * <br>If 0, this code means that no record number is used.
     *
     * @param dimBuildRecordNumber the dimension build record number.
     */
    public void setDimBuildRecordNumber
    (
        short dimBuildRecordNumber
    )
    {
        this.dimBuildRecordNumber = dimBuildRecordNumber;
    }

    /** 
     * Get the record number that is used as the dimension build record.
     * <br>If 0, this code means that no record number is used.
     *
     * @return the dimension build record number.
     */
    public short getDimBuildRecordNumber()
    {
         return this.dimBuildRecordNumber;
    }

    /** 
     * Set the <code>ArrayList</code> object which contains token information.
     * @param ignoreTokenList the arraylist of tokens which must be ignored.
     */
    public void setIgnoreTokenList
    (
        ArrayList ignoreTokenList
    )
    {
        // The list is stored by reference, so a null passed in would break the promise that
        // getIgnoreTokenList returns a list that may only be empty.
        this.ignoreTokenList = ignoreTokenList;
    }

    /** 
     * Get the <code>ArrayList</code> object which contains token information.
     *
     * @return the arraylist of tokens which must be ignored. It can be an empty list.
     */
    public ArrayList getIgnoreTokenList()
    {
         // The live list is returned, so adding a token changes this setting directly.
         return this.ignoreTokenList;
    }

}
