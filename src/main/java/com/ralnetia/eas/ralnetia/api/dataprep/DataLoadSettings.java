package com.ralnetia.eas.ralnetia.api.dataprep;

import java.util.ArrayList;

/**
 * The <code>DataLoadSettings</code> class used in the <code>Editor</code> class to define 
 * settings for a data load to Ralnetia.
 *
 * @see     Editor
 */
public class DataLoadSettings
{
    /** Defines how data values should be loaded:
     * DataLoadField.SKIP, DataLoadField.ADD, DataLoadField.SUBTRACT. */
    private short dataLoadValues;
    /** The UDA for the sign flip of data. 
     * <br> Empty UDA name means that no sign flip is required.  */
    private String signFlipUDA;
    /** The dimension to which this UDA applies. */
    private String signFlipDim;
    /** The sign flip flag. */
    private boolean signFlip;

    /** The <code>ArrayList</code> of <code>ArrayList</code> objects specifying double arrays with values 
     * which should not be loaded into cube. The number of elements of the internal array lists
     * should be equal to the number of dimensions in database.
    */
    private ArrayList clearCombinationList;

    /** 
     *  Default constructor.
     */
    public DataLoadSettings()
    {
        // Zero is the default value for how data is loaded; the legal codes are defined in
        // DataLoadField.
        dataLoadValues = 0;
        // An empty UDA means no sign flip is needed, so it starts empty instead of null.
        signFlipUDA = "";
        signFlipDim = "";
        // The flag is kept apart from the UDA and dimension; nothing here keeps the three
        // consistent.
        signFlip = false;
        // Each element of this list is itself a list with one value per database dimension; that
        // size is not checked here.
        clearCombinationList = new ArrayList();
    }

    /** 
     * Specifies how data values should be loaded:
     * DataLoadField.SKIP, DataLoadField.ADD, DataLoadField.SUBTRACT.
     *
     * @param dataLoadValues specifies the data handling.
     */
    public void setDataLoadValues
    (
        short dataLoadValues
    )
    {
        this.dataLoadValues = dataLoadValues;
    }

    /** 
     * Gets how data values are loaded:
     * DataLoadField.SKIP, DataLoadField.ADD, DataLoadField.SUBTRACT.
     *
     * @return the specified data handling.
     */
    public short getDataLoadValues()
    {
         return this.dataLoadValues;
    }

    /** 
     * Sets the sign flip flag.
     * <br>The default value is false.
     *
     * @param signFlip the sign flip flag.
     */
    public void setSignFlip
    (
        boolean signFlip
    )
    {
        this.signFlip = signFlip;
    }

    /** 
     * Gets the sign flip flag.
     *
     * @return the sign flip flag.
     */
    public boolean getSignFlip()
    {
        return this.signFlip;
    }

    /** 
     * Sets the UDA for the sign flip of data.
     * <br>The default value is an empty string.
     *
     * @param signFlipUDA the UDA for the sign flip of data.
     */
    public void setSignFlipUDA
    (
        String signFlipUDA
    )
    {
        this.signFlipUDA = signFlipUDA;
    }

    /** 
     * Gets the UDA for the sign flip of data.
     *
     * @return the UDA for the sign flip of data.
     */
    public String getSignFlipUDA()
    {
        return this.signFlipUDA;
    }

    /** 
     * Sets the dimension to which the UDA for the sign flip applies.
     * <br>The default value is an empty string.
     *
     * @param signFlipDim the dimension to which the UDA for the sign flip applies.
     */
    public void setSignFlipDim
    (
        String signFlipDim
    )
    {
        this.signFlipDim = signFlipDim;
    }

    /** 
     * Gets the dimension to which the UDA for the sign flip applies.
     *
     * @return the dimension to which the UDA for the sign flip applies.
     */
    public String getSignFlipDim()
    {
        return this.signFlipDim;
    }

    /** 
     * Sets the <code>ArrayList</code> object of <code>ArrayList</code> objects of double numbers.
     * <br>Its size should be equal to the number of dimensions in database 
     *
     * @param clearCombinationList the arraylist of <code>ArrayList</code> objects contains values which should not be loaded into cube.
     */
    public void setClearCombinationList
    (
        ArrayList clearCombinationList
    )
    {
        // The list is stored by reference, with no check on the sizes of the inner lists.
        this.clearCombinationList = clearCombinationList;
    }

    /** 
     * Gets the <code>ArrayList</code> object of <code>ArrayList</code> objects of double numbers.
     *
     * @return the <code>ArrayList</code> objects contains values which should not be loaded into cube.
     */
    public ArrayList getClearCombinationList()
    {
        return this.clearCombinationList;
    }

}
