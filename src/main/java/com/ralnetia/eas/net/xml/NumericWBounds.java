package com.ralnetia.eas.net.xml;

/*
 * This class encapsulates an int value for a multi-tier data model.
 */
public class NumericWBounds {		

    // the default constructor
    public NumericWBounds() {}

    // member variables
    private int value = 0;
    /**
     * No check ties value to minValue and maxValue; callers must supply a consistent range
     * themselves.
     */
    private int minValue = 0;
    private int maxValue = 0;
	/**
	 * Package-private, so classes in this package can set the flag directly without the setter.
	 */
	boolean isReadOnly = false;

    // constructor and set/get methods
    public NumericWBounds(int intValue, int intMin, int intMax, boolean bIsReadOnly) {
       value = intValue;
       minValue = intMin;
       maxValue = intMax;
       isReadOnly = bIsReadOnly;
    }

    void setValue(int intValue) { value = intValue; }
    int getValue() { return value; } 
    void setMinValue(int intMin) { minValue = intMin; }
    int getMinValue() { return minValue; }
    void setMaxValue(int intMax) { maxValue = intMax; }
    int getMaxValue() { return maxValue; }
    void setIsReadOnly(boolean bIsReadOnly) { isReadOnly = bIsReadOnly; }
    boolean getIsReadOnly() { return isReadOnly; }
}
