/*
 * Represents a restructure data option as a short from 1 to 4, with shared ALL_DATA, NO_DATA,
 * LEVEL0_DATA and INPUT_DATA instances. Out-of-range values and unparsable strings become
 * ALL_DATA, so 0 and 5 both end up as 1. Equality compares only the value, and toString maps that
 * value through keys to a localized string.
 */
package com.ralnetia.eas.ralnetia.defs.outline;

import com.ralnetia.eas.i18n.ResourceUtilities;

import java.util.Locale;
import java.util.ResourceBundle;

public class RestructureOption implements Cloneable {
	private static final short ALL_DATA_VALUE = 1;

	private static final short NO_DATA_VALUE = 2;

	private static final short LEVEL0_DATA_VALUE = 3;

	private static final short INPUT_DATA_VALUE = 4;

	private static final short MINIMUM_VALUE = 1;

	private static final short MAXIMUM_VALUE = 4;

	public static final RestructureOption ALL_DATA = new RestructureOption(ALL_DATA_VALUE);

	public static final RestructureOption NO_DATA = new RestructureOption(NO_DATA_VALUE);

	public static final RestructureOption LEVEL0_DATA = new RestructureOption(LEVEL0_DATA_VALUE);

	public static final RestructureOption INPUT_DATA = new RestructureOption(INPUT_DATA_VALUE);

	private static Object[][] keys = { { ALL_DATA, "AllData" }, { NO_DATA, "NoData" }, { LEVEL0_DATA, "Level0Data" },
			{ INPUT_DATA, "InputData" } };

	private short value = ALL_DATA_VALUE;

	public RestructureOption() {
	}

	public RestructureOption(short value) {
		setValue(value);
	}

	/**
	 * Parses decimal text; null or text outside the short range throws NumberFormatException and
	 * yields ALL_DATA.
	 */
	public RestructureOption(String value) {
		try {
			setValue(new Short(value).shortValue());
		} catch (NumberFormatException ex) {
			this.value = ALL_DATA_VALUE;
		}
	}

	public short getValue() {
		return value;
	}

	public void setValue(short value) {
		if ((value <= MAXIMUM_VALUE) && (value >= MINIMUM_VALUE)) {
			this.value = value;
		} else {
			this.value = ALL_DATA_VALUE;
		}
	}

	/**
	 * instanceof is false for null, so null never equals an option.
	 */
	public boolean equals(Object object) {
		if ((!(object instanceof RestructureOption)) || (((RestructureOption) object).value != value)) {
			return false;
		}

		return true;
	}

	/**
	 * For every value setValue allows, the index is value minus 1, for example 3 gives index 2
	 * (LEVEL0_DATA). The fallback 0 selects ALL_DATA.
	 */
	private int getKeyIndex() {
		for (int i = 0; i < keys.length; i++) {
			if (equals(keys[i][0])) {
				return i;
			}
		}

		return 0;
	}

	public String toString() {
		int keyIndex = getKeyIndex();
		// getKeyIndex returns 0 rather than -1 when nothing matches, so a bundle lookup is always
		// made.
		if (keyIndex != -1) {
			ResourceBundle resourceBundle = ResourceUtilities.getBundle(getClass(), Locale.getDefault());
			return ResourceUtilities.getStringSafely(resourceBundle, keys[keyIndex][1].toString());
		}

		return super.toString();
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

}
