package com.ralnetia.eas.ralnetia.api.dataprep;

import java.util.ArrayList;

/**
 * The <code>DimBuildSettings</code> class used in the <code>addOCAction</code> method of the
 * <code>Editor</code> class to define the parameters for generating a dimension build.
 * @see     Editor
 */
public class DimBuildSettings
{
    /** The alias filename. */
    private String aliasTable;
    /** If true, the Automatic Configuration feature is used to create the dimension build. 
      * The default value is false. */
    private boolean autoConfig;
    /** The <code>ArrayList</code> of <code>OutlineUpdateInfo</code> objects.*/
    private ArrayList outlineUpdateInfoList;

    /** 
     *  Default constructor.
     */
    public DimBuildSettings()
    {
        // An empty alias table name stands for no alias file.
        aliasTable = "";
        autoConfig = false;
        // The list starts empty; each element is meant to be an OutlineUpdateInfo, but the raw
        // list does not enforce this.
        outlineUpdateInfoList = new ArrayList();
    }

    /** 
     * Sets the alias filename.
     * <br>The default value is an empty string.
     *
     * @param aliasTable the alias filename.
     */
    public void setAliasTable
    (
        String aliasTable
    )
    {
        this.aliasTable = aliasTable;
    }

    /** 
     * Gets the alias filename.
     *
     * @return the alias filename.
     */
    public String getAliasTable()
    {
        return this.aliasTable;
    }

    /** 
     * Sets the dimension build Automatic Configuration flag.
     * <br>The default value is false.
     *
     * @param autoConfig the Automatic Configuration flag.
     */
    public void setAutoConfig
    (
        boolean autoConfig
    )
    {
        this.autoConfig = autoConfig;
    }

    /** 
     * Gets the Automatic Configuration flag.
     *
     * @return the Automatic Configuration flag.
     */
    public boolean getAutoConfig()
    {
        return this.autoConfig;
    }

    /** 
     * Sets the <code>ArrayList</code> object of <code>OutlineUpdateInfo</code> objects.
     *
     * @param outlineUpdateInfoList the <code>ArrayList</code> object.
     */
    public void setOutlineUpdateInfoList
    (
        ArrayList outlineUpdateInfoList
    )
    {
        // The list is stored by reference, and a null passed in replaces the empty default.
        this.outlineUpdateInfoList = outlineUpdateInfoList;
    }

    /** 
     * Gets the <code>ArrayList</code> object of <code>OutlineUpdateInfo</code> objects.
     *
     * @return the <code>ArrayList</code> object.
     */
    public ArrayList getOutlineUpdateInfoList()
    {
        // The live list is returned, so changes to it affect these settings directly.
        return this.outlineUpdateInfoList;
    }
}
