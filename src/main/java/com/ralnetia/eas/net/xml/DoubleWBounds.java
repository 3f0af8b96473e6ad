package com.ralnetia.eas.net.xml;

/*
 * This class encapsulates a double value for a mult-tier data model.
 */
public class DoubleWBounds {		

    // the default constructor
    public DoubleWBounds() {}

    // member variables
    private double value = 0;
    /**
     * No check ties value to minValue and maxValue; callers must supply a consistent range
     * themselves.
     */
    private double minValue = 0;
    private double maxValue = 0;
	/**
	 * Package-private, so classes in this package can set the flag directly without the setter.
	 */
	boolean isReadOnly = false;

    // constructor and set/get methods
    public DoubleWBounds(double dblValue, double dblMin, double dblMax, boolean bIsReadOnly) {
       value = dblValue;
       minValue = dblMin;
       maxValue = dblMax;
       isReadOnly = bIsReadOnly;
    }

    void setValue(double dblValue) { value = dblValue; }
    double getValue() { return value; } 
    void setMinValue(double dblMin) { minValue = dblMin; }
    double getMinValue() { return minValue; }
    void setMaxValue(double dblMax) { maxValue = dblMax; }
    double getMaxValue() { return maxValue; }
    void setIsReadOnly(boolean bIsReadOnly) { isReadOnly = bIsReadOnly; }
    boolean getIsReadOnly() { return isReadOnly; }
}
