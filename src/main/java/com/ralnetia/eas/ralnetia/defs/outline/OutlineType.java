/*
 * Represents the outline type as a short value, with shared NORMAL (0) and CURRENCY (1) instances.
 * Out-of-range or unparsable input becomes NORMAL. Equality compares only the stored value, so new
 * OutlineType((short) 1) equals CURRENCY. toString finds the matching keys entry and returns its
 * localized text.
 */
package com.ralnetia.eas.ralnetia.defs.outline;

import com.ralnetia.eas.i18n.ResourceUtilities;

import java.util.Locale;
import java.util.ResourceBundle;

public final class OutlineType implements Cloneable {
	private static final short NORMAL_VALUE = 0;

	private static final short CURRENCY_VALUE = 1;

	private static final short MINIMUM_VALUE = 0;

	private static final short MAXIMUM_VALUE = 1;

	public static final OutlineType NORMAL = new OutlineType(NORMAL_VALUE);

	public static final OutlineType CURRENCY = new OutlineType(CURRENCY_VALUE);

	private static Object[][] keys = { { NORMAL, "Normal" }, { CURRENCY, "Currency" } };

	private short value = NORMAL_VALUE;

	public OutlineType() {
	}

	public OutlineType(short value) {
		setValue(value);
	}

	/**
	 * Parses decimal text; null, "x" or "70000" throw NumberFormatException and give NORMAL, while
	 * "5" parses and setValue then turns it into NORMAL.
	 */
	public OutlineType(String value) {
		try {
			setValue(new Short(value).shortValue());
		} catch (NumberFormatException ex) {
			this.value = NORMAL_VALUE;
		}
	}

	public short getValue() {
		return value;
	}

	public void setValue(short value) {
		if ((value <= MAXIMUM_VALUE) && (value >= MINIMUM_VALUE)) {
			this.value = value;
		} else {
			this.value = NORMAL_VALUE;
		}
	}

	public boolean equals(Object object) {
		if ((object == null) || (!(object instanceof OutlineType)) || (((OutlineType) object).value != value)) {
			return false;
		}

		return true;
	}

	/**
	 * setValue keeps value at 0 or 1, so a match is always found; the fallback 0 is NORMAL's
	 * index.
	 */
	private int getKeyIndex() {
		for (int i = 0; i < keys.length; i++) {
			if (equals(keys[i][0])) {
				return i;
			}
		}

		return NORMAL_VALUE;
	}

	public String toString() {
		if (equals(keys[getKeyIndex()][0])) {
			ResourceBundle resourceBundle = ResourceUtilities.getBundle(getClass(), Locale.getDefault());
			return ResourceUtilities.getStringSafely(resourceBundle, keys[getKeyIndex()][1].toString());
		}

		return super.toString();
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
