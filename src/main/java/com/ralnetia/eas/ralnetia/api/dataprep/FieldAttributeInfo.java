package com.ralnetia.eas.ralnetia.api.dataprep;

import java.util.ArrayList;

/**
 * The <code>FieldAttributeInfo</code> class is used in the <code>setInfo</code> method of the
 * <code>DataListEditor</code> class to define the parameters that apply to the field
 * in a data source record for a data load or a dimension build.
 *
 * @see     DataListEditor
 */
public class FieldAttributeInfo
{
    /** The constant value for field case without modifications. */
    public final static int FIELDCASE_ASIS = 0;
    /** The constant value for field case where all characters have been converted to lowercase. */
    public final static int FIELDCASE_TOLOWER = 1;
    /** The constant value for field case uppercase where all letters have been converted uppercase. */
    public final static int FIELDCASE_TOUPPER = 2;

    /** Specifies how to process the case of field names within the data source.
     *  Can be either FIELDCASE_ASIS, FIELDCASE_TOLOWER or FIELDCASE_TOUPPER. */
    private short fieldCase;
    /** The generation type of the field. */
    private short generationType;
    /** The generation value of the field. */
    private short generationValue;
    /** The column size. */
    private int fieldColSize;
    /** The name of the field. */
    private String name;
    /** The name of the dimension to which this field is associated. */
    private String dimensionName;
    /** The name of the attribute dimension to which this field is associated. */
    private String attributeDimName;
    /** The suffix. */
    private String suffix;
    /** The prefix. */
    private String prefix;
    /** If true, that this columns is used when loading data. */
    private boolean dataField;
    /** If true, columns should be ignored when building the dimension. */
    private boolean ignoreField;
    /** If true, the outline should not be updated to handle new members. */
    private boolean ignoreUpdate;
    /** If true, white spaces should be removed from the beginning and the end of the field name. */
    private boolean dropWhite;
    /** If true, all white spaces in the field name should be replaced with underscores. */
    private boolean replaceSpaces;
    /** The scale flag. */
    private boolean scale;
    /** The scale value used if scale is true. */
    private double scaleValue;

    /** If true, there is an accept rule defined for this field. */
    private boolean acceptExists;
    /** If true, there is a reject rule defined for this field. */
    private boolean rejectExists;

    /** The object contained parameters related to the organizing the dimension by group. */
    private AttrDimRangesInfo attrDimRangesInfo;
    /** The object contained parameters related to the accept rule. */
    private AcceptRejectInfo acceptInfo;
    /** The object contained parameters related to the reject rule. */
    private AcceptRejectInfo rejectInfo;

    /** The <code>ArrayList</code> of <code>ReplaceRuleInfo</code> objects describing the replace rule. 
     * <br> Each element is of the <code>ReplaceRuleInfo</code> type. */
    private ArrayList replaceInfoList;

    /**
    * Default constructor
    */
    public FieldAttributeInfo()
    {
        // The nested objects are created up front so that the copy constructor can copy them
        // without null checks.
        attrDimRangesInfo = new AttrDimRangesInfo();
        acceptInfo = new AcceptRejectInfo();
        rejectInfo = new AcceptRejectInfo();
        // Field case 0 is FIELDCASE_ASIS, so names keep their case unless told otherwise.
        fieldCase = 0;
        // A new field gets a default column size of 75.
        fieldColSize = 75;
        generationType = 0;
        generationValue = 0;
        name = "";
        dimensionName = "";
        attributeDimName = "";
        suffix = "";
        prefix = "";
        dataField = false;
        ignoreField = false;
        ignoreUpdate = false;
        // Trimming white space is on by default; every other processing flag starts off.
        dropWhite = true;
        replaceSpaces = false;
        scale = false;
        // A scale value of 0.0 only matters when scale is true, and then a real value must be set
        // before use.
        scaleValue = 0.0;
        // The accept and reject flags start false even though the rule objects above exist; the
        // flags alone mark whether a rule is defined.
        acceptExists = false;
        rejectExists = false;
        replaceInfoList = new ArrayList();
    }

    /**
    * Copy constructor.
    */
    public FieldAttributeInfo(FieldAttributeInfo instance)
    {
        // set simple members
        this.acceptExists = instance.getAcceptExists();
        // Primitive fields are copied straight across; a null source throws NullPointerException
        // on the first getter.
        this.rejectExists = instance.getRejectExists();
        this.dataField = instance.getDataField();
        this.dropWhite = instance.getDropWhite();
        this.fieldCase = instance.getFieldCase();
        this.generationType = instance.getGenerationType();
        this.generationValue = instance.getGenerationValue();
        this.ignoreField = instance.getIgnoreField();
        this.ignoreUpdate = instance.getIgnoreUpdate();
        this.replaceSpaces = instance.getReplaceSpaces();
        this.scale = instance.getScale();
        this.scaleValue = instance.getScaleValue();
        this.fieldColSize = instance.getFieldColSize();

        // strings; a null source keeps the empty default
        this.attributeDimName = "";
        // Defaults are set first so that a null string in the source becomes an empty string in
        // the copy.
        this.dimensionName = "";
        this.name = "";
        this.suffix = "";
        this.prefix = "";
        // The source's non-null strings are copied into new String objects.
        if (instance.getAttributeDimName() != null) this.attributeDimName = new String(instance.getAttributeDimName());
        if (instance.getDimensionName() != null) this.dimensionName = new String(instance.getDimensionName());
        if (instance.getName() != null) this.name = new String(instance.getName());
        if (instance.getSuffix() != null) this.suffix = new String(instance.getSuffix());
        if (instance.getPrefix() != null) this.prefix = new String(instance.getPrefix());

        // objects
        this.attrDimRangesInfo = new AttrDimRangesInfo(instance.getAttrDimRangesInfo());
        // Each rule object is deep-copied, so editing the copy's conditions leaves the source
        // untouched.
        this.acceptInfo = new AcceptRejectInfo(instance.getAcceptInfo());
        this.rejectInfo = new AcceptRejectInfo(instance.getRejectInfo());

        // array list of objects
        ArrayList elements = instance.getReplaceInfoList();
        // Each replace rule is copied through its own copy constructor; an element that is not a
        // ReplaceRuleInfo throws ClassCastException.
        this.replaceInfoList = new ArrayList(); 
        // A null replace list in the source throws NullPointerException here.
        for (int i=0; i<elements.size(); i++)
            this.replaceInfoList.add(new ReplaceRuleInfo((ReplaceRuleInfo)elements.get(i)));
    }

    /**
     * Sets the name of the field.
     *
     * @param name the name of the field.
     */
    public void setName
    (
        String name
    )
    {
        this.name = name;
    }

    /**
     * Gets the name of the field.
     *
     * @return the name of the field.
     */
    public String getName()
    {
        return this.name;
    }

    /**
     * Sets the field generation type.
     *
     * @param generationType the generation type.
     */
    public void setGenerationType
    (
        short generationType
    )
    {
        this.generationType = generationType;
    }

    /**
     * Gets the generation type.
     *
     * @return the generation type.
     */
    public short getGenerationType()
    {
        return this.generationType;
    }

    /**
     * Sets the generation value.
     *
     * @param generationValue the generation value.
     */
    public void setGenerationValue
    (
        short generationValue
    )
    {
        this.generationValue = generationValue;
    }

    /**
     * Gets the generation value.
     *
     * @return the generation value.
     */
    public short getGenerationValue()
    {
        return this.generationValue;
    }

    /**
     * Sets the field case.
     *
     * @param fieldCase the field case.
     */
    public void setFieldCase
    (
        short fieldCase
    )
    {
        this.fieldCase = fieldCase;
    }

    /**
     * Gets the field case.
     *
     * @return the field case.
     */
    public short getFieldCase()
    {
        return this.fieldCase;
    }

    /**
     * Sets the column size.
     *
     * @param fieldColSize the column size.
     */
    public void setFieldColSize
    (
        int fieldColSize
    )
    {
        this.fieldColSize = fieldColSize;
    }

    /**
     * Gets the column size.
     *
     * @return the column size.
     */
    public int getFieldColSize()
    {
        return this.fieldColSize;
    }

    /**
     * Set the name of the dimension to which this field is associated.
     *
     * @param dimensionName the name of the dimension.
     */
    public void setDimensionName
    (
        String dimensionName
    )
    {
        this.dimensionName = dimensionName;
    }

    /**
     * Gets the name of the dimension to which this field is associated.
     *
     * @return the name of the dimension.
     */
    public String getDimensionName()
    {
        return this.dimensionName;
    }

    /**
     * Sets the name of the attribute dimension to which this field is associated.
     *
     * @param attributeDimName the name of the dimension.
     */
    public void setAttributeDimName
    (
        String attributeDimName
    )
    {
        this.attributeDimName = attributeDimName;
    }

    /**
     * Gets the name of the attribute dimension to which this field is associated.
     *
     * @return the name of the attribute dimension.
     */
    public String getAttributeDimName()
    {
        return this.attributeDimName;
    }

    /**
     * Sets the prefix.
     * <br>The default value is an empty string.
     *
     * @param prefix the prefix.
     */
    public void setPrefix
    (
        String prefix
    )
    {
        this.prefix = prefix;
    }

    /**
     * Gets the prefix.
     *
     * @return the prefix.
     */
    public String getPrefix()
    {
        return this.prefix;
    }

    /**
     * Sets the suffix.
     * <br>The default value is an empty string.
     *
     * @param suffix the suffix.
     */
    public void setSuffix
    (
        String suffix
    )
    {
        this.suffix = suffix;
    }


    /**
     * Gets the suffix.
     *
     * @return the suffix.
     */
    public String getSuffix()
    {
        return this.suffix;
    }

    /**
     * Sets the drop white spaces flag.
     * <br> If true, white spaces should be removed from the beginning and the end of the field name.
     *
     * @param dropWhite the drop white spaces flag.
     */
    public void setDropWhite
    (
        boolean dropWhite
    )
    {
        this.dropWhite = dropWhite;
    }

    /**
     * Gets the drop white spaces flag.
     *
     * @return the drop white spaces flag.
     */
    public boolean getDropWhite()
    {
        return this.dropWhite;
    }

    /**
     * Sets the replace spaces flag.
     *
     * @param replaceSpaces the replace spaces flag.
     */
    public void setReplaceSpaces
    (
        boolean replaceSpaces
    )
    {
        this.replaceSpaces = replaceSpaces;
    }

    /**
     * Gets the replace spaces flag.
     *
     * @return the replace spaces flag.
     */
    public boolean getReplaceSpaces()
    {
        return this.replaceSpaces;
    }

    /**
     * Sets the ignore field flag.
     *
     * @param ignoreField the ignore field flag.
     */
    public void setIgnoreField
    (
        boolean ignoreField
    )
    {
        this.ignoreField = ignoreField;
    }

    /**
     * Gets the ignore field flag.
     *
     * @return the ignore field flag.
     */
    public boolean getIgnoreField()
    {
        return this.ignoreField;
    }

    /**
     * Sets the ignore update flag.
     *
     * @param ignoreUpdate the ignore update flag.
     */
    public void setIgnoreUpdate
    (
        boolean ignoreUpdate
    )
    {
        this.ignoreUpdate = ignoreUpdate;
    }

    /**
     * Gets the ignore update flag.
     *
     * @return the ignore update flag.
     */
    public boolean getIgnoreUpdate()
    {
        return this.ignoreUpdate;
    }

    /**
     * Sets the data field flag.
     * <br>If true, that this columns is used when loading data. 
     *
     * @param dataField the data field flag.
     */
    public void setDataField
    (
        boolean dataField
    )
    {
        this.dataField = dataField;
    }

    /**
     * Gets the data field flag.
     *
     * @return the data field flag.
     */
    public boolean getDataField()
    {
        return this.dataField;
    }

    /** 
     * Sets the scale flag.
     *
     * @param scale the scale flag.
     */
    public void setScale
    (
        boolean scale
    )
    {
        this.scale = scale;
    }

    /** 
     * Gets the scale flag.
     *
     * @return the scale flag.
     */
    public boolean getScale()
    {
         return this.scale;
    }

    /**
     * Set the accept exists flag.
     * <br>If true, there is an accept rule defined for this field.
     *
     * @param acceptExists If true, there is an accept rule defined for this field.
     */
    public void setAcceptExists
    (
        boolean acceptExists
    )
    {
        // This flag is not tied to acceptInfo; setting it does not fill or clear the rule.
        this.acceptExists = acceptExists;
    }

    /**
     * Gets the accept exists flag.
     *
     * @return the accept exists flag.
     */
    public boolean getAcceptExists()
    {
        return this.acceptExists;
    }

    /**
     * Set the reject exists flag.
     * <br>If true, there is an reject rule defined for this field.
     *
     * @param rejectExists If true, there is an reject rule defined for this field.
     */
    public void setRejectExists
    (
        boolean rejectExists
    )
    {
        this.rejectExists = rejectExists;
    }

    /**
     * Gets the reject exists flag.
     *
     * @return the reject exists flag.
     */
    public boolean getRejectExists()
    {
        return this.rejectExists;
    }

    /** 
     * Sets the scale value.
     * <br>The default value is 0.
     *
     * @param scaleValue the scale value.
     */
    public void setScaleValue
    (
        double scaleValue
    )
    {
        this.scaleValue = scaleValue;
    }

    /** 
     * Gets the scale value.
     *
     * @return the scale value.
     */
    public double getScaleValue()
    {
         return this.scaleValue;
    }

    /**
     * Gets the accept rule information.
     *
     * @return the accept rule information.
     */
    public AcceptRejectInfo getAcceptInfo()
    {
         return this.acceptInfo;
    }

    /**
     * Sets the accept rule information.
     *
     * @param acceptInfo the <code>AcceptRejectInfo</code> object.
     */
    public void setAcceptInfo
    (
        AcceptRejectInfo acceptInfo
    )
    {
         // The rule object is stored by reference, and a null here breaks the copy constructor.
         this.acceptInfo = acceptInfo;
    }

    /**
     * Sets the organizing by range information.
     *
     * @param attrDimRangesInfo the <code>AttrDimRangesInfo</code> object.
     */
    public void setAttrDimRangesInfo
    (
        AttrDimRangesInfo attrDimRangesInfo
    )
    {
        // Stored by reference; a null here breaks the copy constructor.
        this.attrDimRangesInfo = attrDimRangesInfo;
    }

    /**
     * Gets the organizing by range information.
     *
     * @return the attrDimRangesInfo object.
     */
    public AttrDimRangesInfo getAttrDimRangesInfo()
    {
         return this.attrDimRangesInfo;
    }  

    /**
     * Gets the reject rule information.
     *
     * @return the reject rule information.
     */
    public AcceptRejectInfo getRejectInfo()
    {
         return this.rejectInfo;
    }

    /**
     * Sets the reject rule information.
     *
     * @param rejectInfo the <code>AcceptRejectInfo</code> object.
     */
    public void setRejectInfo
    (
        AcceptRejectInfo rejectInfo
    )
    {
         // Stored by reference; a null here breaks the copy constructor.
         this.rejectInfo = rejectInfo;
    }

    /**
     * Sets the <code>ArrayList</code> which contains information of replacement rules.
     *
     * @param replaceInfoList the replacement rule information.
     */
    public void setReplaceInfoList
    (
        ArrayList replaceInfoList
    )
    {
        // The list is stored by reference; a null here breaks the copy constructor.
        this.replaceInfoList = replaceInfoList;
    }

    /**
     * Gets the <code>ArrayList</code> which contains information of replacement rules.
     *
     * @return the replacement rule information.
     */
    public ArrayList getReplaceInfoList()
    {
        return this.replaceInfoList;
    }

    /**
     * Gives a short one-line summary for debugging.
     */
    public String toString()
    {
      // The labels have no separators before them, so each value runs straight into the next
      // label.
      return ("Dimension = "+this.getDimensionName() + "Gen type = "+ this.getGenerationType() + "Gen value = " + this.getGenerationValue() + "attr dim name = " + this.getAttributeDimName() + "name = " + this.getName());
    }

}
