/*
 * Holds a date order setting as a short code, 0 for month-first or 1 for day-first, and maps it to
 * a localized label through the keys table. Every constructor funnels through setValue's range
 * check, so the stored value is always 0 or 1.
 */
package com.ralnetia.eas.ralnetia.defs.outline;

import com.ralnetia.eas.i18n.ResourceUtilities;

import java.util.Locale;

public final class AttributeDateFormat implements Cloneable {
	private static final short MMDDYYYY_VALUE = 0;
	private static final short DDMMYYYY_VALUE = 1;
	private static final short MINIMUM_VALUE = MMDDYYYY_VALUE;
	private static final short MAXIMUM_VALUE = DDMMYYYY_VALUE;

	/**
	 * Must stay declared above keys, because static fields initialize in textual order and keys
	 * would otherwise hold null entries.
	 */
	public static final AttributeDateFormat MONTH_FIRST = new AttributeDateFormat(MMDDYYYY_VALUE);
	public static final AttributeDateFormat DAY_FIRST = new AttributeDateFormat(DDMMYYYY_VALUE);

	/**
	 * Internal use only.
	 */
	private static Object[][] keys = {
		{ MONTH_FIRST, "MonthFirst" },
		{ DAY_FIRST, "DayFirst" },
	};

	private short value = MINIMUM_VALUE;

	public AttributeDateFormat() {
	}

	public AttributeDateFormat(short value) {
		setValue(value);
	}

	public AttributeDateFormat(String text) {
		try {
			setValue(new Short(text));
		} catch (NumberFormatException e) {
			this.value = MINIMUM_VALUE;
		}
	}

	public short getValue() {
		return value;
	}

	public void setValue(short value) {
		// Out-of-range input is clamped to month-first rather than rejected: setValue(5) and new
		// AttributeDateFormat("7") both store 0.
		if ((value > MAXIMUM_VALUE) || (value < MINIMUM_VALUE)) {
			value = MINIMUM_VALUE;
		}

		this.value = value;
	}

	public boolean equals(Object o) {
		return o instanceof AttributeDateFormat && ((AttributeDateFormat)o).value == value;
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
