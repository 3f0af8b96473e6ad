package com.ralnetia.eas.ralnetia.api.dataprep;

import java.util.ArrayList;

/**
 * The <code>ActionJoin</code> class is used in the <code>addAction</code> method of the
 * <code>Dimnbuild</code> class to create a fold of members so that multiple generations
 * of a dimension can display as one generation.
 *
 * @see     DimBuildSettings
 */
public class ActionJoin extends ActionInfo
{
    /** The number of columns. */
    private short numColumns;
    /** The array of column numbers. */
    private short[] columnList;
    /** The <code>ArrayList</code> which contains information about Attributes. 
	 * <br> Each element is of the <code>AttributeFieldInfo</code> type. */
    private ArrayList fieldAttrList;

    /**
     * Default constructor, which sets the number of columns to 0,
     * the array of column numbers to null and the <code>ArrayList</code>
     * of <code>AttributeFieldInfo</code> objects to an empty list.
     */
    public ActionJoin()
    {
        // This action is set up in three parts: a column count, a column array and an attribute
        // list. Only the list starts non-null.
        numColumns = 0;
        columnList = null;
        fieldAttrList = new ArrayList();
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
        // The array is stored by reference and is not checked against numColumns.
        this.columnList = columnList;
    }

    /**
     * Gets the array of column numbers.
     *
     * @return the array of column numbers.
     */
    public short[] getColumnList()
    {
        return this.columnList;
    }

    /**
     * Sets the <code>ArrayList</code> of <code>AttributeFieldInfo</code> objects.
     *
     * @param fieldAttrList the <code>ArrayList</code> of <code>AttributeFieldInfo</code> objects.
     */
    public void setJoinAttributeFieldList
    (
        ArrayList fieldAttrList
    )
    {
        // The list is stored by reference, and a null passed in replaces the empty default.
        this.fieldAttrList = fieldAttrList;
    }

    /**
     * Gets the <code>ArrayList</code> object, which contains information of attributes.
     *
     * @return the <code>ArrayList</code> object, which contains information of attributes.
     */
    public ArrayList getJoinAttributeFieldList()
    {
        return this.fieldAttrList;
    }
}
