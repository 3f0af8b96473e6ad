package com.ralnetia.eas.ralnetia.defs.calcscript;

/**
 * <P>Utility class containing information about a member.
 *
 */

public class MemberInfo {
    /**
     * Holds one member's outline data; each field keeps its default until it is set.
     */
    private String memberName       = null;
    private String parentName       = null;
    private int    category         = (int)0;
    private long   childCount       = (long)0;
    private boolean  attributed     = false;
    private short  attrDimDataType  = (short)0;
    private short  genValue         = (short)0;
    /**
     * Storage starts at -1, not 0, so a value that was never set can be told apart from 0.
     */
    private short  storage          = (short)-1;

    /**
     * Constructs a default empty member object.
     *
     * @see com.ralnetia.eas.ralnetia.defs.calcscript.MemberInfo
     *
     */
    public MemberInfo() {
    }

    /**
     * Constructs a member object with the specified name, parent, category, child count
     * and attributed flag.
     *
     * @param memberName the name of the member
     * @param parentName the name of the parent
     * @param category the category of the member
     * @param childCount the number of children of the member
     * @param attributed whether or not the member is an attributed member
     *
     * @see com.ralnetia.eas.ralnetia.defs.calcscript.MemberInfo
     * @see com.ralnetia.eas.ralnetia.defs.calcscript.MemberInfo#MemberInfo
     *
     */
    public MemberInfo(String memberName, String parentName, int category, long childCount, boolean attributed) {
        // This constructor does not set storage, genValue or attrDimDataType, so they keep their
        // defaults.
        super();
        this.memberName = memberName;
        this.parentName = parentName;
        this.category = category;
        this.childCount = childCount;
        this.attributed = attributed;
    }

    /**
     * Sets the name of the member info.
     * @param name the member name
     */
    public void setName(String name) {
        this.memberName = name;
    }

    /**
     * Returns the name of the member info.
     * @return the member name
     */
    public String getName() {
        return this.memberName;
    }
    
    /**
     * Sets the parent name of the member info.
     * @param name the parent name
     */
    public void setParentName(String name) {
        this.parentName = name;
    }
    
    /**
     * Returns the parent name of the member info.
     * @return the parent name
     */
    public String getParentName() {
        return this.parentName;
    }

    /**
     * Sets the category of the member.
     * @param category the category value
     */
    public void setCategory(int category) {
        this.category = category;
    }

    /**
     * Returns the category of the member info.
     * @return the member category
     */
    public int getCategory() {
        return this.category;
    }
    
    /**
     * Sets the child count of the member info.
     * @param childCount the number of children
     */
    public void setChildCount(long childCount) {
        this.childCount = childCount;
    }

    /**
     * Returns the child count of the member info.
     * @return the number of children
     */
    public long getChildCount() {
        return this.childCount;
    }
    
    /**
     * Sets whether the member info is attributed or not.
     * @param attributed attributed or not
     */
    public void setAttributed(boolean attributed) {
        this.attributed = attributed;
    }

    /**
     * Returns whether the member info is attributed or not.
     * @return attributed or not
     */
    public boolean getAttributed() {
        return this.attributed;
    }
    
    /**
     * Get the data type of the attribute dimension associated
     * the member info.
     * @return the attribute dimension data type
     */
    public short getAttrDimDataType() {
        return this.attrDimDataType;
    }

    /**
     * Set the data type of the attribute dimension associated
     * the member info.
     * @param attrDimDataType the data type to set the associated
     * attribute dimension
     */
    public void setAttrDimDataType(short attrDimDataType) {
        this.attrDimDataType = attrDimDataType;
    }    
    public void setStorage(short storage) {
        this.storage = storage;
    }
    public short getStorage() {
        return this.storage;
    }
    public void setGenValue(short genValue) {
        this.genValue = genValue;
    }
    public short getGenValue() {
        return this.genValue;
    }
}
