/*
 * Holds a cached setting with its current value, lower and upper bounds, and a read-only flag, all
 * kept as given. Nothing checks that minValue is at most maxValue or that setting and current lie
 * between them. The setters ignore isReadOnly, and every accessor is package-private.
 */
package com.ralnetia.eas.net.xml;

/*
 * This class encapsulates the cache data values for a multi-tier model.
 */
public class CacheData {		

    // the default constructor
    public CacheData() {}

    // member variables
    private long setting = 0;
    private long current = 0;
    private long minValue = 0;
    private long maxValue = 0;
	boolean isReadOnly = false;

    // constructor and setting methods
    public CacheData(
    		long lSetting, long lCurrent, long lMin, long lMax, boolean bIsReadOnly) {
        setting = lSetting;
        current = lCurrent;
        minValue = lMin;
        maxValue = lMax;
        isReadOnly = bIsReadOnly;
    }

    /**
     * Any long is accepted, even while isReadOnly is true.
     */
    void setSetting(long setting) { this.setting = setting; }
    long getSetting() { return setting; }
    void setCurrent(long current) { this.current = current; }
    long getCurrent() { return current; }
    void setMinValue(long minValue) { this.minValue = minValue; }
    long getMinValue() { return minValue; }
    void setMaxValue(long maxValue) { this.maxValue = maxValue; }
    long getMaxValue() { return maxValue; }
    void setIsReadOnly(boolean isReadOnly) { this.isReadOnly = isReadOnly; }
    boolean getIsReadOnly() { return isReadOnly; }
}
