/*
 * Holds a bucketing setting as a short code from 0 to 3, upper-inclusive, lower-inclusive, upper
 * and lower in that order, with one shared instance per code and a keys table that maps each
 * instance to a resource key for its localized toString label. Every constructor goes through
 * setValue's range check.
 */
package com.ralnetia.eas.ralnetia.defs.outline;

import com.ralnetia.eas.i18n.ResourceUtilities;

import java.util.Locale;

public final class BucketingType implements Cloneable {
	private static final short UPPER_INCLUSIVE_VALUE = 0;
	private static final short LOWER_INCLUSIVE_VALUE = 1;
	private static final short UPPER_VALUE = 2;
	private static final short LOWER_VALUE = 3;
	private static final short MINIMUM_VALUE = UPPER_INCLUSIVE_VALUE;
	private static final short MAXIMUM_VALUE = LOWER_VALUE;

	/**
	 * Must stay above keys, since static fields initialize in textual order and keys would
	 * otherwise capture null.
	 */
	public static final BucketingType UPPER_INCLUSIVE = new BucketingType(UPPER_INCLUSIVE_VALUE);
	public static final BucketingType LOWER_INCLUSIVE = new BucketingType(LOWER_INCLUSIVE_VALUE);
	public static final BucketingType UPPER = new BucketingType(UPPER_VALUE);
	public static final BucketingType LOWER = new BucketingType(LOWER_VALUE);

	/**
	 * Internal use only.
	 */
	private static Object[][] keys = {
		{ UPPER_INCLUSIVE, "UpperInclusive" },
		{ LOWER_INCLUSIVE, "LowerInclusive" },
		{ UPPER, "Upper" },
		{ LOWER, "Lower" },
	};

	private short value = MINIMUM_VALUE;

	public BucketingType() {
	}

	public BucketingType(short value) {
		setValue(value);
	}

	public BucketingType(String text) {
		try {
			// Text that is not a number, such as "x", falls to the catch and stores 0; a number
			// outside 0 to 3, such as "9", is clamped to 0 by setValue.
			setValue(new Short(text));
		} catch (NumberFormatException e) {
			this.value = MINIMUM_VALUE;
		}
	}

	public short getValue() {
		return value;
	}

	public void setValue(short value) {
		if ((value > MAXIMUM_VALUE) || (value < MINIMUM_VALUE)) {
			value = MINIMUM_VALUE;
		}

		this.value = value;
	}

	public boolean equals(Object o) {
		return o instanceof BucketingType && ((BucketingType)o).value == value;
	}

	/**
	 * @return the String representation for this object retrieved from the active
	 * resource bundle.
	 */
	public String toString() {
		for (int i = 0; i < keys.length; i++) {
			if (this.equals(keys[i][0])) {
				return ResourceUtilities.getStringSafely(
					ResourceUtilities.getBundle(getClass(), Locale.getDefault()),
					keys[i][1].toString());
			}
		}

		return super.toString();
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
