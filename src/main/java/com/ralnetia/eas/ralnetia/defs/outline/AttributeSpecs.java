/*
 * Declares getter and setter pairs for an attribute's settings: how a long name is built
 * (constructor, source, delimiter), its date format and bucketing type, the text shown for true
 * and false, a calculation dimension, and string settings for sum, count, average, minimum and
 * maximum.
 */
package com.ralnetia.eas.ralnetia.defs.outline;

public interface AttributeSpecs {
	LongNameConstructor getLongNameConstructor();

	void setLongNameConstructor(LongNameConstructor constructor);

	LongNameSource getLongNameSource();

	void setLongNameSource(LongNameSource source);

	LongNameDelimiter getLongNameDelimiter();

	void setLongNameDelimiter(LongNameDelimiter delimiter);

	AttributeDateFormat getDateFormat();

	void setDateFormat(AttributeDateFormat format);

	BucketingType getBucketingType();

	void setBucketingType(BucketingType bucketingType);

	String getTrueText();

	void setTrueText(String trueText);

	String getFalseText();

	void setFalseText(String falseText);

	String getCalculationDimension();

	void setCalculationDimension(String dimension);

	String getSum();

	void setSum(String sum);

	String getCount();

	void setCount(String count);

	String getAverage();

	void setAverage(String average);

	String getMinimum();

	void setMinimum(String minimum);

	String getMaximum();

	void setMaximum(String maximum);
}
