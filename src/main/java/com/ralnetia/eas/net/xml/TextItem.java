package com.ralnetia.eas.net.xml;

/*
 * The class encapsulates a String for a multi-tier data model.
 */
public class TextItem {		

    // the default constructor
    public TextItem() {}

    // member variables
    private String value = null;
	/**
	 * Package-private, so classes in this package can set the flag directly without the setter.
	 * The value may be null.
	 */
	boolean isReadOnly = false;

    // constructor and set/get methods
    public TextItem(String strValue, boolean bIsReadOnly) {
       value = strValue;
       isReadOnly = bIsReadOnly;
    }

    void setValue(String strValue) { value = strValue; }
    String getValue() { return value; } 
    void setIsReadOnly(boolean bIsReadOnly) { isReadOnly = bIsReadOnly; }
    boolean getIsReadOnly() { return isReadOnly; }
}
