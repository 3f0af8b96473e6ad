/*
 * Represents a time-balance skip setting as a short from 0 to 3, with shared NONE, MISSING, ZEROS
 * and BOTH instances; out-of-range or unparsable input becomes NONE. equals compares values only.
 * toString and toDisplayString fetch localized text from keys built from the matching entry name,
 * the second with "Display" appended, for example "ZerosDisplay". getObjectFor turns a value or an
 * instance into its shared constant.
 */
package com.ralnetia.eas.ralnetia.defs.outline;

import com.ralnetia.eas.i18n.ResourceUtilities;

import java.util.Locale;
import java.util.ResourceBundle;

public final class TimeBalanceSkip implements Cloneable {
	private static final short NONE_VALUE = 0;

	private static final short MISSING_VALUE = 1;

	private static final short ZEROS_VALUE = 2;

	private static final short BOTH_VALUE = 3;

	private static final short MINIMUM_VALUE = 0;

	private static final short MAXIMUM_VALUE = 3;

	public static final TimeBalanceSkip NONE = new TimeBalanceSkip(NONE_VALUE);

	public static final TimeBalanceSkip MISSING = new TimeBalanceSkip(MISSING_VALUE);

	public static final TimeBalanceSkip ZEROS = new TimeBalanceSkip(ZEROS_VALUE);

	public static final TimeBalanceSkip BOTH = new TimeBalanceSkip(BOTH_VALUE);

	private static Object[][] keys = { { NONE, "None" }, { MISSING, "Missing" }, { ZEROS, "Zeros" }, { BOTH, "Both" } };

	private short value = NONE_VALUE;

	public TimeBalanceSkip() {
	}

	public TimeBalanceSkip(short value) {
		setValue(value);
	}

	/**
	 * Parses decimal text; null or text such as "abc" throws NumberFormatException and leaves
	 * NONE.
	 */
	public TimeBalanceSkip(String value) {
		try {
			setValue(new Short(value).shortValue());
		} catch (NumberFormatException ex) {
			this.value = NONE_VALUE;
		}
	}

	public short getValue() {
		return value;
	}

	public void setValue(short value) {
		if ((value <= MAXIMUM_VALUE) && (value >= MINIMUM_VALUE)) {
			this.value = value;
		} else {
			this.value = NONE_VALUE;
		}
	}

	public boolean equals(Object object) {
		if ((object instanceof TimeBalanceSkip) && (((TimeBalanceSkip) object).value == value)) {
			return true;
		}

		return false;
	}

	/**
	 * The index equals the value for every allowed value. The fallback NONE_VALUE is 0, NONE's
	 * index, so -1 never comes back.
	 */
	private int getKeyIndex() {
		for (int i = 0; i < keys.length; i++) {
			if (equals(keys[i][0])) {
				return i;
			}
		}

		return NONE_VALUE;
	}

	/**
	 * The suffix is appended to the entry name before the lookup, so the plain and display texts
	 * live under separate bundle keys.
	 */
	private String toString(String suffix) {
		int keyIndex = getKeyIndex();
		if (keyIndex != -1) {
			ResourceBundle resourceBundle = ResourceUtilities.getBundle(getClass(), Locale.getDefault());
			return ResourceUtilities.getStringSafely(resourceBundle, new StringBuffer().append(keys[keyIndex][1].toString()).append(suffix).toString());
		}

		return super.toString();
	}

	public String toString() {
		return toString("");
	}

	public String toDisplayString() {
		return toString("Display");
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * Returns the shared constant for the argument's value; a null argument throws
	 * NullPointerException when its value is read.
	 */
	public static TimeBalanceSkip getObjectFor(TimeBalanceSkip object) {
		return getObjectFor(object.value);
	}

	/**
	 * For example 2 returns ZEROS itself, while -1 or 4 return NONE, matching setValue.
	 */
	public static TimeBalanceSkip getObjectFor(short value) {
		for (int i = 0; i < keys.length; i++) {
			if (((TimeBalanceSkip) keys[i][0]).value == value) {
				return (TimeBalanceSkip) keys[i][0];
			}
		}

		return NONE;
	}
}
