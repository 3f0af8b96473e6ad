/*
 * Represents a time-balance setting as a short from 0 to 3, with shared NONE, FIRST, LAST and
 * AVERAGE instances; out-of-range or unparsable input becomes NONE. Equality compares only the
 * value. Text comes from the resource bundle under the matching keys entry name: plain for
 * toString, and with "Display" appended for toDisplayString, for example "LastDisplay".
 * getObjectFor returns the shared constant for a value or an instance.
 */
package com.ralnetia.eas.ralnetia.defs.outline;

import com.ralnetia.eas.i18n.ResourceUtilities;

import java.util.Locale;
import java.util.ResourceBundle;

public final class TimeBalance implements Cloneable {
	private static final short NONE_VALUE = 0;

	private static final short FIRST_VALUE = 1;

	private static final short LAST_VALUE = 2;

	private static final short AVERAGE_VALUE = 3;

	private static final short MINIMUM_VALUE = 0;

	private static final short MAXIMUM_VALUE = 3;

	public static final TimeBalance NONE = new TimeBalance(NONE_VALUE);

	public static final TimeBalance FIRST = new TimeBalance(FIRST_VALUE);

	public static final TimeBalance LAST = new TimeBalance(LAST_VALUE);

	public static final TimeBalance AVERAGE = new TimeBalance(AVERAGE_VALUE);

	private static Object[][] keys = { { NONE, "None" }, { FIRST, "First" }, { LAST, "Last" }, { AVERAGE, "Average" } };

	private short value = NONE_VALUE;

	public TimeBalance() {
	}

	public TimeBalance(short value) {
		setValue(value);
	}

	/**
	 * Parses decimal text; null or non-numeric text throws NumberFormatException and gives NONE.
	 */
	public TimeBalance(String value) {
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
		if ((object instanceof TimeBalance) && (((TimeBalance) object).value == value)) {
			return true;
		}

		return false;
	}

	/**
	 * The index equals the value for every allowed value. The fallback NONE_VALUE is 0, which is
	 * NONE's index, so -1 is never returned.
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
	 * Builds the bundle key by appending suffix to the entry name, so toString and toDisplayString
	 * read different keys for the same value.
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
	 * NullPointerException.
	 */
	public static TimeBalance getObjectFor(TimeBalance object) {
		return getObjectFor(object.value);
	}

	/**
	 * Unmatched values, for example 7, give NONE, matching setValue.
	 */
	public static TimeBalance getObjectFor(short value) {
		for (int i = 0; i < keys.length; i++) {
			if (((TimeBalance) keys[i][0]).value == value) {
				return (TimeBalance) keys[i][0];
			}
		}

		return NONE;
	}
}
