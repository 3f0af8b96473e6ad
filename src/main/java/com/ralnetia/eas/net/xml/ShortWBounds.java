/*
 * Holds a short value with a lower and upper bound and a read-only flag, stored as given, with no
 * check that the value lies between the bounds. The arguments are short, so an int literal must be
 * cast, as in (short) 5, and the setters ignore isReadOnly.
 */
package com.ralnetia.eas.net.xml;

public class ShortWBounds {

    // the default constructor
    public ShortWBounds() {}

    private short value = 0;
    private short minValue = 0;
    private short maxValue = 0;
    boolean isReadOnly = false;

    // constructor and setting methods
    public ShortWBounds(short sValue, short sMin, short sMax, boolean bIsReadOnly) {
       value = sValue;
       minValue = sMin;
       maxValue = sMax;
       isReadOnly = bIsReadOnly;
    }

    void setValue(short sValue) { value = sValue; }
    short getValue() { return value; } 
    void setMinValue(short sMin) { minValue = sMin; }
    short getMinValue() { return minValue; }
    void setMaxValue(short sMax) { maxValue = sMax; }
    short getMaxValue() { return maxValue; }
    void setIsReadOnly(boolean bIsReadOnly) { isReadOnly = bIsReadOnly; }
    boolean getIsReadOnly() { return isReadOnly; }
}
