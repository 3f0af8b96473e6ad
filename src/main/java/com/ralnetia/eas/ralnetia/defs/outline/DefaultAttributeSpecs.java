/*
 * Holds a full set of attribute settings that start from fixed defaults and can be read, changed,
 * or copied from another AttributeSpecs. Each of the five typed settings lives in a private
 * instance that is never replaced. Setters copy the incoming value into that instance, and getters
 * return a fresh object built from its value, so callers never share state with this object. The
 * text settings are plain string fields, stored and returned exactly as given. updateFrom pulls
 * every setting from a source through these same accessors.
 */
package com.ralnetia.eas.ralnetia.defs.outline;

/**
 * This class is an implementation of the AttributeSpecs.  This implementation provides the ability to create an instance of the object with
 * default values.
 * 
 */

public class DefaultAttributeSpecs
        implements
            AttributeSpecs {
    /**
     * This is a new instance built from the PREFIX constant's value rather than PREFIX itself, so
     * setLongNameConstructor can call setValue on it without changing the shared constant. The
     * four typed fields below follow the same pattern.
     */
    private LongNameConstructor constructor = new LongNameConstructor(LongNameConstructor.PREFIX.getValue());

    private LongNameSource source = new LongNameSource(LongNameSource.NONE.getValue());

    private LongNameDelimiter delimiter = new LongNameDelimiter(LongNameDelimiter.UNDERSCORE.getValue());

    private AttributeDateFormat dateFormat = new AttributeDateFormat(AttributeDateFormat.MONTH_FIRST.getValue());

    private BucketingType bucketing = new BucketingType(BucketingType.UPPER_INCLUSIVE.getValue());

    /**
     * These are the default labels. Their setters accept any string, including null or empty, and
     * store it without a check.
     */
    private String trueText = "True";

    private String falseText = "False";

    /**
     * This is the default name for the calculation dimension. The five strings below are the
     * default text for sum, count, average, minimum and maximum, and each getter returns its field
     * unchanged.
     */
    private String calculationDimension = "Attribute Calculations";

    private String sum = "Sum";

    private String count = "Count";

    private String average = "Average";

    private String minimum = "Minimum";

    private String maximum = "Maximum";

    /**
     * @see com.ralnetia.eas.ralnetia.defs.outline.AttributeSpecs#getLongNameConstructor()
     */
    public LongNameConstructor getLongNameConstructor() {
        // A new object is returned on every call, so a caller who changes the result through
        // setValue does not alter this setting. Use the setter to change it.
        return new LongNameConstructor(this.constructor.getValue());
    }

    /**
     * @see com.ralnetia.eas.ralnetia.defs.outline.AttributeSpecs#setLongNameConstructor(LongNameConstructor)
     */
    public void setLongNameConstructor(LongNameConstructor constructor) {
        // Only the value is copied into the held instance, and the argument itself is not kept, so
        // later changes to the caller's object are not seen here. A null argument throws
        // NullPointerException from getValue.
        this.constructor.setValue(constructor.getValue());
    }

    /**
     * @see com.ralnetia.eas.ralnetia.defs.outline.AttributeSpecs#getLongNameSource()
     */
    public LongNameSource getLongNameSource() {
        return new LongNameSource(this.source.getValue());
    }

    /**
     * @see com.ralnetia.eas.ralnetia.defs.outline.AttributeSpecs#setLongNameSource(LongNameSource)
     */
    public void setLongNameSource(LongNameSource source) {
        this.source.setValue(source.getValue());
    }

    /**
     * @see com.ralnetia.eas.ralnetia.defs.outline.AttributeSpecs#getLongNameDelimiter()
     */
    public LongNameDelimiter getLongNameDelimiter() {
        return new LongNameDelimiter(this.delimiter.getValue());
    }

    /**
     * @see com.ralnetia.eas.ralnetia.defs.outline.AttributeSpecs#setLongNameDelimiter(LongNameDelimiter)
     */
    public void setLongNameDelimiter(LongNameDelimiter delimiter) {
        this.delimiter.setValue(delimiter.getValue());
    }

    /**
     * @see com.ralnetia.eas.ralnetia.defs.outline.AttributeSpecs#getDateFormat()
     */
    public AttributeDateFormat getDateFormat() {
        return new AttributeDateFormat(this.dateFormat.getValue());
    }

    /**
     * @see com.ralnetia.eas.ralnetia.defs.outline.AttributeSpecs#setDateFormat(AttributeDateFormat)
     */
    public void setDateFormat(AttributeDateFormat dateFormat) {
        this.dateFormat.setValue(dateFormat.getValue());
    }

    /**
     * @see com.ralnetia.eas.ralnetia.defs.outline.AttributeSpecs#getBucketingType()
     */
    public BucketingType getBucketingType() {
        return new BucketingType(this.bucketing.getValue());
    }

    /**
     * @see com.ralnetia.eas.ralnetia.defs.outline.AttributeSpecs#setBucketingType(BucketingType)
     */
    public void setBucketingType(BucketingType bucketing) {
        this.bucketing.setValue(bucketing.getValue());
    }

    /**
     * @see com.ralnetia.eas.ralnetia.defs.outline.AttributeSpecs#getTrueText()
     */
    public String getTrueText() {
        return this.trueText;
    }

    /**
     * @see com.ralnetia.eas.ralnetia.defs.outline.AttributeSpecs#setTrueText(String)
     */
    public void setTrueText(String text) {
        // No check is made, so a null or empty text is kept and later returned by getTrueText.
        this.trueText = text;
    }

    /**
     * @see com.ralnetia.eas.ralnetia.defs.outline.AttributeSpecs#getFalseText()
     */
    public String getFalseText() {
        return this.falseText;
    }

    /**
     * @see com.ralnetia.eas.ralnetia.defs.outline.AttributeSpecs#setFalseText(String)
     */
    public void setFalseText(String text) {
        this.falseText = text;
    }

    /**
     * @see com.ralnetia.eas.ralnetia.defs.outline.AttributeSpecs#getCalculationDimension()
     */
    public String getCalculationDimension() {
        return this.calculationDimension;
    }

    /**
     * @see com.ralnetia.eas.ralnetia.defs.outline.AttributeSpecs#setCalculationDimension(String)
     */
    public void setCalculationDimension(String name) {
        this.calculationDimension = name;
    }

    /**
     * @see com.ralnetia.eas.ralnetia.defs.outline.AttributeSpecs#getSum()
     */
    public String getSum() {
        return this.sum;
    }

    /**
     * @see com.ralnetia.eas.ralnetia.defs.outline.AttributeSpecs#setSum(String)
     */
    public void setSum(String value) {
        this.sum = value;
    }

    /**
     * @see com.ralnetia.eas.ralnetia.defs.outline.AttributeSpecs#getCount()
     */
    public String getCount() {
        return this.count;
    }

    /**
     * @see com.ralnetia.eas.ralnetia.defs.outline.AttributeSpecs#setCount(String)
     */
    public void setCount(String value) {
        this.count = value;
    }

    /**
     * @see com.ralnetia.eas.ralnetia.defs.outline.AttributeSpecs#getAverage()
     */
    public String getAverage() {
        return this.average;
    }

    /**
     * @see com.ralnetia.eas.ralnetia.defs.outline.AttributeSpecs#setAverage(String)
     */
    public void setAverage(String value) {
        this.average = value;
    }

    /**
     * @see com.ralnetia.eas.ralnetia.defs.outline.AttributeSpecs#getMinimum()
     */
    public String getMinimum() {
        return this.minimum;
    }

    /**
     * @see com.ralnetia.eas.ralnetia.defs.outline.AttributeSpecs#setMinimum(String)
     */
    public void setMinimum(String value) {
        this.minimum = value;
    }

    /**
     * @see com.ralnetia.eas.ralnetia.defs.outline.AttributeSpecs#getMaximum()
     */
    public String getMaximum() {
        return this.maximum;
    }

    /**
     * @see com.ralnetia.eas.ralnetia.defs.outline.AttributeSpecs#setMaximum(String)
     */
    public void setMaximum(String value) {
        this.maximum = value;
    }

    /**
     * @see com.ralnetia.eas.ralnetia.defs.outline.AttributeSpecs#updateFrom(AttributeSpecs)
     */
    public void updateFrom(AttributeSpecs source) {
        // Each value goes through this class's own setters. The typed settings are therefore
        // copied by value from the fresh objects the source's getters return, while the strings
        // are shared references. Passing this object as the source leaves every setting unchanged.
        // A null source throws NullPointerException on the first call, before anything is copied.
        setLongNameConstructor(source.getLongNameConstructor());
        setLongNameSource(source.getLongNameSource());
        setLongNameDelimiter(source.getLongNameDelimiter());
        setDateFormat(source.getDateFormat());
        setBucketingType(source.getBucketingType());

        setTrueText(source.getTrueText());
        setFalseText(source.getFalseText());

        setCalculationDimension(source.getCalculationDimension());

        setSum(source.getSum());
        setCount(source.getCount());
        setAverage(source.getAverage());
        setMinimum(source.getMinimum());
        setMaximum(source.getMaximum());
    }
}
