/*
 * Holds a long value with a lower and upper bound and a read-only flag, each stored exactly as
 * passed. Nothing keeps value between the bounds or minValue below maxValue. The setters ignore
 * isReadOnly, and the accessors are package-private.
 */
package com.ralnetia.eas.net.xml;

public class LongWBounds {

    // the default constructor
    public LongWBounds() {}

    private long value = 0;
    private long minValue = 0;
    private long maxValue = 0;
    boolean isReadOnly = false;

    // constructor and setting methods
    public LongWBounds(long lValue, long lMin, long lMax, boolean bIsReadOnly) {
       value = lValue;
       minValue = lMin;
       maxValue = lMax;
       isReadOnly = bIsReadOnly;
    }

    void setValue(long lValue) { value = lValue; }
    long getValue() { return value; } 
    void setMinValue(long lMin) { minValue = lMin; }
    long getMinValue() { return minValue; }
    void setMaxValue(long lMax) { maxValue = lMax; }
    long getMaxValue() { return maxValue; }
    void setIsReadOnly(boolean bIsReadOnly) { isReadOnly = bIsReadOnly; }
    boolean getIsReadOnly() { return isReadOnly; }
}
